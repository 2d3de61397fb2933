/*
 * Fills the annotated view fields of a DetailItemView1 from a source view and clears them again in
 * unbind. Each lookup is required, so a missing id or a view of the wrong type throws during
 * construction instead of leaving a field null. One instance serves one target and can be unbound
 * once.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.smarthome.tv.R;

public class DetailItemView1_ViewBinding implements Unbinder {
  private DetailItemView1 target;

  public DetailItemView1_ViewBinding(DetailItemView1 target) {
    // Uses the row itself as the root for the id lookups.
    this(target, target);
  }

  public DetailItemView1_ViewBinding(DetailItemView1 target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.leftArrow = Utils.findRequiredViewAsType(source, R.id.left_arrow, "field 'leftArrow'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.rightArrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'rightArrow'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    // Looked up without a type check because the field is a plain View.
    target.mProcessV = Utils.findRequiredView(source, R.id.detail_view_change_state_process_icon, "field 'mProcessV'");
  }

  @Override
  public void unbind() {
    DetailItemView1 target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.leftArrow = null;
    target.content = null;
    target.rightArrow = null;
    target.container = null;
    target.mProcessV = null;
  }
}
