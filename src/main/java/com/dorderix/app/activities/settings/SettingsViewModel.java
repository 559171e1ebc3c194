/*
 * Supplies the settings screen's bindable data and the account-deletion events. The text getters
 * read fields of the current attendee and fall back to localized labels. As a side effect they
 * record whether each field was empty, so the matching colour getters can pick black for empty and
 * medium-low grey otherwise. Two relays carry events to the activity: requestDelete emits on
 * deleteRequested, and deleteAccount emits on deleteCompleted.
 */
package com.dorderix.app.activities.settings;

import android.annotation.SuppressLint;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.blissapplications.android.log.Logger;
import com.dorderix.app.DordeRix;
import com.dorderix.app.managers.data.AttendeeManager;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.managers.messages.UserConsentManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.placeholder.Placeholder;
import com.dorderix.vda.R;

import io.reactivex.Observable;

public class SettingsViewModel extends BasePresenter {

    private final String TAG = "SettingsViewModel";

    /**
     * Used as case labels in resolveAttendeeField; final Strings set from literals are constant
     * variables, which Java requires for string switch cases.
     */
    private final String emailKey = "email";
    private final String nameKey = "name";
    private final String companyKey = "company";
    private final String positionKey = "position";

    /**
     * PublishRelays never terminate and replay nothing, so only subscribers present when an event
     * is emitted receive it.
     */
    private com.jakewharton.rxrelay2.PublishRelay<Placeholder> deleteCompleted = com.jakewharton.rxrelay2.PublishRelay.create();
    private com.jakewharton.rxrelay2.PublishRelay<Placeholder> deleteRequested = com.jakewharton.rxrelay2.PublishRelay.create();

    /**
     * The empty flags are set only inside resolveAttendeeField, so each colour getter reflects the
     * last call to its matching text getter; until then they are false.
     */
    private boolean busy, emailEmpty, nameEmpty, companyEmpty, positionEmpty;

    public String getEmail() {
        return resolveAttendeeField(emailKey, R.string.lbl_settings_email);
    }

    public String getName() {
        return resolveAttendeeField(nameKey, R.string.lbl_settings_name);
    }

    public String getCompany() {
        return resolveAttendeeField(companyKey, R.string.lbl_settings_company);
    }

    public String getPosition() {
        return resolveAttendeeField(positionKey, R.string.lbl_settings_position);
    }

    public
    @ColorRes
    int getEventColor() {
        return EventManager.getInstance().getAccentColor();
    }

    public int getEmailColor() {
        return pickTextColor(emailEmpty);
    }

    public int getNameColor() {
        return pickTextColor(nameEmpty);
    }

    public int getCompanyColor() {
        return pickTextColor(companyEmpty);
    }

    public int getPositionColor() {
        return pickTextColor(positionEmpty);
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
        // Tells the binding that the busy property changed, so bound views refresh.
        notifyPropertyChanged(18);
    }

    public void requestDelete() {
        deleteRequested.accept(new Placeholder());
    }

    @SuppressLint("CheckResult")
    public void deleteAccount() {
        // The consent fetch is subscribed on the io scheduler and its result ignored. The attendee
        // data is cleared and deleteCompleted emitted straight away, without waiting for that
        // call. With no current attendee, only the completion event is sent, and the activity
        // answers it with logout.
        Attendee attendee = AttendeeManager.getInstance().getCurrentAttendee();
        if (attendee != null) {
            String email = attendee.getEmail();
            UserConsentManager.getInstance().fetchUserConsent(email)
                    .doOnSubscribe(disposable -> {
                        addDisposable(disposable);
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(result -> {
                    }, this::onDeleteError);
            clearAttendeeData();
        }
        deleteCompleted.accept(new Placeholder());
    }

    private void onDeleteError(Throwable throwable) throws Exception {
        Logger.error(TAG, "", throwable);
    }

    private void clearAttendeeData() {
        // Reads the current attendee without a null check; deleteAccount calls this only after its
        // own check.
        AttendeeManager.getInstance().getCurrentAttendee().setName(null);
        AttendeeManager.getInstance().getCurrentAttendee().setEmail(null);
    }

    /**
     * Example: with an attendee whose company is empty, companyEmpty becomes true and the
     * localized company label is returned. With no attendee, all four flags are reset to false,
     * all four properties are notified and the label is returned. An unknown type leaves value
     * null and returns the fallback without touching any flag.
     */
    private String resolveAttendeeField(String type, int fallbackResource) {
        String fallback = DordeRix.getAppContext().getString(fallbackResource);
        String value = null;

        Attendee attendee = AttendeeManager.getInstance().getCurrentAttendee();
        if (attendee != null) {
            switch (type) {
                case emailKey:
                    value = attendee.getEmail();
                    emailEmpty = TextUtils.isEmpty(value);
                    notifyPropertyChanged(6);
                    break;
                case nameKey:
                    value = attendee.getName();
                    nameEmpty = TextUtils.isEmpty(value);
                    notifyPropertyChanged(13);
                    break;
                case companyKey:
                    value = attendee.getCompany();
                    companyEmpty = TextUtils.isEmpty(value);
                    notifyPropertyChanged(5);
                    break;
                case positionKey:
                    value = attendee.getJob();
                    positionEmpty = TextUtils.isEmpty(value);
                    notifyPropertyChanged(14);
                    break;
            }
        } else {
            emailEmpty = false;
            companyEmpty = false;
            nameEmpty = false;
            positionEmpty = false;

            notifyPropertyChanged(6);
            notifyPropertyChanged(5);
            notifyPropertyChanged(13);
            notifyPropertyChanged(14);
        }

        // TextUtils.isEmpty treats null and "" alike, so either one yields the fallback label.
        return value != null && !TextUtils.isEmpty(value) ? value : fallback;
    }

    private int pickTextColor(boolean isEmpty) {
        // The resource is resolved to a colour int through the app context, so bindings receive a
        // ready colour, not a resource id.
        int res = isEmpty ? R.color.emb_black : R.color.emb_grey_medium_low;
        return ContextCompat.getColor(DordeRix.getAppContext(), res);
    }

    /**
     * Returned as a plain Observable, so the relay's accept method is not part of the type callers
     * see.
     */
    public Observable <Placeholder> observeDeleteCompleted() {
        return deleteCompleted;
    }

    public Observable<Placeholder> observeDeleteRequested() {
        return deleteRequested;
    }
}
