/*
 * Lets the signed-in attendee edit their profile and send it to the server. The form is filled
 * from the attendee already held in memory. The user can replace the photo from the camera or
 * gallery, or pull name, headline, job, company, summary, website and picture from LinkedIn. The
 * toolbar action checks connectivity, validates the name, may show a completeness dialog and then
 * calls sendUpdate. ProfileUpdateCallback then sets the activity result and finishes. The photo
 * path held by the base class, which the LinkedIn picture target also sets, is what gets uploaded.
 * fromProfile and delegateUpdate come from the launching intent; delegate mode fetches LinkedIn at
 * once and closes the screen if that fetch returns nothing.
 */
package com.dorderix.app.activities.profile;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.blissapplications.android.utils.DisplayUtils;
import com.blissapplications.android.utils.KeyboardUtils;
import com.blissapplications.android.utils.NetworkUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.base.BasePhotoActivity;
import com.dorderix.app.callbacks.ImageLoadListener;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.utils.ImageTransforms;
import com.dorderix.app.utils.IntentFactory;
import com.dorderix.app.utils.LinkedinHelper;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.messages.AttendeeManager;
import com.dorderix.app.managers.ui.ToolbarManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.linkedin.LinkedinCompany;
import com.dorderix.app.models.linkedin.LinkedinPosition;
import com.dorderix.app.models.linkedin.LinkedinProfileModel;
import com.dorderix.app.models.webservices.request.UpdateAttendee;
import com.dorderix.app.theme.FeatureToggles;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.photo.PhotoPopup;
import com.dorderix.vda.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.linkedin.platform.LinkedinSessionManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.analytics.Analytics;

import java.util.HashMap;

/**
 * Layout, toolbar, progress indicator and photo path handling come from BasePhotoActivity; the
 * overrides below supply this screen's values and hooks.
 */
public class EditProfileActivity extends BasePhotoActivity {

    @BindView(R.id.ivChangePhoto)
    RoundedImageView ivChangePhoto;

    @BindView(R.id.tvChangePhoto)
    TextViewPlus tvChangePhoto;

    @BindView(R.id.etName)
    EditTextPlus etName;

    @BindView(R.id.etProfessionalHeadline)
    EditTextPlus etProfessionalHeadline;

    @BindView(R.id.etCurrentJob)
    EditTextPlus etCurrentJob;

    @BindView(R.id.etWebsite)
    EditTextPlus etWebsite;

    @BindView(R.id.etSummary)
    EditTextPlus etSummary;

    @BindView(R.id.etCompany)
    EditTextPlus etCompany;

    @BindView(R.id.btnUpdateWithLinkedin)
    ButtonMaskWrapper btnUpdateWithLinkedin;

    /**
     * Controls the photo options.
     */
    private PhotoPopup photoChooser;
    /**
     * Set once a LinkedIn picture has been shown; a later LinkedIn fill without a picture URL then
     * leaves that image in place instead of resetting it to the placeholder.
     */
    private boolean photoFromLinkedin;
    /**
     * The LinkedIn picture's target; Picasso holds targets weakly, so the screen keeps it.
     */
    private Target linkedinPhotoTarget;
    /**
     * True after a camera or gallery bitmap loads and false if one fails to load; it counts as an
     * unsaved change in hasUnsavedChanges.
     */
    private boolean photoChanged;
    /**
     * Set from the delegate_update extra; the screen then fetches LinkedIn immediately, reports
     * RESULT_OK after any successful save and finishes with RESULT_CANCELED if the fetch returns
     * nothing.
     */
    private boolean delegateUpdate;
    /**
     * True when caller_activity equals from_profile ignoring case; it forces RESULT_OK after a
     * save, even when the user chose to update an incomplete profile.
     */
    private boolean fromProfile;

    /**
     * Snapshot loaded in populateFields and used as the baseline for hasUnsavedChanges; it stays
     * null when no profile is loaded.
     */
    private Attendee attendee;

