/*
 * Fills the annotated view fields of a DetailItemView2 from a source view and clears them in
 * unbind. Each lookup is required and type-checked, so a missing id or a wrong view type throws
 * during construction. One instance serves one target and can be unbound once.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.smarthome.tv.R;

public class DetailItemView2_ViewBinding implements Unbinder {
  private DetailItemView2 target;

  public DetailItemView2_ViewBinding(DetailItemView2 target) {
    // Uses the row itself as the root for the id lookups.
    this(target, target);
  }

  public DetailItemView2_ViewBinding(DetailItemView2 target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.rightArrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'rightArrow'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DetailItemView2 target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.rightArrow = null;
    target.container = null;
  }
}
