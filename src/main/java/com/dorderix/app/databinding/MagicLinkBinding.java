/*
 * Binds the magic link layout to a MagicLinkPresenter and the MagicLinkModel it returns,
 * refreshing views from presenter colors and from model texts, images and section flags. Presenter
 * and model change callbacks set bits in mDirtyFlags; executeBindings takes and clears them and
 * runs only the blocks whose mask matches, so a change of model property 17 rewrites just the
 * subtitle and property 12 just the terms link text. Clicks on the icon, action button and terms
 * link are routed by source id to the presenter; unlike the input screen there is no view-to-model
 * direction.
 */
package com.dorderix.app.databinding;

/**
 * Acts as the Listener for the three OnClickListener instances built in the constructor, so each
 * bound click reaches _internalCallbackOnClick with its source id.
 */
public class MagicLinkBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No id-only views here: all ten views are tagged and land in slots 0 to 9 of the bindings
     * array.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @android.support.annotation.NonNull
    public final com.dorderix.app.views.IconWrapper iconView;
    @android.support.annotation.NonNull
    public final com.dorderix.app.views.ButtonWrapper actionButton;
    @android.support.annotation.NonNull
    public final android.widget.ImageView logoImage;
    @android.support.annotation.NonNull
    public final com.blissapplications.android.views.TextViewPlus termsLinkText;
    @android.support.annotation.NonNull
    public final com.dorderix.app.views.PoweredByView poweredByView;
    @android.support.annotation.NonNull
    public final com.blissapplications.android.views.TextViewPlus termsText;
    /**
     * Slot 0, the layout's root ConstraintLayout, is kept private and receives no bound values.
     */
    @android.support.annotation.NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @android.support.annotation.NonNull
    public final com.blissapplications.android.views.TextViewPlus subtitleText;
    @android.support.annotation.NonNull
    public final com.blissapplications.android.views.TextViewPlus titleText;
    @android.support.annotation.NonNull
    public final android.widget.ImageView magicLinkImage;
    /**
     * Built once in the constructor and attached only when the invalidate-all bit 0x10 is set, so
     * ordinary rebinds never reattach them.
     */
    @android.support.annotation.Nullable
    private final android.view.View.OnClickListener termsClickListener;
    @android.support.annotation.Nullable
    private final android.view.View.OnClickListener actionClickListener;
    @android.support.annotation.Nullable
    private final android.view.View.OnClickListener iconClickListener;
    // variables
    @android.support.annotation.Nullable
    private com.dorderix.app.presenter.auth.MagicLinkPresenter mPresenter;

    /**
     * Maps the layout into 10 slots, casts and untags each view, sets the root tag, builds the
     * listeners, then invalidates everything so the first pass fills every view; each cast must
     * match the view type at its slot.
     */
    public MagicLinkBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull android.view.View root) {
        // The 2 is the number of observed objects: local id 0 is the model, 1 the presenter.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, sViewsWithIds);
        this.iconView = (com.dorderix.app.views.IconWrapper) bindings[1];
        this.iconView.setTag(null);
        this.actionButton = (com.dorderix.app.views.ButtonWrapper) bindings[6];
        this.actionButton.setTag(null);
        this.logoImage = (android.widget.ImageView) bindings[2];
        this.logoImage.setTag(null);
        this.termsLinkText = (com.blissapplications.android.views.TextViewPlus) bindings[7];
        this.termsLinkText.setTag(null);
        this.poweredByView = (com.dorderix.app.views.PoweredByView) bindings[8];
        this.poweredByView.setTag(null);
        this.termsText = (com.blissapplications.android.views.TextViewPlus) bindings[9];
        this.termsText.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleText = (com.blissapplications.android.views.TextViewPlus) bindings[5];
        this.subtitleText.setTag(null);
        this.titleText = (com.blissapplications.android.views.TextViewPlus) bindings[4];
        this.titleText.setTag(null);
        this.magicLinkImage = (android.widget.ImageView) bindings[3];
        this.magicLinkImage.setTag(null);
        setRootTag(root);
        // listeners
        this.termsClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.actionClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Source ids pick the case in _internalCallbackOnClick: 3 (terms link) leads to
        // onSecondaryAction, 2 (action button) to onPrimaryAction, 1 (icon) to close.
        this.iconClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x10, replacing the all-ones initial value and any pending bits; every mask
            // tested in executeBindings (0x10, 0x12, 0x13, 0x17, 0x1b, 0x1f) contains 0x10, so all
            // blocks run.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including bits ORed in after the last pass cleared the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only variable id 21, the presenter; any other id returns false and changes
        // nothing, and a value that is not a MagicLinkPresenter throws ClassCastException.
        if (21 == variableId) {
            setPresenter((com.dorderix.app.presenter.auth.MagicLinkPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@android.support.annotation.Nullable com.dorderix.app.presenter.auth.MagicLinkPresenter Presenter) {
        // Moves observation slot 1 to the new presenter before storing it, so its whole-object
        // changes arrive through onPresenterChanged.
        updateRegistration(1, Presenter);
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x2 lies in masks 0x12, 0x13, 0x17 and 0x1b, so everything except the listener
            // block under 0x10 is refreshed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the model registered in executeBindings, 1 the presenter from
        // setPresenter; true asks for a rebind, false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onModelChanged((com.dorderix.app.models.MagicLinkModel) object, fieldId);
            case 1 :
                return onPresenterChanged((com.dorderix.app.presenter.auth.MagicLinkPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(com.dorderix.app.models.MagicLinkModel Model, int fieldId) {
        // A whole-model change sets 0x1, contained in 0x13, 0x17 and 0x1b: every model-driven view
        // is refreshed, while the presenter colors under 0x12 are not.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            // Property 17 sets 0x4; worked through the masks, 0x4 & 0x13 and 0x4 & 0x1b are 0 and
            // only 0x4 & 0x17 is nonzero, so only the subtitle is reread and set.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 12) {
            // Property 12 sets 0x8, which only 0x1b and the outer 0x1f contain (0x8 & 0x17 is 0),
            // so only the terms link text is reread and set.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Any other model property returns false, so views depending on it change only when some
        // other change triggers a pass.
        return false;
    }
    private boolean onPresenterChanged(com.dorderix.app.presenter.auth.MagicLinkPresenter Presenter, int fieldId) {
        // Only a whole-presenter change (fieldId 0) is acted on; any other presenter property
        // triggers no refresh.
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
        // Flags are copied and cleared under the lock the setters use, so a change reported during
        // this pass sets fresh bits and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelMagicLinkImageAndroidColorTransparent = 0;
        int presenterLinkColorAndroidColorTransparentAndroidColorTransparent = 0;
        java.lang.String modelComDorderixAppModelsMagicLinkModelTitleAndroidTextTodoCheckTitle = null;
        com.dorderix.app.models.MagicLinkModel model = null;
        java.lang.String modelComDorderixAppModelsMagicLinkModelButtonTextAndroidTextTodoCheckButtonText = null;
        int modelIconDrawableAndroidColorTransparentAccountCircleBClassPhoneAndroidColorTransparent = 0;
        int presenterThemeStyleActionButtonDordeRixVdaRColorGreenTintColorAndroidColorTransparent = 0;
        java.lang.String modelComDorderixAppModelsMagicLinkModelLinkText = null;
        com.dorderix.app.presenter.auth.MagicLinkPresenter presenter = mPresenter;
        int presenterPrimaryColor = 0;
        int presenterSecondaryColor = 0;
        int presenterLogoColor = 0;
        int modelHasTermsAndConditionsVisibility = 0;
        int modelHasPoweredBySectionVisibility = 0;
        java.lang.String modelSubtitle = null;

        if ((dirtyFlags & 0x1fL) != 0) {

                // 0x12 means presenter or invalidate-all; the four presenter colors read here are
                // applied only in the block with the same mask, so a model-only pass never applies
                // their default 0.
                if ((dirtyFlags & 0x12L) != 0) {
                    if (presenter != null) {
                        // read presenter.primaryColor
                        presenterPrimaryColor = presenter.getPrimaryColor();
                        // read presenter.tintColor
                        presenterLogoColor = presenter.getTintColor();
                        // read presenter.linkColor
                        presenterLinkColorAndroidColorTransparentAndroidColorTransparent = presenter.getLinkColor();
                        // read presenter.secondaryColor
                        presenterSecondaryColor = presenter.getSecondaryColor();
                    }
                }

                if (presenter != null) {
                    // read presenter.model
                    model = presenter.getModel();
                }
                // Re-registering slot 0 each pass moves observation to whatever model the
                // presenter now returns.
                updateRegistration(0, model);

                // 0x13 covers model, presenter and invalidate-all; with no model the two section
                // flags stay false and both sections end up GONE.
                if ((dirtyFlags & 0x13L) != 0) {
                    boolean modelHasTermsAndConditionsFlag = false;
                    boolean modelHasPoweredBySectionFlag = false;
                    if (model != null) {
                        // read presenter.model.iconDrawable
                        modelIconDrawableAndroidColorTransparentAccountCircleBClassPhoneAndroidColorTransparent = model.getIconDrawable();
                        // read presenter.model.hasPoweredBySection
                        modelHasPoweredBySectionFlag = model.hasPoweredBySection();
                        // read presenter.model.hasTermsAndConditions
                        modelHasTermsAndConditionsFlag = model.hasTermsAndConditions();
                        // read presenter.model.buttonText
                        modelComDorderixAppModelsMagicLinkModelButtonTextAndroidTextTodoCheckButtonText = model.getButtonText();
                        // read presenter.model.magicLinkImage
                        modelMagicLinkImageAndroidColorTransparent = model.getMagicLinkImage();
                        // read presenter.model.title
                        modelComDorderixAppModelsMagicLinkModelTitleAndroidTextTodoCheckTitle = model.getTitle();
                    }

                    if((dirtyFlags & 0x13L) != 0) {
                        if(modelHasTermsAndConditionsFlag) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    if((dirtyFlags & 0x13L) != 0) {
                        if(modelHasPoweredBySectionFlag) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                    // read presenter.model.hasPoweredBySection ? View.VISIBLE : View.GONE
                    modelHasPoweredBySectionVisibility = ((modelHasPoweredBySectionFlag) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read presenter.model.hasTermsAndConditions ? View.VISIBLE : View.GONE
                    modelHasTermsAndConditionsVisibility = ((modelHasTermsAndConditionsFlag) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // Mask 0x1b adds bit 0x8 (property 12) to model, presenter and invalidate-all, so
                // the link text also refreshes on its own property change.
                if ((dirtyFlags & 0x1bL) != 0) {
                    if (model != null) {
                        // read presenter.model.linkText
                        modelComDorderixAppModelsMagicLinkModelLinkText = model.getLinkText();
                    }
                }
                // Mask 0x17 adds bit 0x4 (property 17) to model, presenter and invalidate-all, so
                // the subtitle also refreshes on its own property change.
                if ((dirtyFlags & 0x17L) != 0) {
                    if (model != null) {
                        // read presenter.model.subtitle
                        modelSubtitle = model.getSubtitle();
                    }
                }
                // Theme style is read under 0x13 because setIconStyle in the 0x13 block needs it;
                // the 0x12 block also uses it, which works because every bit of 0x12 is also in
                // 0x13.
                if ((dirtyFlags & 0x13L) != 0) {
                    if (presenter != null) {
                        // read presenter.themeStyle
                        presenterThemeStyleActionButtonDordeRixVdaRColorGreenTintColorAndroidColorTransparent = presenter.getThemeStyle();
                    }
                }
        }
        // Runs only on invalidate-all, which the constructor triggers, so the click listeners are
        // attached once per invalidateAll call.
        if ((dirtyFlags & 0x10L) != 0) {

            this.iconView.setIconClickListener(this.iconClickListener);
            this.actionButton.setOnClickListener(this.actionClickListener);
            this.termsLinkText.setOnClickListener(this.termsClickListener);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            com.dorderix.app.styles.TextStyles.setIconStyle(this.iconView, modelIconDrawableAndroidColorTransparentAccountCircleBClassPhoneAndroidColorTransparent, presenterThemeStyleActionButtonDordeRixVdaRColorGreenTintColorAndroidColorTransparent);
            this.actionButton.setText(modelComDorderixAppModelsMagicLinkModelButtonTextAndroidTextTodoCheckButtonText);
            // Each section flag maps to VISIBLE when true and GONE otherwise, so a hidden section
            // takes no layout space.
            this.poweredByView.setVisibility(modelHasPoweredBySectionVisibility);
            this.termsText.setVisibility(modelHasTermsAndConditionsVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, modelComDorderixAppModelsMagicLinkModelTitleAndroidTextTodoCheckTitle);
            com.dorderix.app.styles.ImageStyles.setImageResource(this.magicLinkImage, modelMagicLinkImageAndroidColorTransparent);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // Theme style colors the action button background and terms link text; the logo is
            // tinted with tintColor, the magic link image with linkColor, the title takes the
            // primary color and the subtitle and terms text the secondary one.
            com.dorderix.app.styles.TextStyles.setButtonBackground(this.actionButton, presenterThemeStyleActionButtonDordeRixVdaRColorGreenTintColorAndroidColorTransparent);
            com.dorderix.app.styles.ImageStyles.tintImage(this.logoImage, presenterLogoColor);
            this.termsLinkText.setTextColor(presenterThemeStyleActionButtonDordeRixVdaRColorGreenTintColorAndroidColorTransparent);
            com.dorderix.app.styles.TextStyles.setTextColorRes(this.termsText, presenterSecondaryColor);
            com.dorderix.app.styles.TextStyles.setTextColorRes(this.subtitleText, presenterSecondaryColor);
            com.dorderix.app.styles.TextStyles.setTextColorRes(this.titleText, presenterPrimaryColor);
            com.dorderix.app.styles.ImageStyles.tintImage(this.magicLinkImage, presenterLinkColorAndroidColorTransparentAndroidColorTransparent);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.termsLinkText, modelComDorderixAppModelsMagicLinkModelLinkText);
        }
        if ((dirtyFlags & 0x17L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, modelSubtitle);
        }
    }
    // click callbacks, dispatched by source id
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // presenter
        com.dorderix.app.presenter.auth.MagicLinkPresenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        // The presenter is read once before the switch; each case ignores the click when it is
        // null, and an id other than 1, 2 or 3 does nothing.
        switch(sourceId) {
            case 3: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onSecondaryAction();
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
            case 1: {
                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.close();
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
        flag 2 (0x4L): presenter.model property 17
        flag 3 (0x8L): presenter.model property 12
        flag 4 (0x10L): invalidate all
        flag 5 (0x20L): !model.hasPoweredBySection
        flag 6 (0x40L): model.hasPoweredBySection
        flag 7 (0x80L): !model.hasTermsAndConditions
        flag 8 (0x100L): model.hasTermsAndConditions
    flag mapping end*/
}
