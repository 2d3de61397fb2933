/*
 * Renders a placeholder card for a device that has no dedicated card layout. render inflates the
 * layout, sets the name and the offline colour, and stores the progress views, then starts an icon
 * lookup. getDeviceInfo finds an image URI, either from the plugin config for two hard-coded
 * models or from a product-config POST request. fetch loads that URI through Glide, and
 * startIconAnim shows the bitmap and moves the label down once the image arrives. The two getters
 * return null until render has run.
 */
package com.xiaomi.smarthome.newui.card;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.xiaomi.smarthome.application.CommonApplication;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.JsonParser;
import com.xiaomi.smarthome.frame.core.CoreApi;
import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.widget.ProgressItemView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardRender_NotSupport<C extends Card<E>, E extends Card.CardType<T>, T> extends BaseCardRender<C, E, T> {
    /**
     * Prefix joined to a "short_480" path from the product config; a path "x.png" becomes this
     * prefix followed by "x.png".
     */
    public static final String SHORT_URL = "https://cdn.example/app/image/get/file/";
    private ProgressItemView mProgressView;

    private View mViewInstalling;

    private TextView mTv;

    public CardRender_NotSupport(C card, ArrayList<? extends CardItem<C, E, T>> list, ViewGroup group, Context context, Device device) {
        super(card, list, group, context, device);
    }

    /**
     * Loads the image as a bitmap using the application context, so the request is not tied to
     * this card's view; a null URI is ignored.
     */
    private void fetch(final View view, Uri uri) {
        if (uri == null) {
            return;
        }
        // submit() runs the load without a target view, so the result reaches the card only
        // through this listener.
        Glide.with(CommonApplication.getAppContext()).asBitmap().load(uri).listener(new RequestListener<Bitmap>() {
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide, and the card keeps its
                // text-only look.
                return false;
            }

            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Only a live bitmap is passed on, because a recycled one cannot be drawn.
                if (bitmap != null && !bitmap.isRecycled()) {
                    startIconAnim(view, Bitmap.createBitmap(bitmap));
                }
                return false;
            }
        }).submit();
    }

    private void findProgressView(View view) {
        this.mProgressView = (ProgressItemView) view.findViewById(R.id.dpb_enter_device);
        this.mViewInstalling = view.findViewById(R.id.progress_enter_device);
    }

    /**
     * Two models take their icon straight from the plugin config; every other model goes through a
     * network lookup.
     */
    private void getDeviceInfo(final View view) {
        if ("xiaomi.tv.fsprov1".equals(this.mDevice.getModel()) || "xiaomi.tv.mitv5h1".equals(this.mDevice.getModel())) {
            fetch(view, Uri.parse(SmartHomeClient.getPluginConfig().getRealIcon(this.mDevice.getModel())));
            return;
        }
        // The request is built inside the readiness callback, so nothing is sent until the core
        // reports that it is ready.
        CoreApi.getInstance().isCoreReady(CommonApplication.getAppContext(), new CoreApi.IsCoreReadyCallback() {
            public void onCoreReady() {
                List<KeyValuePair> queries = new ArrayList<>();
                JSONObject data = new JSONObject();
                try {
                    // The model is sent under "models" inside a JSON string, which goes out as the
                    // "data" query.
                    data.put("models", CardRender_NotSupport.this.mDevice.model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                queries.add(new KeyValuePair("data", data.toString()));
                // The parser returns the raw JSON text unchanged; it is decoded in onSuccess.
                CoreApi.getInstance().sendSmartHomeRequest(CommonApplication.getAppContext(), new NetRequest.Builder().method("POST").path("/v2/public/get_product_config").addQueries(queries).build(), new JsonParser<String>() {
                    public String parse(JSONObject jsonObject) throws JSONException {
                        return jsonObject.toString();
                    }
                }, Crypto.NONE, new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {
                    public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                        // Failures are only logged, and the card stays without an icon.
                        Log.e("FindDevice", "ERROR");
                    }

                    public void onSuccess(String result) {
                        try {
                            JSONArray configs = new JSONObject(result).optJSONArray("configs");
                            // A missing "configs" array ends the loop at once. Every entry with a
                            // "neg_screen" object starts its own fetch, so with several matches
                            // the bitmap that is delivered last stays on screen.
                            for (int i = 0; configs != null && i < configs.length(); i++) {
                                // optJSONObject yields null for a missing or non-object entry, so
                                // such entries are skipped instead of throwing.
                                JSONObject negScreen = configs.optJSONObject(i) == null ? null : configs.optJSONObject(i).optJSONObject("neg_screen");
                                if (negScreen != null) {
                                    String shortPath = negScreen.optString("short_480");
                                    String negUrl = negScreen.optString("neg_480");
                                    // Prefer the short image path when present, else the full URL
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(TextUtils.isEmpty(shortPath) ? negUrl : CardRender_NotSupport.SHORT_URL + shortPath);
                                    sb.append("");
                                    CardRender_NotSupport.this.fetch(view, Uri.parse(sb.toString()));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posting to the view puts the UI update on the view's queue after Glide delivers the bitmap;
     * the update is skipped if the hosting activity is finishing.
     */
    private void startIconAnim(final View view, final Bitmap bitmap) {
        view.post(new Runnable() {
            public void run() {
                if (!((Activity) CardRender_NotSupport.this.mContext).isFinishing()) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                        // Moves the label down by 70dp to make room for the icon while the icon
                        // fades in from transparent; with a 1 ms duration both changes appear at
                        // once.
                        ObjectAnimator textMove = ObjectAnimator.ofFloat((TextView) view.findViewById(R.id.unsupport_text), "translationY", new float[]{0.0f, DisplayUtils.dp2px(view.getContext(), 70.0f)});
                        textMove.setDuration(1);
                        textMove.setInterpolator(new AccelerateDecelerateInterpolator());
                        ObjectAnimator iconFadeIn = ObjectAnimator.ofFloat(imageView, "alpha", new float[]{0.0f, 1.0f});
                        iconFadeIn.setDuration(1);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(new Animator[]{textMove, iconFadeIn});
                        animatorSet.start();
                    }
                }
            }
        });
    }

    public ProgressItemView getDownloadProgressView() {
        return this.mProgressView;
    }

    public View getInstallProgressView() {
        return this.mViewInstalling;
    }

    public void render() {
        // Inflated without attaching and then added explicitly, so each call to render appends one
        // new card view to the parent.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_notsupport, this.mParent, false);
        this.mParent.addView(view);
        this.mTv = (TextView) view.findViewById(R.id.unsupport_text);
        setDeviceName(this.mParent, this.mDevice);
        // An offline device gets the offline title colour on the "not supported" label.
        if (!this.mDevice.isOnline) {
            this.mTv.setTextColor(this.mParent.getResources().getColor(R.color.tv_card_title_offline));
        }
        findProgressView(view);
        // Runs last, so the lookup works on a fully built view that already holds the progress
        // views.
        getDeviceInfo(view);
    }
}
