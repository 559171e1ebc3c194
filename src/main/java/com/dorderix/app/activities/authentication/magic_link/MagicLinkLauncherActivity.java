/*
 * Entry screen for an opened magic link. initialize passes the link metadata map from the start
 * intent to DeepLinkPresenter.handleLink. Presenter callbacks then spin a progress image, route to
 * the reset-password or link-expired screen, or show a message dialog. The presenter gets this
 * activity in its constructor and again through setView in bindViewModel. The rotation animation
 * is built once and reused.
 */
package com.dorderix.app.activities.authentication.magic_link;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.dorderix.app.activities.common.base.BasePresenterActivity;
import com.dorderix.app.activities.authentication.ResetPasswordActivity;
import com.dorderix.app.contract.auth.SignInContract;
import com.dorderix.app.databinding.ActivityMagicLinkLauncherBinding;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.presenter.auth.DeepLinkPresenter;
import com.dorderix.vda.R;

import java.util.HashMap;

public class MagicLinkLauncherActivity
        extends BasePresenterActivity<ActivityMagicLinkLauncherBinding, DeepLinkPresenter>
        implements SignInContract.DeepLinkView {

    /**
     * HashMap is Serializable, so the metadata goes into the intent as it is; initialize casts it
     * back from getSerializableExtra.
     */
    public static void start(Activity activity, HashMap<String, String> metadata) {
        Intent intent = new Intent(activity, MagicLinkLauncherActivity.class);
        intent.putExtra("metadata", metadata);
        activity.startActivity(intent);
    }

    @Override
    protected DeepLinkPresenter createPresenter() {
        return createDeepLinkPresenter();
    }

    protected DeepLinkPresenter createDeepLinkPresenter() {
        return new DeepLinkPresenter(this);
    }

    @Override
    protected void bindViewModel(ActivityMagicLinkLauncherBinding binding) {
        binding.setViewModel(getPresenter());
        getPresenter().setView(this);
    }

    @Override
    protected void initialize() {
        Intent intent = getIntent();

        if (intent != null) {
            // Unchecked cast; if the extra is missing, metadata is null and is still passed to
            // handleLink.
            HashMap<String, String> metadata = (HashMap<String, String>) intent.getSerializableExtra("metadata");
            getPresenter().handleLink(metadata);
        }
    }

    /**
     * Null until the first showProgress builds it; later calls reuse it, and hideProgress checks
     * for null before touching it.
     */
    private RotateAnimation rotateAnimation;

    @Override
    public void showProgress() {
        if (rotateAnimation == null) {
            // A full 0 to 360 degree turn about the view's own centre (0.5 on both axes). Each
            // turn takes 1000ms at constant speed, and it repeats until hideProgress cancels it.
            rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1000);
        }

        binding.circleImageView.startAnimation(rotateAnimation);
    }

    @Override
    public void hideProgress() {
        if (rotateAnimation != null) {
            // cancel stops the spin, and reset clears its progress so the next showProgress starts
            // again from 0 degrees.
            rotateAnimation.cancel();
            rotateAnimation.reset();
        }
    }

    @Override
    public void showResetPassword(String token, String email) {
        // The token and email go to the reset password screen, and this launcher closes.
        ResetPasswordActivity.start(this, token, email);
        finish();
    }

    @Override
    public void showLinkExpired(String email) {
        // Finishes so that Back from the expired screen does not reopen this launcher.
        MagicLinkExpiredActivity.start(this, email);
        finish();
    }

    @Override
    public void showMessageRes(@StringRes int messageId) {
        // Dialog with an empty title, the resolved message text and a single OK button.
        DialogHelper.showDialog(this, "",
                getString(messageId),
                getString(R.string.emb_dialog_notice_ok));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_magic_link_launcher;
    }

    @Override
    protected String getAnalyticsName() {
        return "";
    }

}
