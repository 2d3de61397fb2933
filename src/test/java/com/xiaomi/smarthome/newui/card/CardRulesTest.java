/*
 * Checks the card rules on ProfileCard objects parsed from single-item profiles. It covers reading
 * numbers from device text, value names built from ratio, decimals, unit or value_names,
 * plus-minus steps held inside min and max, and the slider's mapping of a value onto its progress.
 * The two view tests build a real Robolectric Activity and render a CardRender_1_item into it.
 * They then push values with setPropValue and read the shown views back by id.
 */
package com.xiaomi.smarthome.newui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.newui.card.carditem.Type18CardItem;
import com.xiaomi.smarthome.newui.card.profile.PlusMinusCardItem;
import com.xiaomi.smarthome.newui.card.profile.ProfileCard;
import com.xiaomi.smarthome.newui.card.profile.ProfileCardType;
import com.xiaomi.smarthome.newui.card.spec.SpecPlusMinusCardItem;
import com.xiaomi.smarthome.newui.utils.NumberUtils;
import com.xiaomi.smarthome.newui.widget.RoundedGradientSeekBar;
import com.xiaomi.smarthome.tv.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The rules the cards rest on: reading and formatting values, and the slider's range mapping. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {
    /**
     * Puts the one item object as the only entry of an items array under a fixed model name, so
     * the tests take cardTypes.get(0) as that item's type.
     */
    private static ProfileCard card(JSONObject item) throws Exception {
        return ProfileCard.parse("test.model", new JSONObject().put("items", new JSONArray().put(item)));
    }

    @Test
    public void numbersAreReadFromDeviceText() {
        // Spaces around the number are tolerated, while text that is not a number ("on") and null
        // both give back the default passed in.
        assertEquals(24.5, NumberUtils.valueOf(" 24.5 ", 0), 0);
        assertEquals(7, NumberUtils.valueOf("on", 7), 0);
        assertEquals(3, NumberUtils.valueOf(null, 3), 0);
        // toPlain drops the trailing zero: 2.50 prints as "2.5".
        assertEquals("2.5", NumberUtils.toPlain(2.50));
    }

    @Test
    public void valuesShowWithRatioDigitsUnitOrTheirName() throws Exception {
        // ratio scales the raw reading and the unit follows with no space: 235 × 0.1 = 23.5 gives
        // "23.5°C".
        ProfileCardType temp = card(new JSONObject().put("prop", "temp").put("ratio", 0.1).put("unit", "°C")).cardTypes.get(0);
        assertEquals("23.5°C", temp.getValueName(null, "temp", 235));
        // A numeric string is scaled too, "230" × 0.1 = 23.0, and it keeps its one decimal even
        // when that decimal is zero.
        assertEquals("23.0°C", temp.getValueName(null, "temp", "230"));
        // With no value there is no name at all, not a bare unit.
        assertNull(temp.getValueName(null, "temp", null));

        // decimals fixes the digits for numbers (3.14159 rounds to "3.14"), while strings and
        // booleans pass through as their own text.
        ProfileCardType fixed = card(new JSONObject().put("prop", "p").put("decimals", 2)).cardTypes.get(0);
        assertEquals("3.14", fixed.formatValue("p", 3.14159, 1));
        assertEquals("on", fixed.formatValue("p", "on", 1));
        assertEquals("true", fixed.formatValue("p", true, 1));

        // value_names maps the value's text to a label; 1.0 finds the "1" entry too, so a whole
        // double matches its integer form, and 2 has no entry so it shows its digits.
        ProfileCardType mode = card(new JSONObject().put("prop", "prop.2.2")
                .put("value_names", new JSONObject().put("0", "None").put("1", "Auto"))).cardTypes.get(0);
        assertEquals("Auto", mode.getValueName(null, "prop.2.2", 1));
        assertEquals("Auto", mode.getValueName(null, "prop.2.2", 1.0));
        assertEquals("2", mode.getValueName(null, "prop.2.2", 2));
    }

    @Test
    public void plusMinusStepsStayInRangeAndSpecStepsKeepTheirDigits() throws Exception {
        // With min 16, max 30 and no step, each press moves by 1 and is clamped at both ends: 30 +
        // 1 stays 30 and 16 − 1 stays 16.
        ProfileCard profile = card(new JSONObject().put("prop", "t").put("shape", "number").put("min", 16).put("max", 30));
        PlusMinusCardItem item = (PlusMinusCardItem) profile.cardTypes.get(0).createCardItem("t");
        assertEquals(30, item.stepValue(30, 1));
        assertEquals(16, item.stepValue(16, -1));
        // The text "20.4" is parsed and the result is whole: up one gives 21, not 21.4.
        assertEquals(21, item.stepValue("20.4", 1));

        // A prop in the prop.x.y form yields the spec variant, which keeps the decimal step: 2.0 +
        // 0.1 gives 2.1, and 6.0 is held at max 6.
        ProfileCard spec = card(new JSONObject().put("prop", "prop.2.4").put("shape", "number").put("min", 0.5).put("max", 6).put("step", 0.1));
        PlusMinusCardItem specItem = (PlusMinusCardItem) spec.cardTypes.get(0).createCardItem("prop.2.4");
        assertTrue(specItem instanceof SpecPlusMinusCardItem);
        assertEquals(2.1, specItem.stepValue(2.0, 1));
        assertEquals(6.0, specItem.stepValue(6.0, 1));
    }

    @Test
    public void sliderMapsTheRangeOntoItsProgress() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        parent.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(parent);
        ProfileCard slider = card(new JSONObject().put("prop", "temp").put("shape", "slider").put("min", 16).put("max", 32)
                .put("operations", new JSONArray().put(new JSONObject().put("method", "set_temp"))));
        // The value is set before rendering, so the first render already has 24 to place on the
        // bar.
        slider.setPropValue("temp", 24);
        Device device = new Device();
        device.did = "d1";
        device.isOnline = true;
        CardRender_1_item render = new CardRender_1_item(slider, slider.createCardItems(), parent, activity, device);
        // Linking the render to the card is what lets the later setPropValue calls reach the seek
        // bar.
        slider.setRender(render);
        render.render();
        // Runs the work that render posted to the main looper, so the bar has its progress before
        // it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        RoundedGradientSeekBar seekBar = activity.findViewById(R.id.seekbar);
        // 24 in 16..32 is the middle
        assertEquals(50, seekBar.getProgress());
        slider.setPropValue("temp", 20);
        // (20 − 16) / (32 − 16) = 4/16, which is 25 on the bar. No looper idling is needed here,
        // so a value change updates the bar at once.
        assertEquals(25, seekBar.getProgress());
        // text that is not a whole number leaves the bar where it is
        slider.setPropValue("temp", "24.5");
        assertEquals(25, seekBar.getProgress());
    }

    @Test
    public void textCardShowsValueNameAndReadingTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        activity.setContentView(parent);
        ProfileCard text = card(new JSONObject().put("prop", "pm25").put("shape", "text").put("unit", "μg/m³"));
        Device device = new Device();
        device.did = "d2";
        device.isOnline = true;
        ArrayList<CardItem> items = text.createCardItems();
        // The text shape yields a Type18CardItem.
        assertTrue(items.get(0) instanceof Type18CardItem);
        CardRender_1_item render = new CardRender_1_item(text, items, parent, activity, device);
        text.setRender(render);
        render.render();
        render.setDataInitState(BaseCardRender.DataInitState.DONE);
        text.setPropValue("pm25", 12);
        // The description shows the value followed directly by the unit, with no space.
        assertEquals("12μg/m³", ((TextView) activity.findViewById(R.id.desc)).getText().toString());
        // The value view shows the time of the reading as two digits, a colon and two digits,
        // rather than the value itself.
        assertTrue(((TextView) activity.findViewById(R.id.value)).getText().toString().matches("\\d\\d:\\d\\d"));
    }
}
