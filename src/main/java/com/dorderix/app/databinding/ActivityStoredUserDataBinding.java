/*
 * Keeps the views of a stored-user-data screen in step with one SettingsViewModel. The constructor
 * looks up sixteen views. setSettings stores the model and registers it in observation slot 0, so
 * the model's property changes reach onFieldChange. Each property change, or a replacement of the
 * whole model, ORs one bit into dirtyFlags; the next executeBindings pass snapshots and clears
 * those bits, calls only the getters whose bits are set and pushes the values into the views.
 * Input also flows back: toggling consentSwitch writes its state through setBusy, and tapping
 * actionButton calls requestDelete, in both cases only while a model is set.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dorderix.app.activities.settings.SettingsViewModel;
import com.dorderix.app.styles.TextStyles;
import com.dorderix.app.views.ButtonWrapper;
import com.dorderix.vda.R;

public class ActivityStoredUserDataBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * There are no included sub-layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots in the bindings array for views that are found by id rather than by
     * binding tag; slots 11 to 15 are filled this way.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.activity_stored_user_data_root, 12);
        sViewsWithIds.put(R.id.activity_stored_user_data_calendar_switch_textView, 13);
        sViewsWithIds.put(R.id.activity_stored_user_data_terms_authorization_textView, 14);
        sViewsWithIds.put(R.id.activity_stored_user_data_delete_note_textView, 15);
    }
    @NonNull
    public final AppCompatTextView calendarHeaderText;
    @NonNull
    public final SwitchCompat calendarSwitch;
    @NonNull
    public final AppCompatTextView companyText;
    @NonNull
    public final AppCompatTextView emailText;
    @NonNull
    public final AppCompatTextView dataHeaderText;
    @NonNull
    public final AppCompatTextView positionText;
    @NonNull
    public final AppCompatTextView nameText;
    @NonNull
    public final ButtonWrapper actionButton;
    @NonNull
    public final AppCompatTextView deleteHeaderText;
    @NonNull
    public final AppCompatTextView deleteNoteText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView termsAuthorizationText;
    @NonNull
    public final AppCompatTextView consentHeaderText;
    @NonNull
    public final SwitchCompat consentSwitch;
    @Nullable
    public final View toolbar;
    /**
     * This is the only bound variable; it is null until setSettings is called, and every read of
     * it below checks for null first.
     */
    @Nullable
    private SettingsViewModel settings;
    @NonNull
    private final LinearLayout rootView;
    /**
     * Two-way link for consentSwitch: when the switch's checked state changes, its binding adapter
     * calls this, and the new state is copied into the model's busy property. If no model is set,
     * the change is dropped.
     */
    private android.databinding.InverseBindingListener switchListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean consented = consentSwitch.isChecked();
            SettingsViewModel vm = settings;
            if (vm != null) {
                vm.setBusy(consented);
            }
        }
    };
    /**
     * Shared click handler. The source id 1 it is built with comes back as sourceId in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener clickListener;
    /**
     * Pending-update bits: 0x1 model replaced or changed as a whole, 0x2 emailColor, 0x4
     * nameColor, 0x8 companyColor, 0x10 positionColor, 0x20 busy, 0x40 full rebind. The value is
     * -1 (every bit) until the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;
    public ActivityStoredUserDataBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observation slots; setSettings uses slot 0.
        super(bindingComponent, root, 1);
        // 16 is the number of view slots, indexed 0 to 15; each one is cast below to its view
        // type.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.calendarHeaderText = (AppCompatTextView) bindings[1];
        // Views found by tag have that tag cleared once mapped; the views found by id (slots 11 to
        // 15) are not passed to setTag(null).
        this.calendarHeaderText.setTag(null);
        this.calendarSwitch = (SwitchCompat) bindings[13];
        this.companyText = (AppCompatTextView) bindings[5];
        this.companyText.setTag(null);
        this.emailText = (AppCompatTextView) bindings[3];
        this.emailText.setTag(null);
        this.dataHeaderText = (AppCompatTextView) bindings[2];
        this.dataHeaderText.setTag(null);
        this.positionText = (AppCompatTextView) bindings[6];
        this.positionText.setTag(null);
        this.nameText = (AppCompatTextView) bindings[4];
        this.nameText.setTag(null);
        this.actionButton = (ButtonWrapper) bindings[10];
        this.actionButton.setTag(null);
        this.deleteHeaderText = (AppCompatTextView) bindings[9];
        this.deleteHeaderText.setTag(null);
        this.deleteNoteText = (AppCompatTextView) bindings[15];
        this.rootLayout = (ConstraintLayout) bindings[12];
        this.termsAuthorizationText = (AppCompatTextView) bindings[14];
        this.consentHeaderText = (AppCompatTextView) bindings[7];
        this.consentHeaderText.setTag(null);
        this.consentSwitch = (SwitchCompat) bindings[8];
        this.consentSwitch.setTag(null);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.toolbar = (View) bindings[11];
        setRootTag(root);
        // The listener is created before invalidateAll so the first executeBindings pass, driven
        // by bit 0x40, can attach it to actionButton.
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them: 0x40 alone makes every branch in
                // executeBindings run, because each mask there includes it.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the writers use, so a bit set on another thread is seen
            // here.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 21 is the id of this binding's one variable; any other id is reported as not set.
        if (21 == variableId) {
            setSettings((SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSettings(@Nullable SettingsViewModel Settings) {
        // Moves observation slot 0 from the old model to the new one, or to none when the argument
        // is null, so only the current model's changes mark this binding dirty.
        updateRegistration(0, Settings);
        this.settings = Settings;
        synchronized(this) {
            // 0x1 is part of every mask in executeBindings, so a new model refreshes every value
            // it shows.
            dirtyFlags |= 0x1L;
        }
        // 21 is the variable id; this tells observers of the binding that its settings variable
        // changed.
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot, so any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeSettings((SettingsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps the model's property ids to dirty bits. Returning true asks the base class for a
     * rebind; returning false ignores the change. Example: a change on field 13 sets 0x4, so the
     * next pass recomputes only nameText's color (mask 0x45). Field 0 stands for the whole model
     * and sets 0x1, the same bit setSettings uses.
     */
    private boolean onChangeSettings(SettingsViewModel Settings, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 6: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 13: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 5: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 14: {
                synchronized(this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
            case 18: {
                synchronized(this) {
                        dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change that arrives during this pass
        // sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SettingsViewModel settings = this.settings;
        // Defaults used when the model is null: every view gets null text and color 0, and the
        // switch is unchecked.
        String settingsName = null;
        String settingsEmail = null;
        String settingsCompany = null;
        int eventColorGetValue = 0;
        String settingsPosition = null;
        int nameColorGetValue = 0;
        int companyColorGetValue = 0;
        int positionColorGetValue = 0;
        int emailColorGetValue = 0;
        boolean settingsBusy = false;
        // 0x7f covers all seven bits; if none is set, nothing is read.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Name, email, company, position and eventColor are re-read only on a model
            // replacement or a full rebind (0x41), never on a single-field change.
            if ((dirtyFlags & 0x41L) != 0) {
                    if (settings != null) {
                        // read Settings.name
                        settingsName = settings.getName();
                        // read Settings.eventColor
                        eventColorGetValue = settings.getEventColor();
                        // read Settings.email
                        settingsEmail = settings.getEmail();
                        // read Settings.company
                        settingsCompany = settings.getCompany();
                        // read Settings.position
                        settingsPosition = settings.getPosition();
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                    if (settings != null) {
                        // read Settings.busy
                        settingsBusy = settings.isBusy();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                    if (settings != null) {
                        // read Settings.nameColor
                        nameColorGetValue = settings.getNameColor();
                    }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                    if (settings != null) {
                        // read Settings.positionColor
                        positionColorGetValue = settings.getPositionColor();
                    }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                    if (settings != null) {
                        // read Settings.emailColor
                        emailColorGetValue = settings.getEmailColor();
                    }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                    if (settings != null) {
                        // read Settings.companyColor
                        companyColorGetValue = settings.getCompanyColor();
                    }
            }
        }
        // The one eventColor value colors four header texts and the action button background.
        if ((dirtyFlags & 0x41L) != 0) {
            this.calendarHeaderText.setTextColor(eventColorGetValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.companyText, settingsCompany);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailText, settingsEmail);
            this.dataHeaderText.setTextColor(eventColorGetValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.positionText, settingsPosition);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, settingsName);
            TextStyles.setButtonBackground(this.actionButton, eventColorGetValue);
            this.deleteHeaderText.setTextColor(eventColorGetValue);
            this.consentHeaderText.setTextColor(eventColorGetValue);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            this.companyText.setTextColor(companyColorGetValue);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            this.emailText.setTextColor(emailColorGetValue);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.positionText.setTextColor(positionColorGetValue);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            this.nameText.setTextColor(nameColorGetValue);
        }
        // Listeners are attached only on a full rebind, since they do not depend on the model.
        if ((dirtyFlags & 0x40L) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
            // Passes null for the plain change listener; switchListener receives the
            // inverse-binding callback.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.consentSwitch, (CompoundButton.OnCheckedChangeListener) null, switchListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Example: with only 0x20 pending after a busy change, 0x20 & 0x61 is nonzero, so the
            // switch is set from isBusy while every other branch is skipped.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.consentSwitch, settingsBusy);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is not checked because clickListener is the only callback here. The model is
        // read once into a local so the null check and the call use the same reference.
        SettingsViewModel settings = this.settings;
        // settings != null
        boolean settingsJavaLangObjectNull = false;



        settingsJavaLangObjectNull = (settings) != (null);
        if (settingsJavaLangObjectNull) {


            settings.requestDelete();
        }
    }
}
