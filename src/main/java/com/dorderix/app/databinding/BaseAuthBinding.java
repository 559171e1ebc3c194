/*
 * Binds the authentication layout to an AuthPresenter and the AuthenticationModel it returns,
 * keeping both directions in step. setPresenter and change callbacks from the presenter or model
 * OR bits into mDirtyFlags; requestRebind then leads to executeBindings, which takes and clears
 * those bits and refreshes only the views whose mask matches. Typed text flows back through
 * inputTextWatcher into the model, and clicks on the icon, submit button and link are dispatched
 * by source id to the presenter. With no presenter set, colors are bound as 0, texts as null and
 * the submit button is disabled.
 */
package com.dorderix.app.databinding;

/**
 * Acts as the Listener for the three OnClickListener instances built in the constructor, so every
 * bound click ends in _internalCallbackOnClick carrying the source id that listener was created
 * with.
 */
public class BaseAuthBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views found only by resource id get slots 9 to 13 of the bindings array, after the tagged
     * views in slots 0 to 8; none of these five receives a bound value in executeBindings, they
     * are only exposed as fields.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dorderix.vda.R.id.base_auth_root_RelativeLayout, 9);
        sViewsWithIds.put(com.dorderix.vda.R.id.base_auth_logo_ImageView, 10);
        sViewsWithIds.put(com.dorderix.vda.R.id.base_auth_logo_LinearLayout, 11);
        sViewsWithIds.put(com.dorderix.vda.R.id.base_auth_container_LinearLayout, 12);
        sViewsWithIds.put(com.dorderix.vda.R.id.base_auth_loading_ImageView, 13);
    }
    // views
    @android.support.annotation.NonNull
    public final com.dorderix.app.views.ButtonWrapper submitButton;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout containerLayout;
    @android.support.annotation.NonNull
    public final com.blissapplications.android.views.TextViewPlus linkTextView;
    @android.support.annotation.NonNull
    public final com.blissapplications.android.views.TextViewPlus loadingText;
    @android.support.annotation.NonNull
    public final android.widget.ImageView logoImage;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout logoContainer;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rootLayout;
    @android.support.annotation.NonNull
    public final com.blissapplications.android.views.TextViewPlus subtitleText;
    @android.support.annotation.NonNull
    public final com.blissapplications.android.views.TextViewPlus salutationText;
    @android.support.annotation.NonNull
    public final com.blissapplications.android.views.TextViewPlus errorText;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputEditText inputField;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputLayout inputLayout;
    @android.support.annotation.NonNull
    private final android.widget.ScrollView scrollView;
    @android.support.annotation.NonNull
    private final com.dorderix.app.views.IconWrapper iconButton;
    /**
     * The three click listeners are built once in the constructor and attached in executeBindings
     * only when the invalidate-all bit 0x8 is set, so ordinary rebinds never reattach them.
     */
    @android.support.annotation.Nullable
    private final android.view.View.OnClickListener linkClickListener;
    @android.support.annotation.Nullable
    private final android.view.View.OnClickListener iconClickListener;
    @android.support.annotation.Nullable
    private final android.view.View.OnClickListener submitClickListener;
    // variables
    @android.support.annotation.Nullable
    private com.dorderix.app.presenter.auth.AuthPresenter mPresenter;
    // listeners
    private android.databinding.InverseBindingListener inputTextWatcher = new android.databinding.InverseBindingListener() {
        // Reverse direction of the input field's binding: reads the field's current text and
        // stores it as the model's input text, the same value executeBindings later writes back
        // into the field from model.getInputText().
        @Override
        public void onChange() {
            // Inverse of presenter.model.inputText
            java.lang.String callbackArg0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(inputField);
            // presenter != null
            boolean presenterJavaLangObjectNull = false;
            // presenter
            com.dorderix.app.presenter.auth.AuthPresenter presenter = mPresenter;
            // presenter.model != null
            boolean modelJavaLangObjectNull = false;
            // presenter.model
            com.dorderix.app.models.AuthenticationModel presenterModel = null;



            presenterJavaLangObjectNull = (presenter) != (null);
            // If either the presenter or its model is null the typed text is dropped: there is
            // nowhere to store it and nothing here retries later.
            if (presenterJavaLangObjectNull) {


                presenterModel = presenter.getModel();

                modelJavaLangObjectNull = (presenterModel) != (null);
                if (modelJavaLangObjectNull) {




                    presenterModel.setInputText(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };

    /**
     * Order matters: map the layout into slots, cast each slot to its field, clear the binding
     * tags, set the root tag, build the click listeners, and only then call invalidateAll so the
     * first executeBindings pass fills every view.
     */
    public BaseAuthBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull android.view.View root) {
        // The 2 is the number of observed objects, matching local ids 0 (the model) and 1 (the
        // presenter) used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2);
        // 14 slots: 9 tagged views plus the 5 listed in sViewsWithIds; each cast below must match
        // the view type at its slot, or construction throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, includes, sViewsWithIds);
        this.submitButton = (com.dorderix.app.views.ButtonWrapper) bindings[6];
        // Only tagged views have their binding tag cleared after mapping; id-only views such as
        // containerLayout and logoImage keep their tags.
        this.submitButton.setTag(null);
        this.containerLayout = (android.widget.LinearLayout) bindings[12];
        this.linkTextView = (com.blissapplications.android.views.TextViewPlus) bindings[7];
        this.linkTextView.setTag(null);
        this.loadingText = (com.blissapplications.android.views.TextViewPlus) bindings[13];
        this.logoImage = (android.widget.ImageView) bindings[10];
        this.logoContainer = (android.widget.LinearLayout) bindings[11];
        this.rootLayout = (android.widget.RelativeLayout) bindings[9];
        this.subtitleText = (com.blissapplications.android.views.TextViewPlus) bindings[3];
        this.subtitleText.setTag(null);
        this.salutationText = (com.blissapplications.android.views.TextViewPlus) bindings[2];
        this.salutationText.setTag(null);
        this.errorText = (com.blissapplications.android.views.TextViewPlus) bindings[8];
        this.errorText.setTag(null);
        this.inputField = (android.support.design.widget.TextInputEditText) bindings[5];
        this.inputField.setTag(null);
        this.inputLayout = (android.support.design.widget.TextInputLayout) bindings[4];
        this.inputLayout.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.iconButton = (com.dorderix.app.views.IconWrapper) bindings[1];
        this.iconButton.setTag(null);
        setRootTag(root);
        // listeners
        this.linkClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Source ids 3, 1 and 2 select the case in _internalCallbackOnClick: the link leads to
        // onForgotPassword, the icon to close, the submit button to onPrimaryAction.
        this.iconClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.submitClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs 0x8, replacing the all-ones initial value and any pending
            // bits; that is enough because every mask tested in executeBindings (0xa, 0xb, 0xf and
            // 0x8) contains 0x8, so all blocks run.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including bits ORed in after the last executeBindings
            // pass cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only variable id 21, the same id setPresenter announces, casting the value to
        // AuthPresenter; any other id returns false and changes nothing, and a value of another
        // type for id 21 throws ClassCastException.
        if (21 == variableId) {
            setPresenter((com.dorderix.app.presenter.auth.AuthPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@android.support.annotation.Nullable com.dorderix.app.presenter.auth.AuthPresenter Presenter) {
        // Moves observation slot 1 to the new presenter before storing it, so later
        // whole-presenter changes arrive through onPresenterChanged from this object.
        updateRegistration(1, Presenter);
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x2 lies in masks 0xa, 0xb and 0xf, so the next pass rereads colors, theme
            // style, model texts and validity; only the listener block under 0x8 is skipped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the model registered in executeBindings and 1 the presenter registered in
        // setPresenter; returning true asks for a rebind, false means the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onModelChanged((com.dorderix.app.models.AuthenticationModel) object, fieldId);
            case 1 :
                return onPresenterChanged((com.dorderix.app.presenter.auth.AuthPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(com.dorderix.app.models.AuthenticationModel Model, int fieldId) {
        // fieldId 0 marks the whole model as changed and sets 0x1, which masks 0xb and 0xf
        // contain: texts, icon and validity are reread, while the 0xa color block is skipped.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 20) {
            // Property 20 sets 0x4, which only the 0xf masks contain, so such a change rereads
            // isValidInput and updates the submit button's enabled state without touching texts or
            // colors.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onPresenterChanged(com.dorderix.app.presenter.auth.AuthPresenter Presenter, int fieldId) {
        // Only a whole-presenter change (fieldId 0) is acted on; any other presenter property
        // returns false and triggers no refresh of the colors.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the same lock the setters use, so a change reported
        // while this pass runs sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String inputFieldComDorderixAppModelsAuthenticationModelInputText = null;
        com.dorderix.app.presenter.auth.AuthPresenter presenter = mPresenter;
        int presenterSecondaryColorAndroidColorTransparentAndroidColorTransparent = 0;
        int presenterThemeStyleLinkTextViewDordeRixVdaRColorGreenAndroidColorTransparent = 0;
        com.dorderix.app.models.AuthenticationModel model = null;
        int presenterPrimaryColorInputFieldDordeRixVdaRColorRedAndroidColorTransparent = 0;
        int modelIconDrawableAndroidColorTransparentAccountCircleBClassPhoneAndroidColorTransparent = 0;
        java.lang.String inputLayoutComDorderixAppModelsAuthenticationModelSalutDordeRixVdaRStringAuthInvitationUnderstandpurposeTextTodoCheckSalut = null;
        java.lang.String submitButtonComDorderixAppModelsAuthenticationModelButtonTextAndroidTextTodoCheckButtonText = null;
        boolean modelIsValidInputLinkTextViewFalse = false;
        java.lang.String linkTextViewComDorderixAppModelsAuthenticationModelLinkText = null;
        java.lang.String subtitleTextAndroidStringThisIsNotARealNotAccountBClassName = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xa means presenter (0x2) or invalidate-all (0x8); a model-only change (0x1) skips
            // these reads and leaves the colors at 0, which the color block at the end never
            // applies because it uses the same 0xa mask.
            if ((dirtyFlags & 0xaL) != 0) {
                if (presenter != null) {
                    // read presenter.secondaryColor
                    presenterSecondaryColorAndroidColorTransparentAndroidColorTransparent = presenter.getSecondaryColor();
                    // read presenter.primaryColor
                    presenterPrimaryColorInputFieldDordeRixVdaRColorRedAndroidColorTransparent = presenter.getPrimaryColor();
                }
            }
            // Theme style is read under 0xb rather than 0xa because setIconStyle, in the 0xb
            // block, also needs it when only the model changed.
            if ((dirtyFlags & 0xbL) != 0) {
                if (presenter != null) {
                    // read presenter.themeStyle
                    presenterThemeStyleLinkTextViewDordeRixVdaRColorGreenAndroidColorTransparent = presenter.getThemeStyle();
                }
            }
            if (presenter != null) {
                // read presenter.model
                model = presenter.getModel();
            }
            // Re-registering slot 0 on every pass moves observation to whatever model the
            // presenter now returns, so a replaced model is picked up once any rebind runs.
            updateRegistration(0, model);

            // 0xb covers model, presenter and invalidate-all; for example a whole-model change
            // sets 0x1, 0x1 & 0xb is nonzero, so all five texts and the icon are reread.
            if ((dirtyFlags & 0xbL) != 0) {
                if (model != null) {
                    // read presenter.model.iconDrawable
                    modelIconDrawableAndroidColorTransparentAccountCircleBClassPhoneAndroidColorTransparent = model.getIconDrawable();
                    // read presenter.model.inputText
                    inputFieldComDorderixAppModelsAuthenticationModelInputText = model.getInputText();
                    // read presenter.model.salut
                    inputLayoutComDorderixAppModelsAuthenticationModelSalutDordeRixVdaRStringAuthInvitationUnderstandpurposeTextTodoCheckSalut = model.getSalut();
                    // read presenter.model.buttonText
                    submitButtonComDorderixAppModelsAuthenticationModelButtonTextAndroidTextTodoCheckButtonText = model.getButtonText();
                    // read presenter.model.linkText
                    linkTextViewComDorderixAppModelsAuthenticationModelLinkText = model.getLinkText();
                    // read presenter.model.salutSubtitle
                    subtitleTextAndroidStringThisIsNotARealNotAccountBClassName = model.getSalutSubtitle();
                }
            }

            // Validity is read whenever any bit in 0xf is set, since bit 0x4 (property 20) drives
            // only this value.
            if (model != null) {
                // read presenter.model.isValidInput()
                modelIsValidInputLinkTextViewFalse = model.isValidInput();
            }
        }
        // Primary color goes to the salutation and input text, secondary to the subtitle, error
        // text and first hint color; theme style colors the button background, link text, password
        // toggle and second hint color.
        if ((dirtyFlags & 0xaL) != 0) {

            com.dorderix.app.styles.TextStyles.setButtonBackground(this.submitButton, presenterThemeStyleLinkTextViewDordeRixVdaRColorGreenAndroidColorTransparent);
            this.linkTextView.setTextColor(presenterThemeStyleLinkTextViewDordeRixVdaRColorGreenAndroidColorTransparent);
            com.dorderix.app.styles.TextStyles.setTextColorRes(this.subtitleText, presenterSecondaryColorAndroidColorTransparentAndroidColorTransparent);
            com.dorderix.app.styles.TextStyles.setTextColorRes(this.salutationText, presenterPrimaryColorInputFieldDordeRixVdaRColorRedAndroidColorTransparent);
            com.dorderix.app.styles.TextStyles.setTextColorRes(this.errorText, presenterSecondaryColorAndroidColorTransparentAndroidColorTransparent);
            com.dorderix.app.styles.TextStyles.setTextColorRes(this.inputField, presenterPrimaryColorInputFieldDordeRixVdaRColorRedAndroidColorTransparent);
            com.dorderix.app.styles.TextStyles.setPasswordToggleTint(this.inputLayout, presenterThemeStyleLinkTextViewDordeRixVdaRColorGreenAndroidColorTransparent);
            com.dorderix.app.styles.TextStyles.setHintColors(this.inputLayout, presenterSecondaryColorAndroidColorTransparentAndroidColorTransparent, presenterThemeStyleLinkTextViewDordeRixVdaRColorGreenAndroidColorTransparent);
        }
        // Runs only on invalidate-all, which the constructor triggers, so the listeners and the
        // text watcher are attached once per invalidateAll call.
        if ((dirtyFlags & 0x8L) != 0) {

            this.submitButton.setOnClickListener(this.submitClickListener);
            this.linkTextView.setOnClickListener(this.linkClickListener);
            // inputTextWatcher is passed as the inverse-binding listener, which routes typed text
            // to its onChange; the other three callbacks are null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputTextWatcher);
            this.iconButton.setIconClickListener(this.iconClickListener);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Mask 0xf contains every bit, so the enabled state is pushed on every pass; with no
            // presenter or model it is false.
            this.submitButton.setButtonEnabled(modelIsValidInputLinkTextViewFalse);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.submitButton.setText(submitButtonComDorderixAppModelsAuthenticationModelButtonTextAndroidTextTodoCheckButtonText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.linkTextView, linkTextViewComDorderixAppModelsAuthenticationModelLinkText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleTextAndroidStringThisIsNotARealNotAccountBClassName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.salutationText, inputLayoutComDorderixAppModelsAuthenticationModelSalutDordeRixVdaRStringAuthInvitationUnderstandpurposeTextTodoCheckSalut);
            // The input field is both written here from the model and read back by
            // inputTextWatcher, which keeps the model's text and the field matching in both
            // directions.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.inputField, inputFieldComDorderixAppModelsAuthenticationModelInputText);
            com.dorderix.app.styles.TextStyles.setIconStyle(this.iconButton, modelIconDrawableAndroidColorTransparentAccountCircleBClassPhoneAndroidColorTransparent, presenterThemeStyleLinkTextViewDordeRixVdaRColorGreenAndroidColorTransparent);
        }
    }
    // click callbacks, dispatched by source id
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        com.dorderix.app.presenter.auth.AuthPresenter presenter = mPresenter;



        // The presenter is read once before the switch; each case ignores the click when it is
        // null, and an id other than 1, 2 or 3 does nothing.
        switch(sourceId) {
            case 3: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onForgotPassword();
                }
                break;
            }
            case 1: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.close();
                }
                break;
            }
            case 2: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onPrimaryAction();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter.model
        flag 1 (0x2L): presenter
        flag 2 (0x4L): presenter.model property 20
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
