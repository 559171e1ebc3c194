/*
 * Drives the visibility of a set of overlay views that are found or inflated once in the
 * constructor; each public call shows or hides some of them and leaves the rest as they are.
 * Loading, the empty state and the feedback panel are swapped by showContent, showLoading,
 * showEmptyState and showFeedback, while the timed notification and the action button are
 * controlled on their own. The empty state's icon, title and description are remembered, so
 * showEmptyState can redraw the last one set.
 */
package com.dorderix.app.managers.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.app.models.Error;
import com.dorderix.app.views.generic_dialogs.EmptyView;
import com.dorderix.app.views.generic_dialogs.listeners.DialogActionListener;
import com.dorderix.vda.R;

/**
 * The overlay over one screen's or fragment's content (layout view_overlay): a loading spinner,
 * the empty state, an error or message panel with one button, a short notification and an action
 * button (the "menu"). The root's layout may include view_overlay; otherwise it is added on top
 * of the root, which must then be a ViewGroup that stacks its children (FrameLayout-like).
 */
public class ContentOverlay {

    /**
     * Milliseconds, as postDelayed takes them.
     */
    private static final long NOTIFICATION_DURATION = 2500L;

    private final Context context;
    private final View maskView;
    private final View loadingView;
    private final EmptyView emptyView;
    private final View feedbackLayout;
    private final ImageView feedbackIcon;
    private final TextView feedbackTitle;
    private final TextView feedbackMessage;
    private final Button feedbackButton;
    private final Button actionButton;
    private final View notificationLayout;
    private final ImageView notificationIcon;
    private final TextView notificationText;
    /**
     * Kept as one instance so removeCallbacks can cancel the pending hide posted by an earlier
     * show.
     */
    private final Runnable hideNotification;

    /**
     * Until a showEmpty call sets them, the icon is 0, the title is the base empty title and the
     * description is empty.
     */
    @DrawableRes
    private int emptyIcon;
    private String emptyTitle;
    private String emptyDescription = "";

    public ContentOverlay(View root) {
        context = root.getContext();
        // findViewById also checks root itself, so a root that is the overlay, or that includes
        // it, is reused.
        View overlay = root.findViewById(R.id.overlay_root_FrameLayout);
        if (overlay == null) {
            // Inflating without attaching still applies root's layout params; addView then puts
            // the overlay last, so it is drawn above the content.
            overlay = LayoutInflater.from(context).inflate(R.layout.view_overlay, (ViewGroup) root, false);
            ((ViewGroup) root).addView(overlay);
        }
        maskView = overlay.findViewById(R.id.overlay_mask_View);
        loadingView = overlay.findViewById(R.id.overlay_loading_ProgressBar);
        emptyView = (EmptyView) overlay.findViewById(R.id.overlay_empty_EmptyView);
        feedbackLayout = overlay.findViewById(R.id.overlay_feedback_LinearLayout);
        feedbackIcon = (ImageView) overlay.findViewById(R.id.overlay_feedback_ImageView);
        feedbackTitle = (TextView) overlay.findViewById(R.id.overlay_feedback_title_TextView);
        feedbackMessage = (TextView) overlay.findViewById(R.id.overlay_feedback_message_TextView);
        feedbackButton = (Button) overlay.findViewById(R.id.overlay_feedback_Button);
        actionButton = (Button) overlay.findViewById(R.id.overlay_action_Button);
        notificationLayout = overlay.findViewById(R.id.overlay_notification_LinearLayout);
        notificationIcon = (ImageView) overlay.findViewById(R.id.overlay_notification_ImageView);
        notificationText = (TextView) overlay.findViewById(R.id.overlay_notification_TextView);
        hideNotification = () -> notificationLayout.setVisibility(View.GONE);
        emptyTitle = context.getString(R.string.base_empty_title);
    }

    /**
     * Shows the spinner. A blocking one also covers the content, so it takes no touches until
     * hideLoading.
     */
    public void showLoading(boolean blocking) {
        loadingView.setVisibility(View.VISIBLE);
        // Non-blocking loading hides the mask, so a mask left by an earlier blocking call goes
        // away.
        maskView.setVisibility(blocking ? View.VISIBLE : View.GONE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the spinner over visible content.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            // setLoading(true) never blocks touches; callers that want the mask use
            // showLoading(true).
            showLoading(false);
        } else {
            hideLoading();
        }
    }

