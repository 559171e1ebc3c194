/*
 * Shows the current attendee's check-in code and lets the user confirm their check-in.
 * initActivity adds a CheckInQrFragment to R.id.container, and that fragment draws the code as
 * text and as a QR bitmap. populateActivity calls refreshViews, which tints the check-in button
 * with the current event's main colour and loads the event cover behind it. populateActivity then
 * wires the button to return a result and close the screen.
 */
package com.dorderix.app.activities.checkin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.managers.data.AttendeeManager;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.utils.LogTags;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.custom.header.binding.ProfileHeaderBinder;
import com.dorderix.vda.R;

/**
 * Silences lint's warning that this activity is not declared in a manifest.
 */
@SuppressLint("Registered")
public class CheckInActivity extends BaseActivity {

    /**
     * Both bound views are assigned by CheckInActivity_ViewBinding, and refreshViews null-checks
     * them before use.
     */
    @BindView(R.id.ivEventBackground)
    ImageView ivEventBackground;
    @BindView(R.id.emb_button)
    ButtonMaskWrapper btnCheckIn;

    /**
     * Starts this screen for a result. The button returns RESULT_OK with "checked_in" set.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CheckInActivity.class);
        // Because the screen is started for a result, the caller gets requestCode back in
        // onActivityResult with the result set by the button.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the current attendee's check-in code as text and as an image. Its public no-arg
     * constructor lets the fragment manager create it again when the screen is re-created.
     */
    public static class CheckInQrFragment extends Fragment {

        public CheckInQrFragment() {}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_check_in_qr_code, container, false);
            TextView tvCode = (TextView) view.findViewById(R.id.emb_text_view);
            ImageView ivQrCode = (ImageView) view.findViewById(R.id.emb_image_view_qr_code);
            // The current attendee is dereferenced without a null check, so one must be set before
            // this view is created.
            String code = AttendeeManager.getInstance().getCurrentAttendee().getCheckInCode();
            // A null or empty code leaves both the text and the image as the layout defines them.
            if (!TextUtils.isEmpty(code)) {
                tvCode.setText(code);
                // QRGen encodes the code string into a bitmap, and FIT_XY stretches it to fill the
                // image view's bounds.
                ivQrCode.setImageBitmap(net.glxn.qrgen.android.QRCode.from(code).bitmap());
                ivQrCode.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            return view;
        }
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();
        Event currentEvent = getCurrentEvent();
        // The view fields are null-checked, but getCurrentEvent's result is used directly, so a
        // current event must exist here.
        if (btnCheckIn != null) {
            btnCheckIn.setResBackground(currentEvent.getMainColor());
        }
        if (ivEventBackground != null) {
            ProfileHeaderBinder.loadImage(ivEventBackground, currentEvent.getCoverImage());
        }
    }

    @Override
    protected String getLogTag() {
        return LogTags.getTag(CheckInActivity.class);
    }

    @Override
    public void initActivity(View view) {
        // commitAllowingStateLoss still commits if the activity state has already been saved, at
        // the cost that this transaction may not be restored afterwards.
        getFragmentManager()
                .beginTransaction()
                .add(R.id.container, new CheckInQrFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void populateActivity(View view) {
        refreshViews();
        // The check-in button reports the attendee checked in and closes the screen.
        btnCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries only the boolean "checked_in" extra, and the caller reads it
                // under that key.
                setResult(RESULT_OK, new Intent().putExtra("checked_in", true));
                finish();
            }
        });
    }

    @Override
    protected ActivityTransitionType getTransitionType() {
        return ActivityTransitionType.SLIDE_VERTICAL;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_check_in;
    }

    @Override
    public String getToolbarTitle() {
        // The title is null, although shouldShowToolbar still requests a toolbar.
        return null;
    }

    @Override
    public void readIntentExtras() {

    }

    @Override
    public String getScreenName() {
        return "CheckIn";
    }

    @Override
    protected int getElevation() {
        return 2;
    }

    @Override
    public boolean shouldShowToolbar() {
        return true;
    }
}
