/*
 * Runs the email validation step before entering an event, on top of the BaseAuthActivity flow.
 * start() passes the event id and code as extras. onCreate hands them to an
 * EmailValidationPresenterImpl after the base setup. When the presenter calls enterEvent, the
 * beacon eligibility check takes over.
 */
package com.dorderix.app.activities.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorderix.app.activities.authentication.base.BaseAuthActivity;
import com.dorderix.app.contracts.EmailValidationContract;
import com.dorderix.app.managers.data.BeaconEligibility;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.presenter.email.EmailValidationPresenterImpl;

public class EmailValidationActivity extends BaseAuthActivity implements EmailValidationContract.EmailValidationListener {
    @Override
    protected BasePresenter createPresenter() {
        // Presenter creation goes through newPresenter, so a subclass can supply its own
        // EmailValidationPresenterImpl.
        return newPresenter();
    }

    public static void start(Activity activity, String eventId, String eventCode) {
        Intent intent = new Intent(activity, EmailValidationActivity.class);
        intent.putExtra("event_id_extra", eventId);
        intent.putExtra("event_code_extra", eventCode);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupEmailField();
        // Extras missing from the intent arrive as null and are passed to the presenter unchanged.
        String eventId = getIntent().getStringExtra("event_id_extra");
        String eventCode = getIntent().getStringExtra("event_code_extra");
        ((EmailValidationPresenterImpl) getPresenter()).setEvent(eventId, eventCode);
    }

    protected EmailValidationPresenterImpl newPresenter() {
        return new EmailValidationPresenterImpl(this);
    }

    @Override
    protected void attachView() {
        ((EmailValidationPresenterImpl) getPresenter()).setView(this);
    }

    @Override
    public void enterEvent() {
        // The eligibility check opens the current event's home.
        BeaconEligibility.getInstance().checkEligibility(this);
    }

    @Override
    protected String getAnalyticsName() {
        return "Validate Your Email";
    }
}
