/*
 * Butter Knife binder for CheckInActivity. The constructor finds the check-in button and the
 * background image in source and assigns them, failing if either is missing or has another type.
 * unbind clears them.
 */
package com.dorderix.app.activities.checkin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.vda.R;

public class CheckInActivity_ViewBinding implements Unbinder {
  private CheckInActivity target;

  @UiThread
  public CheckInActivity_ViewBinding(CheckInActivity target, View source) {
    this.target = target;

    target.btnCheckIn = Utils.findRequiredViewAsType(source, R.id.emb_button, "field 'btnCheckIn'", ButtonMaskWrapper.class);
    target.ivEventBackground = Utils.findRequiredViewAsType(source, R.id.ivEventBackground, "field 'ivEventBackground'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInActivity target = this.target;
    // Since target is nulled below, a second unbind call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCheckIn = null;
    target.ivEventBackground = null;
  }
}
