/*
 * Connects each @BindView field of PersonDetailActivity to its view in a layout and clears them
 * again on unbind. The constructor looks up every id in the given source view and assigns the
 * result straight to the activity's package-visible fields. unbind nulls the same fields and can
 * be called only once.
 */
package com.dorderix.app.activities.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.ObservableScrollView;
import com.dorderix.vda.R;

public class PersonDetailActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private PersonDetailActivity target;

    @UiThread
    public PersonDetailActivity_ViewBinding(PersonDetailActivity target, View source) {
        this.target = target;

        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.activity_person_detail_ObservableScrollView, "field 'mScrollView'", ObservableScrollView.class);
        target.mProfileFrameLayout = Utils.findRequiredViewAsType(source, R.id.activity_person_profile_FrameLayout, "field 'mProfileFrameLayout'", FrameLayout.class);
        target.mBlurredImageView = Utils.findRequiredViewAsType(source, R.id.view_profile_header_blurred_ImageView , "field 'mBlurredImageView'", ImageView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.view_profile_header_RoundedImageView, "field 'mImageView'", ImageView.class);
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.view_profile_header_name_TextViewPlus, "field 'mNameTextView'", TextViewPlus.class);
        target.mJobTextView = Utils.findRequiredViewAsType(source, R.id.view_profile_header_job_TextViewPlus, "field 'mJobTextView'", TextViewPlus.class);
        target.mCompanyRelativeLayout = Utils.findRequiredViewAsType(source, R.id.view_profile_header_company_RelativeLayout, "field 'mCompanyRelativeLayout'", RelativeLayout.class);
        target.mCompanyTextView = Utils.findRequiredViewAsType(source, R.id.view_profile_header_company_TextViewPlus, "field 'mCompanyTextView'", TextViewPlus.class);
        target.mBiographyLinearLayout = Utils.findRequiredViewAsType(source, R.id.view_profile_summary_root_LinearLayout, "field 'mBiographyLinearLayout'", LinearLayout.class);
        target.mSummaryLinearLayout = Utils.findRequiredViewAsType(source, R.id.view_profile_summary_LinearLayout, "field 'mSummaryLinearLayout'", LinearLayout.class);
        target.mSummaryImageView = Utils.findRequiredViewAsType(source, R.id.view_profile_summary_ImageView, "field 'mSummaryImageView'", ImageView.class);
        target.mSummaryTextView = Utils.findRequiredViewAsType(source, R.id.view_profile_summary_TextViewPlus, "field 'mSummaryTextView'", TextViewPlus.class);
        target.mBiographyTextView = Utils.findRequiredViewAsType(source, R.id.view_profile_biography_TextViewPlus, "field 'mBiographyTextView'", TextViewPlus.class);
        target.mWebsiteLinearLayout = Utils.findRequiredViewAsType(source, R.id.view_profile_website_LinearLayout, "field 'mWebsiteLinearLayout'", LinearLayout.class);
        target.mWebsiteImageView = Utils.findRequiredViewAsType(source, R.id.view_profile_website_ImageView, "field 'mWebsiteImageView'", ImageView.class);
        target.mWebsiteTextView = Utils.findRequiredViewAsType(source, R.id.view_profile_website_TextViewPlus, "field 'mWebsiteTextView'", TextViewPlus.class);
        target.mCvBtn = Utils.findRequiredViewAsType(source, R.id.view_profile_cv_ButtonMaskWrapper, "field 'mCvBtn'", ButtonMaskWrapper.class);
        // These three fields are declared as plain View, so they are looked up without a type
        // check.
        target.mSendMessageLayout = Utils.findRequiredView(source, R.id.activity_person_detail_send_message_View, "field 'mSendMessageLayout'");
        target.mSepView = Utils.findRequiredView(source, R.id.view_sep, "field 'mSepView'");
        target.mSpeakersSepView = Utils.findRequiredView(source, R.id.person_detail_speaker_sep_View, "field 'mSpeakersSepView'");
        target.mBtnSendMessage = Utils.findRequiredViewAsType(source, R.id.activity_person_attendee_msg_ButtonMaskWrapper, "field 'mBtnSendMessage'", ButtonMaskWrapper.class);
        target.mSpeakerLinearLayout = Utils.findRequiredViewAsType(source, R.id.activity_person_speaker_LinerLayout, "field 'mSpeakerLinearLayout'", LinearLayout.class);
        target.mSessionsHeaderLinearLayout = Utils.findRequiredViewAsType(source, R.id.activity_person_speaker_sessions_lbl_LinearLayout, "field 'mSessionsHeaderLinearLayout'", LinearLayout.class);
        target.mSpeakersIcnImageView = Utils.findRequiredViewAsType(source, R.id.activity_person_speaker_sessions_ImageView, "field 'mSpeakersIcnImageView'", ImageView.class);
        target.mSpeakersLblTextView = Utils.findRequiredViewAsType(source, R.id.activity_person_speaker_sessions_TextViewPlus, "field 'mSpeakersLblTextView'", TextViewPlus.class);
        target.mSessionsAndFilesListView = Utils.findRequiredViewAsType(source, R.id.activity_person_speaker_sessions_and_files_NestedListView, "field 'mSessionsAndFilesListView'", ListView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        PersonDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field set in the constructor, so the activity no longer holds references to
        // the views.
        target.mScrollView = null;
        target.mProfileFrameLayout = null;
        target.mBlurredImageView = null;
        target.mImageView = null;
        target.mNameTextView = null;
        target.mJobTextView = null;
        target.mCompanyRelativeLayout = null;
        target.mCompanyTextView = null;
        target.mBiographyLinearLayout = null;
        target.mSummaryLinearLayout = null;
        target.mSummaryImageView = null;
        target.mSummaryTextView = null;
        target.mBiographyTextView = null;
        target.mWebsiteLinearLayout = null;
        target.mWebsiteImageView = null;
        target.mWebsiteTextView = null;
        target.mCvBtn = null;
        target.mSendMessageLayout = null;
        target.mSepView = null;
        target.mSpeakersSepView = null;
        target.mBtnSendMessage = null;
        target.mSpeakerLinearLayout = null;
        target.mSessionsHeaderLinearLayout = null;
        target.mSpeakersIcnImageView = null;
        target.mSpeakersLblTextView = null;
        target.mSessionsAndFilesListView = null;
    }
}
