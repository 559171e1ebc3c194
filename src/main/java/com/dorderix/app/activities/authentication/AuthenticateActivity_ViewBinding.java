/*
 * Binds the sign-in screen's view fields to views looked up by id under a source view, and clears
 * them again. The constructor finds each required view, casts it to the field's type and stores it
 * in the matching field of the target activity. It also keeps the target so that unbind can later
 * null those same fields. unbind must come after the constructor and can run only once, because a
 * second call finds the target already cleared.
 */
package com.dorderix.app.activities.authentication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.EditTextWrapper;
import com.dorderix.vda.R;

public class AuthenticateActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled in; unbind sets it to null, and that null marks
   * the bindings as released.
   */
  private AuthenticateActivity target;

  @UiThread
  public AuthenticateActivity_ViewBinding(AuthenticateActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception that carries the quoted field description if
    // the id is missing from the layout or the view is not of the given class.
    target.tvForgotPassword = Utils.findRequiredViewAsType(
        source, R.id.tvForgotPassword, "field 'tvForgotPassword'", TextViewPlus.class);
    target.tvSalute = Utils.findRequiredViewAsType(
        source, R.id.tvSalute, "field 'tvSalute'", TextViewPlus.class);
    target.rlSeparator = Utils.findRequiredViewAsType(
        source, R.id.rlSeparator, "field 'rlSeparator'", RelativeLayout.class);
    target.etwEmail = Utils.findRequiredViewAsType(
        source, R.id.etwEmail, "field 'etwEmail'", EditTextWrapper.class);
    target.etwPassword = Utils.findRequiredViewAsType(
        source, R.id.etwPassword, "field 'etwPassword'", EditTextWrapper.class);
    // The view with id btnLogin goes into the field btnLoginWrapper, so the id and the field name
    // differ here.
    target.btnLoginWrapper = Utils.findRequiredViewAsType(
        source, R.id.btnLogin, "field 'btnLoginWrapper'", ButtonMaskWrapper.class);
    target.llRegister = Utils.findRequiredViewAsType(
        source, R.id.llRegister, "field 'llRegister'", LinearLayout.class);
    target.llHelp = Utils.findRequiredViewAsType(
        source, R.id.llHelp, "field 'llHelp'", LinearLayout.class);
    target.rlFormFieldsContainer = Utils.findRequiredViewAsType(
        source, R.id.rlFormFieldsContainer, "field 'rlFormFieldsContainer'", RelativeLayout.class);
    target.ivLoginLoading = Utils.findRequiredViewAsType(
        source, R.id.ivLoginLoading, "field 'ivLoginLoading'", ImageView.class);
    // llLoginContainer is stored as a plain ViewGroup, so the layout may use any ViewGroup
    // subclass for it.
    target.loginContainer = Utils.findRequiredViewAsType(
        source, R.id.llLoginContainer, "field 'loginContainer'", ViewGroup.class);
    target.ivRawLogo = Utils.findRequiredViewAsType(
        source, R.id.ivRawLogo, "field 'ivRawLogo'", ImageView.class);
    target.rlLogoContainer = Utils.findRequiredViewAsType(
        source, R.id.rlLogoContainer, "field 'rlLogoContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticateActivity target = this.target;
    // Reading the target into a local and then clearing the shared reference makes a repeated
    // unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the activity holding no references to the views after
    // unbinding.
    target.tvForgotPassword = null;
    target.tvSalute = null;
    target.rlSeparator = null;
    target.etwEmail = null;
    target.etwPassword = null;
    target.btnLoginWrapper = null;
    target.llRegister = null;
    target.llHelp = null;
    target.rlFormFieldsContainer = null;
    target.ivLoginLoading = null;
    target.loginContainer = null;
    target.ivRawLogo = null;
    target.rlLogoContainer = null;
  }
}
