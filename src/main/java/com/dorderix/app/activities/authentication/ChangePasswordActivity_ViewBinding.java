/*
 * Binds the reset-password screen's layout views into the activity's fields and clears them on
 * unbind. The constructor looks up six required views under the source view. The email and
 * password input boxes are not bound here, because the activity looks them up inside the two
 * wrappers itself. After unbind, the activity's bound fields are null, so nothing may touch them
 * until a new binding is made.
 */
package com.dorderix.app.activities.authentication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.EditTextWrapper;
import com.dorderix.vda.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    // The button with id btnConfirm is stored in btnConfirmWrapper as a ButtonMaskWrapper, so the
    // id and the field name differ.
    target.btnConfirmWrapper = Utils.findRequiredViewAsType(
        source, R.id.btnConfirm, "field 'btnConfirmWrapper'", ButtonMaskWrapper.class);
    target.etwEmail = Utils.findRequiredViewAsType(
        source, R.id.etwEmail, "field 'etwEmail'", EditTextWrapper.class);
    target.etwPassword = Utils.findRequiredViewAsType(
        source, R.id.etwPassword, "field 'etwPassword'", EditTextWrapper.class);
    target.ivChangePasswordLoading = Utils.findRequiredViewAsType(
        source, R.id.ivChangePasswordLoading, "field 'ivChangePasswordLoading'",
        ImageView.class);
    target.rlChangePasswordContainer = Utils.findRequiredViewAsType(
        source, R.id.rlChangePasswordContainer, "field 'rlChangePasswordContainer'",
        RelativeLayout.class);
    target.ivRawLogo = Utils.findRequiredViewAsType(
        source, R.id.ivRawLogo, "field 'ivRawLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Clearing the target before nulling the fields turns a repeated unbind into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirmWrapper = null;
    target.etwEmail = null;
    target.etwPassword = null;
    target.ivChangePasswordLoading = null;
    target.rlChangePasswordContainer = null;
    target.ivRawLogo = null;
  }
}
