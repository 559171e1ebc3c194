/*
 * Looks up the views of an event detail screen inside a given root view and stores them in the
 * fields of an EventDetailActivity, then clears those fields again. The constructor fills sixteen
 * fields, and unbind sets the same sixteen back to null. unbind may run only once per instance,
 * because the stored target is cleared on the first call.
 */
package com.dorderix.app.activities.event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.vda.R;

public class EventDetailActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity from construction until unbind, and becomes null afterwards. That null is
     * how a second unbind call is detected.
     */
    private EventDetailActivity target;

    @UiThread
    public EventDetailActivity_ViewBinding(EventDetailActivity target, View source) {
        this.target = target;

        target.textViewName = Utils.findRequiredViewAsType(source,R.id.emb_text_view_name,"field 'textViewName'",TextViewPlus.class);
        target.layoutBiographyWrapper = Utils.findRequiredViewAsType(source,R.id.view_profile_summary_root_LinearLayout,"field 'layoutBiographyWrapper'",LinearLayout.class);
        target.textViewBiography = Utils.findRequiredViewAsType(source,R.id.view_profile_biography_TextViewPlus,"field 'textViewBiography'",TextViewPlus.class);
        target.tvTitleSummary = Utils.findRequiredViewAsType(source,R.id.view_profile_summary_TextViewPlus,"field 'tvTitleSummary'",TextViewPlus.class);
        target.ivTitleSummary = Utils.findRequiredViewAsType(source,R.id.view_profile_summary_ImageView,"field 'ivTitleSummary'",ImageView.class);
        target.textViewDate = Utils.findRequiredViewAsType(source, R.id.tvEventDate, "field 'textViewDate'", TextViewPlus.class);
        target.textViewPlace = Utils.findRequiredViewAsType(source, R.id.tvEventPlace, "field 'textViewPlace'", TextViewPlus.class);
        target.eventDateContainer = Utils.findRequiredViewAsType(source,R.id.selectEventDateContainer,"field 'eventDateContainer'", ViewGroup.class);
        target.eventPlaceContainer = Utils.findRequiredViewAsType(source,R.id.selectEventPlaceContainer,"field 'eventPlaceContainer'", ViewGroup.class);
        // The header button is requested as ButtonMaskWrapper, so the view with this id must be
        // that type or a subclass of it.
        target.btnProfileHeaderButton  = Utils.findRequiredViewAsType(source,R.id.btnProfileHeaderButton,"field 'btnProfileHeaderButton'", ButtonMaskWrapper.class);
        target.noEventAccessContainer = Utils.findRequiredViewAsType(source,R.id.noEventAccessContainer,"field 'noEventAccessContainer'",ViewGroup.class);
        target.ivBackgroundBlurred = Utils.findRequiredViewAsType(source,R.id.view_profile_header_blurred_ImageView,"field 'ivBackgroundBlurred'",ImageView.class);
        target.eventProfileBackgroundContainer = Utils.findRequiredViewAsType(source,R.id.eventProfileBackgroundContainer,"field 'eventProfileBackgroundContainer'", ViewGroup.class);
        target.ivHeaderLogo = Utils.findRequiredViewAsType(source, R.id.ivHeaderLogo,"field 'ivHeaderLogo'",ImageView.class);
        target.mEmailValidationLinearLayout = Utils.findRequiredViewAsType(source,R.id.view_event_header_email_container_LinearLayout,"field 'mEmailValidationLinearLayout'",LinearLayout.class);
        // The field is requested as a plain EditText, so any EditText subclass placed under this
        // id is accepted.
        target.mEmailEditText = Utils.findRequiredViewAsType(source,R.id.view_event_header_email_EditTextPlus,"field 'mEmailEditText'",EditText.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        EventDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target is cleared before the fields are nulled, so any later call hits the check
        // above even though the fields are reset through the local copy.
        this.target = null;

        // Nulling every bound field keeps the activity from holding on to the views after
        // unbinding.
        target.textViewName = null;
        target.layoutBiographyWrapper = null;
        target.textViewBiography = null;
        target.tvTitleSummary = null;
        target.ivTitleSummary = null;
        target.textViewDate = null;
        target.textViewPlace = null;
        target.eventDateContainer = null;
        target.eventPlaceContainer = null;
        target.btnProfileHeaderButton = null;
        target.noEventAccessContainer = null;
        target.ivBackgroundBlurred = null;
        target.eventProfileBackgroundContainer= null;
        target.ivHeaderLogo = null;
        target.mEmailValidationLinearLayout = null;
        target.mEmailEditText = null;
    }

}
