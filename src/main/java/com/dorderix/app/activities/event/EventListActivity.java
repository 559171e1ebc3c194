/*
 * Shows a list of events under a collapsing app bar, with an EventListPresenter supplying the data
 * and deciding where to go next. createPresenter builds the presenter. bindViewModel sets it as
 * the data binding's view model and registers this activity as its view. initialize connects the
 * list adapter to the presenter's events, sends editor actions from the filter field to the
 * presenter, and fades the title in or out as the app bar scrolls. The presenter calls back
 * through the view contract methods to open login, profile, email validation, the beacon check or
 * dialogs, and results from login and profile reload the events.
 */
package com.dorderix.app.activities.event;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.common.base.BasePresenterActivity;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.profile.ProfileActivity;
import com.dorderix.app.adapters.event.EventListAdapter;
import com.dorderix.app.contract.event.EventListContract;
import com.dorderix.app.databinding.EventListBinding;
import com.dorderix.app.managers.data.BeaconEligibility;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.utils.IntentFactory;
import com.dorderix.app.utils.UrlHelper;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.presenter.events.EventListPresenter;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.views.decoration.SpacingItemDecoration;
import com.dorderix.vda.R;
import com.jakewharton.rxbinding2.widget.RxTextView;

/**
 * Event List
 */

public class EventListActivity extends BasePresenterActivity implements AppBarLayout.OnOffsetChangedListener, EventListContract.EventListView {

    @Override
    protected void bindViewModel(ViewDataBinding binding) {
        // The cast assumes the layout's binding class is EventListBinding; any other binding type
        // throws ClassCastException.
        attachPresenter((EventListBinding) binding);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * A new layout manager is created on each initialize call.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Stays null until the first initialize, which is what limits adapter and decoration setup to
     * one time.
     */
    private EventListAdapter adapter;

    // Override methods
    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_list;
    }

    @Override
    protected String getAnalyticsName() {
        return "Event Pick";
    }

    /**
     * Marks the launch with preventEnterEventAutomatically set to true. The default start helpers
     * leave it unset, so onCreate reads false for them.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EventListActivity.class);
        intent.putExtra("preventEnterEventAutomatically", true);
        activity.startActivity(intent);
    }

    public static void startDefault(Activity activity) {
        startWithFlags(activity, false);
    }

    /**
     * With clearStack, the list becomes the root of a fresh task and older activities are dropped.
     * Without it, an existing instance is brought to the front instead of a second one being
     * created.
     */
    public static void startWithFlags(Activity activity, boolean clearStack) {
        Intent intent = IntentFactory.createIntent(activity, EventListActivity.class);
        if (clearStack) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // A missing extra reads as false, so only launches through start stop the presenter from
        // entering an event automatically.
        boolean preventEnterEventAutomatically = intent.getBooleanExtra("preventEnterEventAutomatically", false);

        ((EventListPresenter)getPresenter()).setPreventEnterEventAutomatically(preventEnterEventAutomatically);
    }

    // Override methods:Start
    protected EventListPresenter newPresenter() {
        return new EventListPresenter(this);
    }

    protected void attachPresenter(EventListBinding binding) {
        binding.setViewModel((EventListPresenter) getPresenter());
        ((EventListPresenter)getPresenter()).setView(this);
    }

    @Override
    protected void initialize() {
        RecyclerView rvDataSource = ((EventListBinding) binding).eventRecyclerView;

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rvDataSource.setLayoutManager(layoutManager);

        // The adapter and spacing decoration are added only on the first call, so calling
        // initialize again cannot stack decorations. The layout manager is replaced on every call.
        if (adapter == null) {
            adapter = new EventListAdapter(((EventListPresenter) getPresenter()).getEvents());

            rvDataSource.setAdapter(adapter);

            // getDimension returns pixels as a float, and the cast truncates the fraction.
            int leftRight = (int) getResources().getDimension(R.dimen.margin_10);
            int topBottom = (int) getResources().getDimension(R.dimen.margin_default);
            rvDataSource.addItemDecoration(new SpacingItemDecoration(leftRight, topBottom));
        }
        ((EventListBinding) binding).eventAppBarLayout.addOnOffsetChangedListener(this);
        final EditTextPlus eventFilterView = ((EventListBinding) binding).eventEditText;

        // Each editor action passes the action id and the filter text at that moment to the
        // presenter, which decides what to do with it.
        RxTextView.editorActions(eventFilterView).subscribe(actionId ->
                ((EventListPresenter) getPresenter()).onEditorAction(actionId, eventFilterView.getText().toString()));

        String title = getResources().getString(R.string.emb_no_events_right_now);
        String description = getResources().getString(R.string.emb_no_events_right_now_description_no_link);
        ((EventListBinding) binding).eventEmptyView.show(R.drawable.icn_empty_schedule_round, title, description);
    }

