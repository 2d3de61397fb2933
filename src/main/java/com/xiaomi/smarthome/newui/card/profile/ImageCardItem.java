/*
 * Shows one property as an image with a caption. The card type supplies the drawable for the
 * value, in state SELECTED only when the value equals the PropItem's activeValue. setCardItemView
 * inflates the layout and paints the cached value at once.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.CardItem;

/** The value as a picture (the card type's drawable for the value's state) with its name. */
public class ImageCardItem extends ProfileCardItem {
    private ImageView mImage;
    private TextView mName;

    public ImageCardItem(ProfileCardType cardType) {
        super(cardType);
    }

    @Override
    public void setCardItemView(ViewGroup parent, int count, int position) {
        super.setCardItemView(parent, count, position);
        View root = addView(parent, R.layout.miui10_card_item_single_image);
        mImage = root.findViewById(R.id.icon);
        mName = root.findViewById(R.id.desc);
        onPropChanged(propKey, mCardType.getPropValue(getDevice(), propKey));
    }

    @Override
    public void onPropChanged(String prop, Object value) {
        if (hasDestroy() || mImage == null) {
            return;
        }
        Object active = mCardType.getPropItem().activeValue;
        // With no activeValue the state is always NOR. Numbers compare by value, so activeValue 1
        // and value 1.0 give SELECTED.
        CardItem.State state = active != null && sameValue(active, value) ? CardItem.State.SELECTED : CardItem.State.NOR;
        mImage.setImageDrawable(mCardType.getValueDrawable(getDevice(), propKey, value, state));
        String name = mCardType.getValueName(getDevice(), propKey, value);
        // Uses the property's own name when the value has no name.
        mName.setText(name != null ? name : mCardType.getPropName(getDevice(), propKey));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
        mImage = null;
    }
}
