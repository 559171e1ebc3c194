/*
 * Binds the four views of the authentication result screen into the activity's fields and nulls
 * them again when unbinding. The constructor must come first, and unbind can run only once.
 */
package com.dorderix.app.activities.authentication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.vda.R;

public class AuthenticationResultActivity_ViewBinding implements Unbinder {
  private AuthenticationResultActivity target;

  @UiThread
  public AuthenticationResultActivity_ViewBinding(AuthenticationResultActivity target,
      View source) {
    this.target = target;

    target.ivPassword = Utils.findRequiredViewAsType(source, R.id.ivPassword, "field 'ivPassword'", ImageView.class);
    // The separator field is a plain View, so it is looked up without a type cast. Its id
    // vSeparator differs from the field name.
    target.mHorizontalSep = Utils.findRequiredView(source, R.id.vSeparator, "field 'mHorizontalSep'");
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tvFeedback, "field 'tvFeedback'", TextView.class);
    target.mSuccessIcon = Utils.findRequiredViewAsType(source, R.id.ic_recover_password_success_ImageView, "field 'mSuccessIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationResultActivity target = this.target;
    // A second unbind finds the target already null and throws, so the fields are never cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPassword = null;
    target.mHorizontalSep = null;
    target.tvFeedback = null;
    target.mSuccessIcon = null;
  }
}
