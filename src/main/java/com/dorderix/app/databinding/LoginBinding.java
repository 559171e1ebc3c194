/*
 * Binds the email login screen to an EmailEntryPresenter held as observed local field 0, with
 * two-way binding on the email field and the terms check box. Edits to the email field and taps on
 * the check box reach the presenter through the two inverse listeners, and presenter changes come
 * back through onFieldChange. onFieldChange sets bits 0x1, 0x2 or 0x4, invalidateAll() sets 0x8,
 * and executeBindings() applies only the groups whose masks meet the set bits. Clicks on the login
 * button and the forgot-password text come in through _internalCallbackOnClick with ids 1 and 2.
 */
package com.dorderix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dorderix.app.presenter.auth.EmailEntryPresenter;
import com.dorderix.app.views.ButtonWrapper;
import com.dorderix.vda.R;

public class LoginBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These six views are looked up by id at indexes 6 to 11, so the constructor keeps them
        // without clearing a tag.
        sViewsWithIds.put(R.id.login_root_RelativeLayout, 6);
        sViewsWithIds.put(R.id.login_logo_ImageView, 7);
        sViewsWithIds.put(R.id.login_main_container, 8);
        sViewsWithIds.put(R.id.login_container_LinearLayout, 9);
        sViewsWithIds.put(R.id.login_loading_ImageView, 10);
        sViewsWithIds.put(R.id.login_PoweredByView, 11);
    }
    
    /**
     * All bits set until the constructor's invalidateAll() narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;
    
    @Nullable
    private EmailEntryPresenter mViewModel;
    
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    
    @NonNull
    public final com.dorderix.app.views.ButtonWrapper loginButton;
    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox termsCheckBox;
    @NonNull
    public final android.widget.LinearLayout loginContainer;
    @NonNull
    public final com.blissapplications.android.views.TextViewPlus forgotPasswordTextView;
    @NonNull
    public final ImageView loadingImageView;
    @NonNull
    public final android.widget.ImageView logoImageView;
    @NonNull
    public final android.widget.LinearLayout mainContainer;
    @NonNull
    public final com.dorderix.app.views.PoweredByView poweredByView;
    @NonNull
    public final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final android.support.design.widget.TextInputEditText emailEditText;
    @NonNull
    private final android.widget.ScrollView scrollView;
    @NonNull
    private final android.support.design.widget.TextInputLayout emailInputLayout;
    /**
     * Handed to the check box and the edit text only during a full rebind (bit 0x8), together with
     * the click callbacks.
     */
    private InverseBindingListener mInverseCheckedListener;
    private InverseBindingListener mInverseTextListener;
    
    public LoginBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 1);
        // Created before the bindings are mapped; the check box is only looked up when onChange
        // runs. A user toggle is written back through setTermsAccepted and read again through
        // isTermsAccepted.
        this.mInverseCheckedListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Reads the check box's current state when it changes and writes it to the
                // presenter; with no presenter the change is dropped.
                final boolean checked = LoginBinding.this.termsCheckBox.isChecked();
                final EmailEntryPresenter mViewModel = LoginBinding.this.mViewModel;
                boolean hasViewModel = false;
                if (mViewModel != null) {
                    hasViewModel = true;
                }
                if (hasViewModel) {
                    mViewModel.setTermsAccepted(checked);
                }
            }
        };
        this.mInverseTextListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Takes the edit text's current text as a String and passes it to setEmail; with
                // no presenter the edit is dropped.
                final String email = TextViewBindingAdapter.getTextString(LoginBinding.this.emailEditText);
                final EmailEntryPresenter mViewModel = LoginBinding.this.mViewModel;
                boolean hasViewModel = false;
                if (mViewModel != null) {
                    hasViewModel = true;
                }
                if (hasViewModel) {
                    mViewModel.setEmail(email);
                }
            }
        };
        // Maps 12 views: indexes 0 to 5 are tagged views whose tags are cleared below, and 6 to 11
        // come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, LoginBinding.sIncludes, LoginBinding.sViewsWithIds);
        this.loginButton = (ButtonWrapper)bindings[3];
        this.loginButton.setTag((Object)null);
        this.termsCheckBox = (android.support.v7.widget.AppCompatCheckBox)bindings[4];
        this.termsCheckBox.setTag((Object)null);
        this.loginContainer = (android.widget.LinearLayout)bindings[9];
        this.forgotPasswordTextView = (com.blissapplications.android.views.TextViewPlus)bindings[5];
        this.forgotPasswordTextView.setTag((Object)null);
        this.loadingImageView = (ImageView)bindings[10];
        this.logoImageView = (android.widget.ImageView)bindings[7];
        this.mainContainer = (android.widget.LinearLayout)bindings[8];
        this.poweredByView = (com.dorderix.app.views.PoweredByView)bindings[11];
        this.rootLayout = (android.support.constraint.ConstraintLayout)bindings[6];
        this.emailEditText = (android.support.design.widget.TextInputEditText)bindings[2];
        this.emailEditText.setTag((Object)null);
        this.scrollView = (android.widget.ScrollView)bindings[0];
        this.scrollView.setTag((Object)null);
        this.emailInputLayout = (android.support.design.widget.TextInputLayout)bindings[1];
        this.emailInputLayout.setTag((Object)null);
        setRootTag(root);
        this.mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is inside every mask in executeBindings(), so this forces a complete rebind.
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 21 is the id of this binding's one variable; any other id is reported as not set.
        if (21 == variableId) {
            setViewModel((EmailEntryPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setViewModel(@Nullable final EmailEntryPresenter viewModel) {
        // Registers the presenter under local field 0, so its property changes reach
        // onChangeViewModel.
        this.updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 falls inside masks 0xD, 0x9 and 0xF but not 0x8. A new presenter refreshes
            // colors, email, check box and button state but does not reattach listeners, which
            // read mViewModel when they fire.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(21);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeViewModel((EmailEntryPresenter)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Field 0 is a whole-object change, field 7 sets 0x2 and field 19 sets 0x4; any other id
     * returns false and causes no rebind.
     */
    private boolean onChangeViewModel(final EmailEntryPresenter mViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        // Bit 0x2 is only inside mask 0xF. When field 7 fires, canSubmit() is re-read, but the
        // email text is not pushed back into the edit text, because that needs 0x1 or 0x8.
        if (fieldId == 7) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (fieldId == 19) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final EmailEntryPresenter mViewModel = this.mViewModel;
        boolean checked = false;
        String email = null;
        boolean submitEnabled = false;
        int secondaryColor = 0;
        int textColor = 0;
        int themeColor = 0;
        // Each dirty bit selects which values are read and which views are refreshed.
        final long checkedFlags = mDirtyFlags & 0xDL;
        if (checkedFlags != 0L && mViewModel != null) {
            checked = mViewModel.isTermsAccepted();
        }
        // 0x9 means a new presenter or a full rebind; colors and the email text are not tied to
        // any single-property bit.
        if ((mDirtyFlags & 0x9L) != 0x0L && mViewModel != null) {
            textColor = mViewModel.getPrimaryColor();
            email = mViewModel.getEmail();
            themeColor = mViewModel.getThemeStyle();
            secondaryColor = mViewModel.getSecondaryColor();
        }
        // 0xF adds 0x2 and 0x4: field 7 re-evaluates only the login button state, and field 19
        // re-evaluates it too, since submitting needs the check box.
        if ((mDirtyFlags & 0xFL) != 0x0L && mViewModel != null) {
            submitEnabled = mViewModel.canSubmit();
        }
        if ((mDirtyFlags & 0x9L) != 0x0L) {
            // themeColor comes from getThemeStyle(). It feeds the button background, the
            // forgot-password text color and the hint colors below.
            com.dorderix.app.styles.TextStyles.setButtonBackground(this.loginButton, themeColor);
            com.dorderix.app.styles.TextStyles.setTextColorRes(this.termsCheckBox, secondaryColor);
            this.forgotPasswordTextView.setTextColor(themeColor);
            TextViewBindingAdapter.setText(this.emailEditText, email);
            com.dorderix.app.styles.TextStyles.setTextColorRes(this.emailEditText, textColor);
            com.dorderix.app.styles.TextStyles.setHintColors(this.emailInputLayout, secondaryColor, themeColor);
        }
        // Only a full rebind attaches the click callbacks and the two inverse listeners.
        if ((mDirtyFlags & 0x8L) != 0x0L) {
            this.loginButton.setOnClickListener(this.mCallback1);
            CompoundButtonBindingAdapter.setListeners(this.termsCheckBox, (CompoundButton.OnCheckedChangeListener)null, this.mInverseCheckedListener);
            this.forgotPasswordTextView.setOnClickListener(this.mCallback2);
            TextViewBindingAdapter.setTextWatcher(this.emailEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.mInverseTextListener);
        }
        if ((mDirtyFlags & 0xFL) != 0x0L) {
            // With no presenter, submitEnabled stays false, so the button is disabled.
            this.loginButton.setButtonEnabled(submitEnabled);
        }
        // Inside 0xD, field 19 re-reads the check box state; field 7 leaves it alone.
        if (checkedFlags != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.termsCheckBox, checked);
        }
    }
    
    /**
     * The login button (id 1) submits and the forgot-password text (id 2) calls onForgotPassword.
     * If there is no view model, the click is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(final int callbackId, final View view) {
        boolean hasViewModel = false;
        switch (callbackId) {
            case 1: {
                // mViewModel is read when the click happens, so the presenter set most recently
                // receives it.
                final EmailEntryPresenter mViewModel = this.mViewModel;
                hasViewModel = false;
                if (mViewModel != null) {
                    hasViewModel = true;
                }
                if (hasViewModel) {
                    mViewModel.submit();
                    break;
                }
                break;
            }
            case 2: {
                final EmailEntryPresenter mViewModel2 = this.mViewModel;
                hasViewModel = false;
                if (mViewModel2 != null) {
                    hasViewModel = true;
                }
                if (hasViewModel) {
                    mViewModel2.onForgotPassword();
                    break;
                }
                break;
            }
        }
    }
}
