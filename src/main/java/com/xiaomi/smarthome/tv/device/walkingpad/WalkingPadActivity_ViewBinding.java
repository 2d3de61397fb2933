/*
 * Fills the six TextView fields of WalkingPadActivity by finding their ids in a view, by default
 * the window's decor view, and sets them back to null on unbind.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.smarthome.tv.R;

public class WalkingPadActivity_ViewBinding implements Unbinder {
  private WalkingPadActivity target;

  public WalkingPadActivity_ViewBinding(WalkingPadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalkingPadActivity_ViewBinding(WalkingPadActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name when an id is missing or has
    // another type, so a layout mismatch shows up at bind time.
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.step = Utils.findRequiredViewAsType(source, R.id.step, "field 'step'", TextView.class);
    target.calories = Utils.findRequiredViewAsType(source, R.id.calories, "field 'calories'", TextView.class);
    target.mode = Utils.findRequiredViewAsType(source, R.id.mode, "field 'mode'", TextView.class);
    target.power = Utils.findRequiredViewAsType(source, R.id.power, "field 'power'", TextView.class);
  }

  @Override
  public void unbind() {
    WalkingPadActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.distance = null;
    target.time = null;
    target.step = null;
    target.calories = null;
    target.mode = null;
    target.power = null;
  }
}
