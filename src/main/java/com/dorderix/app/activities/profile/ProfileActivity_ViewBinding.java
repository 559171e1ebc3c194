/*
 * Looks up each view that ProfileActivity marks with @BindView in the given root view and assigns
 * it to the matching field, then clears those fields on unbind. The constructor needs the inflated
 * layout, and each binding can be unbound once.
 */
package com.dorderix.app.activities.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.vda.R;

public class ProfileActivity_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind; null afterwards marks the binding as cleared.
     */
    private ProfileActivity target;

    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field when the id is missing or
        // the view has another type, so the layout must contain every id listed here.
        target.imageViewBlur = Utils.findRequiredViewAsType(source, R.id.view_profile_header_blurred_ImageView, "field 'imageViewBlur'", ImageView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.view_profile_header_RoundedImageView, "field 'imageView'", ImageView.class);
        target.textViewName = Utils.findRequiredViewAsType(source, R.id.view_profile_header_name_TextViewPlus, "field 'textViewName'", TextViewPlus.class);
        target.textViewJob = Utils.findRequiredViewAsType(source, R.id.view_profile_header_job_TextViewPlus, "field 'textViewJob'", TextViewPlus.class);
        target.rlAttendeeCompany = Utils.findRequiredViewAsType(source, R.id.view_profile_header_company_RelativeLayout, "field 'rlAttendeeCompany'", RelativeLayout.class);
        target.textViewCompany = Utils.findRequiredViewAsType(source, R.id.view_profile_header_company_TextViewPlus, "field 'textViewCompany'", TextViewPlus.class);
        target.textViewBiography = Utils.findRequiredViewAsType(source, R.id.view_profile_biography_TextViewPlus, "field 'textViewBiography'", TextViewPlus.class);
        target.tvTitleSummary = Utils.findRequiredViewAsType(source, R.id.view_profile_summary_TextViewPlus, "field 'tvTitleSummary'", TextViewPlus.class);
        target.ivTitleSummary = Utils.findRequiredViewAsType(source, R.id.view_profile_summary_ImageView, "field 'ivTitleSummary'", ImageView.class);
        target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btnLogout, "field 'btnLogout'", ButtonMaskWrapper.class);
        target.layoutBiographyWrapper = Utils.findRequiredViewAsType(source, R.id.view_profile_summary_root_LinearLayout, "field 'layoutBiographyWrapper'", LinearLayout.class);
        // Typed as a plain View, so only the id's presence is checked, not the view's class.
        target.vSeparatorUpper = Utils.findRequiredView(source, R.id.vSeparatorUpper, "field 'vSeparatorUpper'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first so this binding no longer holds the activity.
        this.target = null;

        // After these assignments ProfileActivity must not touch its bound views, since every
        // field is null.
        target.imageViewBlur = null;
        target.imageView = null;
        target.textViewName = null;
        target.textViewJob = null;
        target.rlAttendeeCompany = null;
        target.textViewCompany = null;
        target.textViewBiography = null;
        target.tvTitleSummary = null;
        target.ivTitleSummary = null;
        target.btnLogout = null;
        target.layoutBiographyWrapper = null;
        target.vSeparatorUpper = null;
    }
}
