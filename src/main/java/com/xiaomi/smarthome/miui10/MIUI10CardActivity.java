/*
 * Resolves the device from the intent extras, then picks a card render. IR and TV devices get a
 * fixed card at once. Every other device goes through a product-config request, a ProfileCard
 * built from the matching card entry, and a layout chosen by item count and layout type. Once a
 * profile card has rendered, its properties are read in up to two parallel requests, and a shared
 * pending counter sets the render to DONE when all of them have answered. Answers that arrive
 * after destruction, or for a card that was replaced, are dropped.
 */
package com.xiaomi.smarthome.miui10;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.service.manager.SpecControllerManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.JsonParser;
import com.xiaomi.smarthome.frame.core.CoreApi;
import com.xiaomi.smarthome.newui.card.BaseCardRender;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.CardRender_1_item;
import com.xiaomi.smarthome.newui.card.CardRender_2_item_horizontal;
import com.xiaomi.smarthome.newui.card.CardRender_2_item_horizontal2;
import com.xiaomi.smarthome.newui.card.CardRender_NotSupport;
import com.xiaomi.smarthome.newui.card.CardRender_ir;
import com.xiaomi.smarthome.newui.card.CardRender_mitv;
import com.xiaomi.smarthome.newui.card.other.OtherCardType;
import com.xiaomi.smarthome.newui.card.profile.ProfileCard;
import com.xiaomi.smarthome.tv.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's control card page, opened from the device tile (GeneralOperation) or the device card
 * list (MiotDeviceHelper) with the extras model, did, from and device_name. The card comes from the
 * device's kind: IR remotes and TVs have their own cards; other devices get the card description
 * of their model's product config ("card" of /v2/public/get_product_config: see ProfileCard and
 * PropItem), whose properties are then read from the device; with no description the page shows
 * the not-supported card with the product's picture.
 */
public class MIUI10CardActivity extends Activity {
    private static final String TAG = "MIUI10CardActivity";
    public static final String PATH_PRODUCT_CONFIG = "/v2/public/get_product_config";

