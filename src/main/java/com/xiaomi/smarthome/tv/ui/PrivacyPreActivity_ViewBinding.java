/*
 * Writes the title TextView and three Buttons of a PrivacyPreActivity from a root view and nulls
 * them in unbind. The target reference is the only state, and unbind may run only once.
 */
package com.xiaomi.smarthome.tv.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.smarthome.tv.R;

public class PrivacyPreActivity_ViewBinding implements Unbinder {
  private PrivacyPreActivity target;

  public PrivacyPreActivity_ViewBinding(PrivacyPreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * content is bound as a Button, not a TextView, so the view for that id must be a Button.
   * download_privacy is required even though the activity may hide it, so it must exist in the
   * layout in every case.
   */
  public PrivacyPreActivity_ViewBinding(PrivacyPreActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", Button.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
    target.btnDownLoadPrivacy = Utils.findRequiredViewAsType(source, R.id.download_privacy, "field 'btnDownLoadPrivacy'", Button.class);
  }

  @Override
  public void unbind() {
    // A second call finds target null and throws IllegalStateException.
    PrivacyPreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.btn = null;
    target.btnDownLoadPrivacy = null;
  }
}
