/*
 * Binds the nine view fields of EditProfileActivity to their views by id when constructed, and
 * sets them back to null on unbind. Each lookup must find a view of the declared type, or binding
 * fails with an exception that names the field.
 */
package com.dorderix.app.activities.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.vda.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  /**
   * source is the view tree searched for each id; target is kept so unbind knows which activity's
   * fields to clear.
   */
  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    target.ivChangePhoto = Utils.findRequiredViewAsType(source, R.id.ivChangePhoto, "field 'ivChangePhoto'", RoundedImageView.class);
    target.tvChangePhoto = Utils.findRequiredViewAsType(source, R.id.tvChangePhoto, "field 'tvChangePhoto'", TextViewPlus.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditTextPlus.class);
    target.etProfessionalHeadline = Utils.findRequiredViewAsType(source, R.id.etProfessionalHeadline, "field 'etProfessionalHeadline'", EditTextPlus.class);
    target.etCurrentJob = Utils.findRequiredViewAsType(source, R.id.etCurrentJob, "field 'etCurrentJob'", EditTextPlus.class);
    target.etWebsite = Utils.findRequiredViewAsType(source, R.id.etWebsite, "field 'etWebsite'", EditTextPlus.class);
    target.etSummary = Utils.findRequiredViewAsType(source, R.id.etSummary, "field 'etSummary'", EditTextPlus.class);
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.etCompany, "field 'etCompany'", EditTextPlus.class);
    target.btnUpdateWithLinkedin = Utils.findRequiredViewAsType(source, R.id.btnUpdateWithLinkedin, "field 'btnUpdateWithLinkedin'", ButtonMaskWrapper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // A second unbind throws. target is cleared before the fields, so any later call sees the
    // bindings as gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the bound fields are null, which is why the Picasso callbacks in populateFields
    // check tvChangePhoto before using it.
    target.ivChangePhoto = null;
    target.tvChangePhoto = null;
    target.etName = null;
    target.etProfessionalHeadline = null;
    target.etCurrentJob = null;
    target.etWebsite = null;
    target.etSummary = null;
    target.etCompany = null;
    target.btnUpdateWithLinkedin = null;
  }
}