    /**
     * Records whether the title is faded in, so a fade starts only when the state changes rather
     * than on every scroll offset.
     */
    private boolean titleShown = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 776 comes from the login screen started in showSignIn and reloads on any result. 777
        // comes from the profile screen started in showProfile and reloads only on RESULT_OK.
        if (requestCode == 776 || (requestCode == 777 && resultCode == Activity.RESULT_OK)) {
            ((EventListPresenter) getPresenter()).loadEvents();
        }
    }
    // Override methods:End

    // View contract methods:Start
    @Override
    public void showProfile() {
        // Request code 777 ties the profile result to the reload check in onActivityResult.
        ProfileActivity.startForResult(this, 777);
    }

    @Override
    public void showSignIn() {
        // Request code 776 ties the login result to the reload check in onActivityResult.
        LoginActivity.startForResult(this, 776);
    }

   @Override
    public void enterEvent() {
       // Entering an event is handed to the shared BeaconEligibility instance, with this activity
       // passed in.
       BeaconEligibility.getInstance().checkEligibility(this);
    }

    @Override
    public void showEmailValidation(String eventId, String eventCode) {
        EmailValidationActivity.start(this, eventId, eventCode);
    }
    // View contract methods:End

    // AppBarLayout
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        final int totalTraversableRange = appBarLayout.getTotalScrollRange();
        // The collapse fraction is the distance scrolled over the full range. For example, an
        // offset of -270 with a range of 300 gives 0.9, so the title fades in. With a zero range
        // and zero offset the result is NaN, which fails the comparison and keeps the title
        // hidden.
        final float percentage = (float)Math.abs(verticalOffset) / (float)totalTraversableRange;

        updateTitleAlpha(percentage);
    }

    private void updateTitleAlpha(float percentage) {
        TextViewPlus title = ((EventListBinding) binding).eventTitleTextView;

        // At 90 percent collapse or more the title fades in over 200 ms, and below that it fades
        // out. One threshold serves both directions.
        if (percentage >= 0.90f) {
            if (!titleShown) {
                fadeView(title, 200, View.VISIBLE);
                titleShown = true;
            }
        } else {
            if (titleShown) {
                fadeView(title, 200, View.INVISIBLE);
                titleShown = false;
            }
        }
    }


    @Override
    public void showError(com.dorderix.app.models.Error error) {
        // Errors appear in a dialog.
        DialogHelper.showError(this, error);
    }

    @Override
    public void showMessageRes(@StringRes int messageResourceId) {
        // Message resources appear in a dialog, while showErrorRes below shows its text as a toast
        // through showMessage.
        DialogHelper.showMessage(this, getResources().getString(messageResourceId));
    }

    @Override
    public void showAppDownload(Event event) {

        String downloadMessage = getResources().getString(R.string.download_app_message);
        String download = getResources().getString(R.string.download_lbl);
        String no = getResources().getString(R.string.emb_button_no);

        // The download button normalizes the event's Android app URL, stores it back on the event,
        // then opens it. The no button only dismisses the dialog.
        DialogHelper.showConfirmDialog(this, downloadMessage, download, (dialog, which) -> {
            event.setAndroidAppUrl(UrlHelper.normalizeUrl(event.getAndroidAppUrl()));
            IntentFactory.openUrl(this,event.getAndroidAppUrl());
        }, no, (dialog, which) -> {
            dialog.dismiss();
        });
    }


    @Override
    public void showErrorRes(@StringRes int messageResourceId) {
        showMessage(getString(messageResourceId));
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the alpha is animated, and the view's visibility property is never changed.
     * setFillAfter keeps the final alpha once the animation ends. Any visibility value other than
     * VISIBLE fades the view out.
     */
    public void fadeView(View view, long duration, int visibility) {
        AlphaAnimation fadeEffect = null;

        if (visibility == View.VISIBLE) {
            fadeEffect = new AlphaAnimation(0.0f, 1.0f);
        } else {
            fadeEffect = new AlphaAnimation(1.0f, 0.0f);
        }

        fadeEffect.setDuration(duration);
        fadeEffect.setFillAfter(true);

        view.startAnimation(fadeEffect);
    }
}