    /**
     * Opens the editor for a result under requestCode. Only a startedFrom of
     * "from_profile" changes behaviour. SINGLE_TOP reuses an instance already at the top of the
     * task instead of stacking a new one.
     */
    public static void start(Activity activity, String startedFrom, int requestCode) {
        Intent intent = IntentFactory.createIntent(activity, EditProfileActivity.class);
        intent.putExtra("caller_activity", startedFrom);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant of start; the result is delivered to the fragment's onActivityResult rather
     * than to an activity's.
     */
    public static void start(Fragment fragment, String startedFrom, int requestCode) {
        Intent intent = IntentFactory.createIntent(fragment.getContext(), EditProfileActivity.class);
        intent.putExtra("caller_activity", startedFrom);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getElevation() {
        return 6;
    }

    @Override
    protected boolean hasToolbarAction() {
        return true;
    }

    @Override
    protected int getStatusBarShade() {
        return 5;
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int grantResults[]) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openPhotoPicker();
                } else if (!PermissionManager.getInstance().shouldShowStorageRationale(this)) {
                    Toast.makeText(EditProfileActivity.this,
                            getString(R.string.permission_for_storage_never_ask_again_txt),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    /**
     * No setup is needed here; the work happens in populateActivity and onContentReady.
     */
    @Override
    public void initActivity(View rootView) {
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.emb_title_edit_profile);
    }

    @Override
    protected View.OnClickListener getActionClickListener() {
        // Runs for the toolbar action enabled by hasToolbarAction. Without a connection only a
        // message is shown, and the action button is neither disabled nor submitted.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isConnected(EditProfileActivity.this)) {
                    DialogHelper.showMessage(EditProfileActivity.this,
                            getString(R.string.emb_error_no_connection));
                } else {
                    submitProfile();
                }
            }
        };
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    public void onContentReady() {
        // A missing caller_activity leaves fromProfile false; equalsIgnoreCase means a value such
        // as From_Profile also matches.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("caller_activity") != null) {
                fromProfile =
                        getIntent().getStringExtra("caller_activity")
                                .equalsIgnoreCase("from_profile");
            }
            // In delegate mode the LinkedIn fetch starts straight away, without waiting for the
            // button.
            if (getIntent().getBooleanExtra("delegate_update", false)) {
                delegateUpdate = true;
                fetchLinkedinProfile();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the photo popup. While the progress indicator shows, back is ignored
        // entirely, so a running update is not left behind.
        if (photoChooser.isVisible()) {
            photoChooser.hide();
        } else if (!this.getProgressManager().isShowing()) {
            if (hasUnsavedChanges()) {
                // The first button finishes without saving and discards the edits; the second only
                // dismisses the dialog and stays on the screen.
                DialogHelper.showConfirmDialog(
                        this,
                        getString(R.string.emb_edit_profile_back_warning),
                        getString(R.string.emb_edit_profile_back_warning_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        },
                        getString(R.string.emb_edit_profile_back_warning_proceed),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            } else {
                super.onBackPressed();
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onStart() {
        super.onStart();
        // This chain is built again on every onStart. Each button click requests
        // READ_EXTERNAL_STORAGE through the permission manager and emits whether it was granted.
        // The subscription is registered through addDisposable.
        RxView.clicks(btnUpdateWithLinkedin)
                .compose(PermissionManager.getInstance()
                        .getRxPermissions(this)
                        .ensure(Manifest.permission.READ_EXTERNAL_STORAGE))
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                })
                .subscribe(
                        hasPermission -> {
                            // A denial only shows a warning; fetchLinkedinProfile runs whether or
                            // not the permission was granted.
                            if (!hasPermission) {
                                Toast.makeText(
                                        EditProfileActivity.this,
                                        R.string.err_linkedin_permission_read,
                                        Toast.LENGTH_LONG)
                                        .show();
                            }
                            fetchLinkedinProfile();
                        },
                        throwable -> throwable.printStackTrace()
                );
    }

    @Override
    protected void onStop() {
        // Clears the PermissionManager state while the screen is stopped; onStart builds a new
        // permission chain when the screen comes back.
        PermissionManager.getInstance().clear();
        super.onStop();
    }

    @Override
    protected ImageLoadListener getImageLoadListener() {
        return new ImageLoadListener() {

            @Override
            public void onImageLoaded(Uri uri, Bitmap bitmap) {
                // A null bitmap means the chosen photo could not be read, so photoChanged is reset
                // and no longer counts as an edit. The popup closes in both cases.
                if (bitmap != null) {
                    tvChangePhoto.setVisibility(View.GONE);
                    ivChangePhoto.setImageBitmap(bitmap);
                    photoChanged = true;
                } else {
                    photoChanged = false;
                    Toast.makeText(EditProfileActivity.this, getString(R.string.emb_error_retrieving_photo_gallery),
                            Toast.LENGTH_SHORT).show();
                }
                photoChooser.hide();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the base class first and are then also forwarded to the LinkedIn session
        // manager, so its sign-in flow can complete.
        LinkedinSessionManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void populateActivity(View layoutView) {
        // The chooser is built before the fields are wired; openPhotoPicker still builds it lazily
        // if this has not run.
        setupPhotoChooser();
        populateFields();
    }

    /**
     * Sets up the photo chooser popup and moves the content down
     * while the popup is shown.
     */
    private void setupPhotoChooser() {
        photoChooser = new PhotoPopup(this, new PhotoPopup.PhotoPopupListener() {
            @Override
            public void onPopupPositioned(final ViewGroup mPopupRootView,
                    final View mNeedMoveView) {
                final Resources res = getResources();
                int photoContainerHeight =
                        (int) res.getDimension(R.dimen.emb_profile_add_photo_container);
                int tvOffset =
                        (int) res.getDimension(R.dimen.emb_view_change_photo_offset_margin);
                int toolbarHeight = (int) res.getDimension(R.dimen.emb_toolbar_height);
                // A duration of 0 makes the animator jump straight to its end value. The popup
                // root and the view to move are both shifted down by container height plus text
                // offset plus toolbar height, e.g. 120 + 16 + 56 = 192 px.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                        0, photoContainerHeight + tvOffset + toolbarHeight);
                valueAnimator.setDuration(0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();

                        mPopupRootView.setTranslationY(value);
                        mNeedMoveView.setTranslationY(value);
                    }
                });
                valueAnimator.start();
            }
        });
        // The popup is inflated, and its title set, before the camera and gallery buttons get
        // their listeners.
        photoChooser.inflateView();
        photoChooser.setTitleAndProfile(R.string.emb_profile_set_profile_picture, true);

        photoChooser.takePhotoButton.setOnClickListener(new CameraOptionListener());
        photoChooser.galleryButton.setOnClickListener(new GalleryOptionListener());
    }

    @SuppressLint("CheckResult")
    private void populateFields() {
        // The title text fills the button width, is at least one button height tall, is centred,
        // wraps to at most two lines and has 10 dp padding on every side.
        btnUpdateWithLinkedin.getTitleTextView().setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                )
        );
        btnUpdateWithLinkedin.getTitleTextView().setMinHeight(
                (int) getResources().getDimension(R.dimen.emb_button_height)
        );
        btnUpdateWithLinkedin.getTitleTextView().setGravity(Gravity.CENTER);
        btnUpdateWithLinkedin.getTitleTextView().setMaxLines(2);
        int paddingPx = DisplayUtils.dpToPx(this, 10.0F);
        btnUpdateWithLinkedin.getTitleTextView().setPadding(
                paddingPx, paddingPx, paddingPx, paddingPx);
        btnUpdateWithLinkedin.setVisibility(View.VISIBLE);

        // retrieve our already loaded profile
        attendee = com.dorderix.app.managers.data.AttendeeManager.getInstance().getCurrentAttendee();
        // The attendee comes from the data-layer AttendeeManager, while updates go through the
        // messages AttendeeManager imported above. With no attendee the form stays empty and
        // hasUnsavedChanges reports false.
        if (attendee != null) {
            // populate fields
            setTextOrEmpty(etName, attendee.getName());
            setTextOrEmpty(etCurrentJob, attendee.getJob());
            setTextOrEmpty(etWebsite, attendee.getWebsite());
            setTextOrEmpty(etSummary, attendee.getSummary());
            setTextOrEmpty(etCompany, attendee.getCompany());
            setTextOrEmpty(etProfessionalHeadline, attendee.getHeadline());
            // handle profile photo
            Picasso picasso = Picasso.with(this);
            picasso.setIndicatorsEnabled(false);
            // With no photo URL, the add-photo drawable is loaded and the change-photo hint stays
            // visible.
            if (StringUtils.isEmpty(attendee.getPhotoUrl())) {
                picasso.load(R.drawable.add_photo)
                        .error(R.drawable.add_photo)
                        .placeholder(R.drawable.add_photo)
                        .into(ivChangePhoto);
                tvChangePhoto.setVisibility(View.VISIBLE);
            } else {
                // A remote photo is fitted, centre-cropped and given rounded corners; the hint
                // hides on success and shows on error.
                picasso.load(attendee.getPhotoUrl())
                        .fit()
                        .centerCrop()
                        .error(R.drawable.add_photo)
                        .placeholder(R.drawable.add_photo)
                        .transform(ImageTransforms.roundedCorners(
                                (int) DordeRix.getInstance().getResources().getDimension(
                                        R.dimen.emb_profile_photo_corner_radius)))
                        .into(ivChangePhoto, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Picasso calls back later, possibly after unbind has set the
                                // bound views to null, hence the null checks.
                                if (tvChangePhoto != null) {
                                    tvChangePhoto.setVisibility(View.INVISIBLE);
                                }
                            }

                            @Override
                            public void onError() {
                                if (tvChangePhoto != null) {
                                    tvChangePhoto.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
        }
        // One shared listener trims name, headline, job and summary when they lose focus; website
        // and company keep their text as typed.
        EditProfileActivity.FocusTrimListener focusListener = new FocusTrimListener();
        etName.setOnFocusChangeListener(focusListener);
        etProfessionalHeadline.setOnFocusChangeListener(focusListener);
        etCurrentJob.setOnFocusChangeListener(focusListener);
        etSummary.setOnFocusChangeListener(focusListener);

        // Tapping the photo checks storage permission before opening the chooser.
        ivChangePhoto.setOnClickListener(new PhotoClickListener());
    }

    private void setTextOrEmpty(EditTextPlus textField, String value) {
        // Null or empty values become an empty string.
        textField.setText(StringUtils.isEmpty(value) ? "" : value);
    }

    /**
     * on click action to submit collected data to our server for profile update.
     */
    private void submitProfile() {
        //  disable the action button
        getToolbarManager().setActionEnabled(false);

        // hide keyboard
        KeyboardUtils.hideKeyboard(getCurrentFocus());

        // validate form and send request if all is well
        if (validateForm()) {
            // From this point the action stays disabled until a dialog is cancelled, validation
            // fails, or resetUi runs after the server replies, so repeated taps cannot send twice.
            // With the completeness toggle on, a profile is complete when the trimmed name and
            // headline are both non-empty. A complete profile is confirmed and then sent with
            // sendUpdate(true). An incomplete one warns first, and choosing to update anyway sends
            // it with sendUpdate(false).
            if (FeatureToggles.isProfileCompletenessCheckEnabled()) {
                boolean profileLookComplete = !StringUtils.isEmpty(etName.getText().toString().trim()) &&
                        !StringUtils.isEmpty(etProfessionalHeadline.getText().toString().trim());
                if (profileLookComplete) {
                    DialogHelper.showIconDialog(this, android.R.drawable.ic_dialog_alert,
                            R.string.emb_dialog_edit_profile_title,
                            getString(R.string.emb_edit_profile_complete_profile),
                            getString(R.string.emb_button_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendUpdate(true);
                                }
                            },
                            getString(R.string.emb_button_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getToolbarManager().setActionEnabled(true);
                                }
                            },
                            false
                    );
                } else {
                    DialogHelper.showIconDialog(this, android.R.drawable.ic_dialog_alert,
                            R.string.emb_dialog_caution_title,
                            getString(R.string.emb_error_complete_profile),
                            getString(R.string.emb_update_anyway),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendUpdate(false);
                                }
                            },
                            getString(R.string.emb_button_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getToolbarManager().setActionEnabled(true);
                                }
                            },
                            false
                    );
                }
            } else {
                // With the toggle off, the form is submitted directly as a complete update.
                sendUpdate(true);
            }
        } else {
            // isNameValid has already shown its message; only the action needs re-enabling.
            getToolbarManager().setActionEnabled(true);
        }
    }

    /**
     * showIncomplete becomes the callback's resultOk flag, which decides the activity result for
     * ordinary callers.
     */
    private void sendUpdate(boolean showIncomplete) {
        // show our progress indicator
        getProgressManager().show(true);
        // Fields are sent untrimmed in this order: name, headline, summary, job, company, website.
        // The last flag is true when the headline text is non-empty, so a single space counts.
        UpdateAttendee updateAttendee = new UpdateAttendee(
                etName.getText().toString(),
                etProfessionalHeadline.getText().toString(),
                etSummary.getText().toString(), etCurrentJob.getText().toString(),
                etCompany.getText().toString(),
                etWebsite.getText().toString(),
                !etProfessionalHeadline.getText().toString().isEmpty());
        // A null photo path is sent as an empty string. Otherwise the path is the picked photo or
        // the cached LinkedIn picture.
        AttendeeManager.getInstance().updateAttendee(updateAttendee,
                getPhotoPath() == null ? "" : getPhotoPath(),
                new ProfileUpdateCallback(showIncomplete));
    }

    /**
     * Receives the server's answer to the update and maps it to analytics, the activity result and
     * the UI state.
     */
    private class ProfileUpdateCallback implements ResultCallback {
        private boolean resultOk = false;

        @Override
        public void onSuccess(Object result) {
            // The success payload is cast to Attendee and the failure payload to the app's Error
            // model.
            onProfileUpdated((Attendee) result);
        }

        @Override
        public void onFailure(Object error) {
            onProfileUpdateFailed((com.dorderix.app.models.Error) error);
        }

        public ProfileUpdateCallback (boolean ok) {
            resultOk = ok;
        }

        public void onProfileUpdated(Attendee attendee) {
            String analyticsId = Analytics.getInstance().getUserId();
            // Analytics run only when tracking is enabled and a user id exists. identify sends the
            // form's current name, headline, summary, job and company, and a track event follows.
            if (AppSettings.getInstance().isTrackingEnabled() && !StringUtils.isEmpty(analyticsId)) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("name", etName.getText().toString());
                map.put("headline", etProfessionalHeadline.getText().toString());
                map.put("summary", etSummary.getText().toString());
                map.put("job", etCurrentJob.getText().toString());
                map.put("company", etCompany.getText().toString());
                Analytics.getInstance().identify(analyticsId, map);
                Analytics.getInstance().track("Updated Profile");
            }
            // The result is RESULT_OK when opened from the profile or in delegate mode. For other
            // callers it is RESULT_OK only after sendUpdate(true), so updating an incomplete
            // profile anyway reports RESULT_CANCELED even though the save succeeded.
            if (fromProfile || delegateUpdate) {
                setResult(RESULT_OK);
            } else {
                if (resultOk) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
            }
            photoChanged = true;
            resetUi();
            finish();
        }

        public void onProfileUpdateFailed(com.dorderix.app.models.Error error) {
            // On failure the screen stays open with the form intact and the action re-enabled.
            showError(error);
            resetUi();
        }
    }

    /**
     * Reusable method to reset the UI (enable action button, hide progress indicator)
     */
    private void resetUi() {
        this.getProgressManager().hide();
        this.getToolbarManager().setActionEnabled(true);
    }

    private boolean validateForm() {
        // Only the name is required.
        return isNameValid();
    }

    /**
     * Handle error cases on click.
     * @return  true if the action is valid
     */
    private boolean isNameValid() {
        // The check runs on the untrimmed text.
        boolean isValid = !StringUtils.isEmpty(etName.getText().toString());
        if (!isValid) {
            showFieldError(getString(R.string.emb_invalid_name_tag),
                    getString(R.string.emb_error_text_field_key));
        }

        return isValid;
    }

    /**
     * Show an error for invalid / empty field.
     * Shows field name
     * @param fieldName         Field name that is an error
     * @param fieldNameKey      Also known as key, which will be replaced.
     */
    private void showFieldError(String fieldName, String fieldNameKey) {
        // The mandatory-field template contains fieldNameKey as a placeholder, which is replaced
        // by the field's display name.
        DialogHelper.showMessage(this, getResources().getString(
                R.string.emb_error_text_field_mandatory)
                .replace(fieldNameKey, fieldName));
    }

    /**
     * Permission granted, show the photo picker popup
     */
    private void openPhotoPicker() {
        // Builds the popup lazily if populateActivity has not done so yet.
        if (photoChooser == null) {
            setupPhotoChooser();
        }
        KeyboardUtils.hideKeyboard(getCurrentFocus());
        photoChooser.show();
    }

    private void showError(com.dorderix.app.models.Error error) {
        DialogHelper.showError(this, error);
    }

    private class FocusTrimListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            EditTextPlus et = (EditTextPlus) view;
            // Trims only once the field no longer holds focus, so text being typed is left alone.
            if (!et.isFocused()) {
                et.setText(et.getText().toString().trim());
            }
        }
    }

    /**
     * Private click listeners.
     */
    private class PhotoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Without storage permission this only requests it; onRequestPermissionsResult opens
            // the picker once it is granted.
            if (PermissionManager.getInstance().hasStoragePermission(EditProfileActivity.this)) {
                openPhotoPicker();
            } else {
                PermissionManager.getInstance().requestStoragePermission(EditProfileActivity.this);
            }
        }
    }

    private class CameraOptionListener extends BaseCameraListener {
        @Override
        public void onClick(View v) {
            // The popup closes before the base camera handling starts.
            photoChooser.hide();
            super.onClick(v);
        }
    }

    private class GalleryOptionListener extends BaseGalleryListener {
        @Override
        public void onClick(View v) {
            // The popup closes before the base gallery handling starts.
            photoChooser.hide();
            super.onClick(v);
        }
    }

    private void fillFromLinkedin(LinkedinProfileModel profileFromLinkedin) {
        // The progress indicator and the action button are restored before the form is
        // overwritten.
        if (getProgressManager() != null) {
            getProgressManager().hide();
        }
        getToolbarManager().setActionEnabled(true);

        // Every value defaults to empty, so a null profile clears the form text.
        String im_first_name = "";
        String im_last_name = "";
        String im_position = "";
        String im_company_name = "";
        String im_profile_pic_url = "";
        String im_summary = "";
        String im_profile_headline = "";
        String im_profile_website = "";

        if (profileFromLinkedin != null) {
            LinkedinPosition position = null;
            if (profileFromLinkedin.getFirstName() != null) {
                im_first_name = profileFromLinkedin.getFirstName().trim();
            }
            if (profileFromLinkedin.getLastName() != null) {
                im_last_name = profileFromLinkedin.getLastName().trim();
            }
            if (profileFromLinkedin.getHeadline() != null) {
                im_profile_headline = profileFromLinkedin.getHeadline().trim();
            }
            if (profileFromLinkedin.getWebsite() != null) {
                im_profile_website = profileFromLinkedin.getWebsite().trim();
            }
            // LinkedinHelper picks the current position from the list; its title becomes the job
            // and its company's name becomes the company.
            if (profileFromLinkedin.getPositions() != null) {
                position = LinkedinHelper.getCurrentPosition(
                        profileFromLinkedin.getPositions().getValues());
            }
            if (position != null) {
                LinkedinCompany company = position.getCompany();

                if (position.getTitle() != null) {
                    im_position = position.getTitle();
                }

                if (company.getName() != null) {
                    im_company_name = company.getName();
                }

                // The summary is taken only when a current position was found; otherwise it stays
                // empty.
                if (profileFromLinkedin.getSummary() == null) {
                    im_summary = "";
                } else {
                    im_summary = profileFromLinkedin.getSummary();
                }
            }

            // The picture URL is the helper's choice among the profile's picture URLs.
            if (profileFromLinkedin.getPictureUrls() != null) {
                im_profile_pic_url = LinkedinHelper
                        .getBestPictureUrl(profileFromLinkedin.getPictureUrls().getValues());
            }

            // populate our form with linkedin data
            im_first_name = (im_first_name + " " + im_last_name).trim();
        }
        // The name joins first and last name and trims the result, e.g. Ada and an empty last name
        // give Ada. Existing form text is overwritten, including with empty values.
        setTextOrEmpty(etName, im_first_name);
        setTextOrEmpty(etProfessionalHeadline, im_profile_headline);
        setTextOrEmpty(etCurrentJob, im_position);
        setTextOrEmpty(etSummary, im_summary);
        setTextOrEmpty(etCompany, im_company_name);
        setTextOrEmpty(etWebsite, im_profile_website);

        // handle profile photo
        Picasso picasso = Picasso.with(this);
        picasso.setIndicatorsEnabled(false);
        // Without a picture URL, the placeholder is reset only if no LinkedIn picture was shown
        // earlier, so a camera or gallery photo is also replaced.
        if (StringUtils.isEmpty(im_profile_pic_url)) {
            if (!photoFromLinkedin) {
                picasso.load(R.drawable.add_photo)
                        .fit()
                        .centerCrop()
                        .error(R.drawable.add_photo)
                        .placeholder(R.drawable.add_photo)
                        .into(ivChangePhoto);
                tvChangePhoto.setVisibility(View.VISIBLE);
            }
        } else {
            // The upload path is the cached file, set once the bitmap arrives.
            picasso.load(im_profile_pic_url)
                    .error(R.drawable.add_photo)
                    .placeholder(R.drawable.add_photo)
                    .transform(ImageTransforms.roundedCorners(
                            (int) DordeRix.getInstance().getResources().getDimension(
                                    R.dimen.emb_profile_photo_corner_radius)))
                    .into(linkedinPhotoTarget = new Target() {
                        // The LinkedIn bitmap replaces the current image and is written to
                        // profile.jpg through the base class, and that path becomes the photo to
                        // upload. photoFromLinkedin then protects it from later placeholder
                        // resets.
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            if (bitmap != null) {
                                tvChangePhoto.setVisibility(View.INVISIBLE);
                                photoFromLinkedin = true;
                                ivChangePhoto.setImageDrawable(null);
                                ivChangePhoto.setImageBitmap(bitmap);
                                // also cache image file ready for upload
                                String cacheFilePath = BasePhotoActivity.saveBitmapToFile(bitmap, "profile.jpg");
                                setPhotoPath(cacheFilePath);
                            } else {
                                ivChangePhoto.setImageResource(R.drawable.add_photo);
                                tvChangePhoto.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }

                        // A failed load restores the placeholder and hint; the photo path is left
                        // as it was.
                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            ivChangePhoto.setImageResource(R.drawable.add_photo);
                            tvChangePhoto.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    private void fetchLinkedinProfile() {
        // The progress indicator is hidden as soon as the result arrives; a null result is the
        // failure case.
        LinkedinHelper helper = new LinkedinHelper(EditProfileActivity.this);
        helper.fetchProfile(result -> {
            getProgressManager().hide();
            if (result != null) {
                fillFromLinkedin(result);
            } else {
                Toast.makeText(EditProfileActivity.this,
                        getString(R.string.emb_error_retrieve_linkedin_profile_info),
                        Toast.LENGTH_SHORT)
                        .show();
                // In delegate mode a failed fetch closes the screen with RESULT_CANCELED;
                // otherwise the form keeps its current values.
                if (delegateUpdate) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
    }

    private boolean hasUnsavedChanges() {
        // Compares name, headline, job, company and summary with the stored attendee and includes
        // photoChanged; any difference or a new photo counts as a change. Without an attendee it
        // reports no changes.
        if (attendee != null) {
            return !(
                    attendee.getName().equals(etName.getText().toString()) &
                            attendee.getHeadline().equals(etProfessionalHeadline.getText().toString()) &
                            attendee.getJob().equals(etCurrentJob.getText().toString()) &
                            attendee.getCompany().equals(etCompany.getText().toString()) &
                            attendee.getSummary().equals(etSummary.getText().toString()) &
                            !photoChanged
            );
        } else {
            return false;
        }
    }

    @Override
    public String getScreenName() {
        return "Edit Profile";
    }
}
