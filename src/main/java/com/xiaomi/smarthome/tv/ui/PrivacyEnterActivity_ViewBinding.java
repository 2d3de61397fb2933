/*
 * Writes the five views a PrivacyEnterActivity uses, two TextViews and three Buttons, from a root
 * view, and nulls them in unbind. The target reference is the only state; unbind clears it first
 * and throws on a second call.
 */
package com.xiaomi.smarthome.tv.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.smarthome.tv.R;

public class PrivacyEnterActivity_ViewBinding implements Unbinder {
  private PrivacyEnterActivity target;

  public PrivacyEnterActivity_ViewBinding(PrivacyEnterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws when its id is missing or the view has another type. The title and content
   * ids are the same id names that PrivacyActivity binds.
   */
  public PrivacyEnterActivity_ViewBinding(PrivacyEnterActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mPrivacyContent = Utils.findRequiredViewAsType(source, R.id.privacy_content, "field 'mPrivacyContent'", Button.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
  }

  @Override
  public void unbind() {
    PrivacyEnterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor set, so the two lists must change together.
    target.mTitle = null;
    target.mContent = null;
    target.mPrivacyContent = null;
    target.mBtnCancel = null;
    target.mBtnOk = null;
  }
}