    /**
     * Clears loading, empty state and any error or message panel.
     */
    public void showContent() {
        // Leaves the notification and the action button untouched.
        hideLoading();
        hideEmptyState();
        feedbackLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the empty state set by the last showEmptyView or showEmptyIcon, or a plain one.
     */
    public void showEmptyState() {
        emptyView.show(emptyIcon, emptyTitle, emptyDescription);
    }

    public void hideEmptyState() {
        emptyView.hide();
    }

    public boolean isEmptyVisible() {
        return emptyView.getVisibility() == View.VISIBLE;
    }

    public void showEmptyView(@DrawableRes int icon, @StringRes int title, @StringRes int description) {
        emptyIcon = icon;
        emptyTitle = context.getString(title);
        emptyDescription = context.getString(description);
        showEmptyState();
    }

    public void showEmptyIcon(@DrawableRes int icon) {
        emptyIcon = icon;
        // A blank title and description make the empty state show only the icon, and later
        // showEmptyState calls keep that.
        emptyTitle = "";
        emptyDescription = "";
        showEmptyState();
    }

    /**
     * Shows the error in place of the content, with a button that hides it and runs retry.
     */
    public void showError(Error error, final View.OnClickListener retry) {
        // Icon 0 makes showFeedback hide the panel's icon.
        showFeedback(0, context.getString(R.string.base_error_title), error.getErrorMessage(),
                context.getString(R.string.base_retry), retry);
    }

    /**
     * Shows a message in place of the content, with a button that hides it and runs the action.
     */
    public void showDialog(@DrawableRes int icon, @StringRes int title, @StringRes int description,
                           final DialogActionListener listener) {
        // The panel is hidden before onAction runs (see showFeedback).
        showFeedback(icon, context.getString(title), context.getString(description),
                context.getString(R.string.base_continue), v -> listener.onAction());
    }

    /**
     * Shows a short notification that hides itself.
     */
    public void show(@DrawableRes int icon, @StringRes int text) {
        notificationIcon.setImageResource(icon);
        notificationText.setText(text);
        notificationLayout.setVisibility(View.VISIBLE);
        // Cancels any pending hide so each call restarts the timer: a call at 0 s and another at 2
        // s keep the notification up until 4.5 s.
        notificationLayout.removeCallbacks(hideNotification);
        notificationLayout.postDelayed(hideNotification, NOTIFICATION_DURATION);
    }

    /**
     * Sets and shows the action button: icon, background colour (a colour resource), text and
     * what it does.
     */
    public void setActionButton(@DrawableRes int icon, int colorId, @StringRes int text, View.OnClickListener listener) {
        actionButton.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        // colorId is a colour resource resolved here, and it tints the button background rather
        // than replacing it.
        ViewCompat.setBackgroundTintList(actionButton, ColorStateList.valueOf(ContextCompat.getColor(context, colorId)));
        actionButton.setText(text);
        actionButton.setOnClickListener(listener);
        showMenu();
    }

    /**
     * Shows the action button, once setActionButton has given it something to do.
     */
    public void showMenu() {
        // hasOnClickListeners stays false until a non-null listener is set, so the button cannot
        // show with nothing to do.
        if (actionButton.hasOnClickListeners()) {
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideMenu() {
        actionButton.setVisibility(View.GONE);
    }

    public boolean isMenuVisible() {
        return actionButton.getVisibility() == View.VISIBLE;
    }

    private void showFeedback(@DrawableRes int icon, String title, String message, String button,
                              final View.OnClickListener listener) {
        // Hides the spinner and mask first so they do not sit over the panel or block its button.
        hideLoading();
        feedbackIcon.setImageResource(icon);
        // Resource 0 means no icon, so the image view is hidden rather than left empty.
        feedbackIcon.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
        feedbackTitle.setText(title);
        feedbackMessage.setText(message);
        feedbackButton.setText(button);
        // Each call replaces the previous click listener, so only the latest action runs.
        feedbackButton.setOnClickListener(v -> {
            // Hiding before calling the listener lets it show the panel again without being
            // undone, for example a retry that fails and calls showError.
            feedbackLayout.setVisibility(View.GONE);
            listener.onClick(v);
        });
        feedbackLayout.setVisibility(View.VISIBLE);
    }
}