    private ViewGroup mCardContainer;
    private Device mDevice;
    /**
     * The render currently on screen; replaced each time a card is chosen, and destroyed with the
     * activity.
     */
    private BaseCardRender mRender;
    /**
     * Set only while a profile card is shown; loaded compares against it to ignore answers meant
     * for a replaced card.
     */
    private ProfileCard mProfileCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miui10_card_activity);
        mCardContainer = findViewById(R.id.card_container);
        String did = getIntent().getStringExtra("did");
        String model = getIntent().getStringExtra("model");
        // An empty did skips the lookup, and the device is then built from the extras.
        mDevice = TextUtils.isEmpty(did) ? null : SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (mDevice == null) {
            // not in the device list (yet): the page still shows what the extras tell
            mDevice = new Device();
            mDevice.did = did;
            mDevice.model = model;
            mDevice.name = getIntent().getStringExtra("device_name");
        }
        // A known device with no model takes the intent's model, so the card selection below has a
        // model to test.
        if (TextUtils.isEmpty(mDevice.model)) {
            mDevice.model = model;
        }
        showCard();
    }

    public Device getDevice() {
        return mDevice;
    }

    public BaseCardRender getRender() {
        return mRender;
    }

    public ProfileCard getProfileCard() {
        return mProfileCard;
    }

    static boolean isIrDevice(Device device) {
        // A did equal to the build model plus "_ir", or any model containing ".ir.", counts as IR.
        return (device.did != null && device.did.equals(Build.MODEL + "_ir"))
                || (device.model != null && device.model.contains(".ir."));
    }

    /** TVs get the TV card; the two models the not-supported card knows keep their picture card. */
    static boolean isTvDevice(Device device) {
        return device.model != null && device.model.startsWith("xiaomi.tv.")
                && !"xiaomi.tv.fsprov1".equals(device.model) && !"xiaomi.tv.mitv5h1".equals(device.model);
    }

    private void showCard() {
        // IR is checked first, so a device that matches both rules gets the IR card.
        if (isIrDevice(mDevice) || isTvDevice(mDevice)) {
            boolean ir = isIrDevice(mDevice);
            OtherCardType type = ir ? OtherCardType.createIRType() : OtherCardType.createTVType();
            Card<OtherCardType> card = new Card<>();
            card.cardTypes.add(type);
            ArrayList<CardItem> items = card.createCardItems();
            mRender = ir ? new CardRender_ir(card, items, mCardContainer, this, mDevice)
                    : new CardRender_mitv(card, items, mCardContainer, this, mDevice);
            mRender.render();
            // These cards need no property reads, so the data state is set to DONE right away.
            mRender.setDataInitState(BaseCardRender.DataInitState.DONE);
            return;
        }
        loadCardDescription();
    }

    /** The "card" of the model's product config; any failure shows the not-supported card. */
    private void loadCardDescription() {
        List<KeyValuePair> queries = new ArrayList<>();
        try {
            // The request carries data={"models":"<model>"}; if building that JSON fails, the
            // not-supported card is shown instead.
            queries.add(new KeyValuePair("data", new JSONObject().put("models", mDevice.model).toString()));
        } catch (JSONException e) {
            renderNotSupport();
            return;
        }
        CoreApi.getInstance().sendSmartHomeRequest(this, new NetRequest.Builder().method("POST").path(PATH_PRODUCT_CONFIG)
                .addQueries(queries).build(), new JsonParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject jsonObject) {
                return jsonObject;
            }
        }, Crypto.NONE, new AsyncCallback<JSONObject, Error>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The answer may arrive after the user has left; a finishing or destroyed activity
                // must not build views.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                JSONArray configs = result != null ? result.optJSONArray("configs") : null;
                JSONObject card = null;
                // Takes the first config that either names no model or names this one; a null or
                // missing configs array leaves card null.
                for (int i = 0; configs != null && i < configs.length() && card == null; i++) {
                    JSONObject config = configs.optJSONObject(i);
                    if (config != null && (!config.has("model") || mDevice.model.equals(config.optString("model")))) {
                        card = config.optJSONObject("card");
                    }
                }
                // showProfileCard falls back to the not-supported card when parse returns null.
                showProfileCard(ProfileCard.parse(mDevice.model, card));
            }

            @Override
            public void onFailure(Error error) {
                Log.w(TAG, "product config: " + error);
                if (!isFinishing() && !isDestroyed()) {
                    renderNotSupport();
                }
            }
        });
    }

    private void renderNotSupport() {
        mRender = new CardRender_NotSupport(new Card(), new ArrayList<CardItem>(), mCardContainer, this, mDevice);
        mRender.render();
    }

    void showProfileCard(ProfileCard card) {
        if (card == null) {
            renderNotSupport();
            return;
        }
        mProfileCard = card;
        ArrayList<CardItem> items = card.createCardItems();
        // Child count before rendering; if render adds no view, no layout accepted these items.
        int before = mCardContainer.getChildCount();
        // A single item always uses the one-item layout, whatever layoutType says. Otherwise
        // LAYOUT_HORIZONTAL picks the first two-item render, and any other value picks the second.
        if (items.size() == 1 || card.layoutType == ProfileCard.LAYOUT_ONE) {
            mRender = new CardRender_1_item(card, items, mCardContainer, this, mDevice);
        } else if (card.layoutType == ProfileCard.LAYOUT_HORIZONTAL) {
            mRender = new CardRender_2_item_horizontal(card, items, mCardContainer, this, mDevice);
        } else {
            mRender = new CardRender_2_item_horizontal2(card, items, mCardContainer, this, mDevice);
        }
        // The card keeps this render until it is cleared below or in onDestroy.
        card.setRender(mRender);
        mRender.render();
        if (mCardContainer.getChildCount() == before) {
            // no layout fits these items
            mProfileCard = null;
            card.setRender(null);
            renderNotSupport();
            return;
        }
        // Property values are read only for a card that actually rendered.
        loadValues(card);
    }

    /** Reads the card's properties: spec ones with get_properties, the others with get_prop. */
    private void loadValues(final ProfileCard card) {
        final List<String> names = new ArrayList<>();
        JSONArray specParams = new JSONArray();
        for (String key : card.getPropKeys()) {
            // Keys are split on dots. A key like "prop.2.1" (three parts) becomes siid 2 and piid
            // 1 for get_properties. "action.x.y" keys are skipped, and any other key is sent to
            // get_prop by name.
            String[] parts = key.split("\\.");
            if (parts.length == 3 && parts[0].equals("prop")) {
                // A siid or piid that is not an integer throws here, and the key is then left out
                // of both requests.
                try {
                    specParams.put(new JSONObject().put("did", mDevice.did).put("siid", Integer.parseInt(parts[1]))
                            .put("piid", Integer.parseInt(parts[2])));
                } catch (JSONException | NumberFormatException ignored) {
                }
            } else if (!(parts.length == 3 && parts[0].equals("action"))) {
                names.add(key);
            }
        }
        mRender.setDataInitState(BaseCardRender.DataInitState.LOADING);
        // A one-element array lets both anonymous callbacks decrement the same counter; it starts
        // at the number of requests sent, which is 0, 1 or 2.
        final int[] pending = {(specParams.length() > 0 ? 1 : 0) + (names.isEmpty() ? 0 : 1)};
        // With no readable keys the card is done without sending any request.
        if (pending[0] == 0) {
            mRender.setDataInitState(BaseCardRender.DataInitState.DONE);
            return;
        }
        if (specParams.length() > 0) {
            SpecControllerManager.getInstance(this).getProperties(specParams, new CommonHandler<JSONArray>() {
                @Override
                public void onSucceed(JSONArray result) {
                    List<Object[]> values = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject o = result.optJSONObject(i);
                        // Entries with a non-zero code or no value are not passed on to the card.
                        if (o != null && o.optInt("code", 0) == 0 && o.has("value")) {
                            // Rebuilds the key in the card's "prop.siid.piid" form, e.g. siid 2
                            // and piid 1 give "prop.2.1".
                            values.add(new Object[]{"prop." + o.optInt("siid") + "." + o.optInt("piid"), o.opt("value")});
                        }
                    }
                    loaded(card, values, pending);
                }

                @Override
                public void onFailed(IotError error) {
                    Log.w(TAG, "get_properties: " + error);
                    // A failure still counts as an answer, so DONE is still reached.
                    loaded(card, new ArrayList<Object[]>(), pending);
                }
            });
        }
        if (!names.isEmpty()) {
            SmartHomeClient.getNetworkClient().callMethod(mDevice.model, mDevice.did, "get_prop", names.toArray(), new Callback<JSONArray>() {
                @Override
                public void onSuccess(JSONArray result) {
                    List<Object[]> values = new ArrayList<>();
                    // get_prop answers by position, so result[i] belongs to names[i]; results
                    // beyond the names are ignored and null entries are skipped.
                    for (int i = 0; result != null && i < result.length() && i < names.size(); i++) {
                        if (!result.isNull(i)) {
                            values.add(new Object[]{names.get(i), result.opt(i)});
                        }
                    }
                    loaded(card, values, pending);
                }

                @Override
                public void onFailure(int code, String message) {
                    Log.w(TAG, "get_prop: " + code + " " + message);
                    loaded(card, new ArrayList<Object[]>(), pending);
                }
            }, new Parser<JSONArray>() {
                @Override
                public JSONArray parse(String response) throws JSONException {
                    // A response without a "result" array yields an empty array, so onSuccess
                    // stores nothing but still counts the answer.
                    JSONArray a = new JSONObject(response).optJSONArray("result");
                    return a != null ? a : new JSONArray();
                }
            });
        }
    }

    private void loaded(ProfileCard card, List<Object[]> values, int[] pending) {
        // Drops answers that arrive after destroy or for a card that has since been replaced or
        // cleared.
        if (isDestroyed() || card != mProfileCard) {
            return;
        }
        // The last pending answer sets DONE: with two requests, the first takes the counter from 2
        // to 1 and the second from 1 to 0. DONE is set before this answer's values are applied.
        if (--pending[0] == 0) {
            mRender.setDataInitState(BaseCardRender.DataInitState.DONE);
        }
        for (Object[] value : values) {
            // Keys are the card's own prop keys or get_prop names, so each value goes to the
            // matching item.
            card.setPropValue((String) value[0], value[1]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRender != null) {
            mRender.destroy();
        }
        if (mProfileCard != null) {
            // Unlinks the card from the destroyed render.
            mProfileCard.setRender(null);
        }
    }
}
