/*
 * Drives the event list screen from an EventListPresenter held as observed local field 1 and its
 * VisibilityState held as local field 0. The VisibilityState is re-fetched and re-registered
 * inside executeBindings(), so the observed object follows whatever the presenter currently
 * returns. Property changes map to bits 0x1 through 0x100 and invalidateAll() sets 0x200, which
 * every mask contains. Three click callbacks carry ids 1 to 3, and _internalCallbackOnClick routes
 * them to presenter methods, reading mViewModel at click time.
 */
package com.dorderix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dorderix.app.presenter.events.EventListPresenter;
import com.dorderix.app.viewmodel.VisibilityState;
import com.dorderix.vda.R;

/**
 * Binds the event list layout to an EventListPresenter and its VisibilityState. Each observed
 * change sets one bit in mDirtyFlags, and executeBindings() refreshes only the views whose masks
 * include a set bit.
 */
public class EventListBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These three views are looked up by id at indexes 10 to 12, so the constructor takes them
        // without clearing a tag.
        sViewsWithIds.put(R.id.event_list_AppBarLayout, 10);
        sViewsWithIds.put(R.id.event_list_CollapsingToolbarLayout, 11);
        sViewsWithIds.put(R.id.event_list_logo_ImageView, 12);
    }
    
    /**
     * All bits set until the constructor's invalidateAll() narrows it to 0x200.
     */
    private long mDirtyFlags = -1L;
    
    @Nullable
    private EventListPresenter mViewModel;
    
    /**
     * Attached once per full rebind (bit 0x200); swapping the view model later does not reattach
     * them, because each click reads mViewModel when it happens.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    
    @NonNull
    private final com.makeramen.roundedimageview.RoundedImageView eventAvatarImageView;
    @NonNull
    private final com.dorderix.app.views.ButtonMaskWrapper eventButtonMaskWrapper;
    @NonNull
    public final android.support.design.widget.CollapsingToolbarLayout eventCollapsingToolbarLayout;
    @NonNull
    public final com.blissapplications.android.views.EditTextPlus eventEditText;
    @NonNull
    public final com.dorderix.app.views.generic_dialogs.EmptyView eventEmptyView;
    @NonNull
    public final android.widget.FrameLayout eventFrameLayout;
    @NonNull
    public final android.widget.ImageView eventLogoImageView;
    @NonNull
    public final android.support.v7.widget.RecyclerView eventRecyclerView;
    @NonNull
    public final android.widget.RelativeLayout eventRelativeLayout;
    @NonNull
    public final android.support.design.widget.AppBarLayout eventAppBarLayout;
    @NonNull
    public final com.blissapplications.android.views.TextViewPlus eventTitleTextView;
    @NonNull
    public final android.support.v7.widget.Toolbar eventToolbar;
    @NonNull
    private final android.widget.FrameLayout rootFrameLayout;

    
    public EventListBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 2 is the number of observed local fields: 0 is the VisibilityState and 1 is the
        // presenter.
        super(bindingComponent, root, 2);
        // Maps 13 views: indexes 0 to 9 are tagged views whose tags are cleared below, and 10 to
        // 12 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.eventAppBarLayout = (android.support.design.widget.AppBarLayout) bindings[10];
        this.eventFrameLayout = (android.widget.FrameLayout) bindings[1];
        this.eventFrameLayout.setTag((Object)null);
        this.eventEditText = (com.blissapplications.android.views.EditTextPlus) bindings[2];
        this.eventEditText.setTag((Object)null);
        this.eventCollapsingToolbarLayout = (android.support.design.widget.CollapsingToolbarLayout) bindings[11];
        this.eventEmptyView = (com.dorderix.app.views.generic_dialogs.EmptyView) bindings[8];
        this.eventEmptyView.setTag((Object)null);
        this.eventLogoImageView = (android.widget.ImageView) bindings[12];
        this.eventRecyclerView = (android.support.v7.widget.RecyclerView) bindings[7];
        this.eventRecyclerView.setTag((Object)null);
        this.eventRelativeLayout = (android.widget.RelativeLayout) bindings[9];
        this.eventRelativeLayout.setTag((Object)null);
        this.eventTitleTextView = (com.blissapplications.android.views.TextViewPlus) bindings[5];
        this.eventTitleTextView.setTag((Object)null);
        this.eventToolbar = (android.support.v7.widget.Toolbar) bindings[4];
        this.eventToolbar.setTag((Object)null);
        this.rootFrameLayout = (android.widget.FrameLayout) bindings[0];
        this.rootFrameLayout.setTag((Object)null);
        this.eventButtonMaskWrapper = (com.dorderix.app.views.ButtonMaskWrapper) bindings[3];
        this.eventButtonMaskWrapper.setTag((Object)null);
        this.eventAvatarImageView = (com.makeramen.roundedimageview.RoundedImageView) bindings[6];
        this.eventAvatarImageView.setTag((Object)null);
        setRootTag(root);
        // Ids 1, 2 and 3 are the values _internalCallbackOnClick switches on. Changing one here
        // without changing the switch drops that click.
        this.mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is part of every mask in executeBindings(), so this forces every view, style and
            // listener to be rebound.
            this.mDirtyFlags = 512L;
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
            setViewModel((EventListPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setViewModel(@Nullable final EventListPresenter viewModel) {
        // Registers the presenter under local field 1, which onFieldChange routes to
        // onChangeViewModel.
        this.updateRegistration(1, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 is part of every mask in executeBindings(), so a new presenter refreshes all
            // values. The listeners are the exception: they need 0x200.
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(21);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeVisibilityState((VisibilityState)object, fieldId);
            }
            case 1: {
                return this.onChangeViewModel((EventListPresenter)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Maps each VisibilityState property id to its own bit. For example, field 4 sets 0x8, which
     * only masks 0x2FF and 0x20B contain, so only the edit text's visibility is re-read and set.
     */
    private boolean onChangeVisibilityState(final VisibilityState object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        // Field 3 sets 0x4, which only mask 0x207 uses among the views, so it refreshes the frame
        // layout.
        if (fieldId == 3) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        if (fieldId == 4) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        // Field 2 sets 0x10, which is caught by mask 0x213 for the button mask wrapper.
        if (fieldId == 2) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        // Fields 9, 8 and 16 set 0x20, 0x40 and 0x80, and these feed masks 0x223, 0x243 and 0x283
        // for the recycler view, empty view and relative layout.
        if (fieldId == 9) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        if (fieldId == 8) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == 16) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
                return true;
            }
        }
        // Any other property id returns false, so no rebind is requested.
        return false;
    }
    
    private boolean onChangeViewModel(final EventListPresenter viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        // Field 15 sets 0x100, which only mask 0x302 contains, so it reloads just the avatar image
        // URL.
        if (fieldId == 15) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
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
        final EventListPresenter mViewModel = this.mViewModel;
        String themeColor = null;
        String imageUrl = null;
        int titleTextColor = 0;
        VisibilityState visibilityState = null;
        int relativeLayoutVisibility = 0;
        int buttonVisibility = 0;
        int emptyViewVisibility = 0;
        int recyclerViewVisibility = 0;
        // 0x302 means a new presenter, field 15 or a full rebind; only these reload the image URL.
        final long imageUrlFlags = mDirtyFlags & 0x302L;
        int frameLayoutVisibility = 0;
        int toolbarBackground = 0;
        int editTextVisibility = 0;
        // Each dirty bit selects which values are read and which views are refreshed.
        final long styleFlags = mDirtyFlags & 0x202L;
        if (styleFlags != 0L && mViewModel != null) {
            themeColor = mViewModel.getThemeColor();
            titleTextColor = mViewModel.getTitleTextColor();
            toolbarBackground = mViewModel.getToolbarBackground();
        }
        if (imageUrlFlags != 0L && mViewModel != null) {
            imageUrl = mViewModel.getImageUrl();
        }
        // 0x2FF covers every visibility bit plus 0x2 and 0x200, so the VisibilityState is fetched
        // again whenever any visibility could change.
        final long visibilityFlags = mDirtyFlags & 0x2FFL;
        if (visibilityFlags != 0L) {
            if (mViewModel != null) {
                visibilityState = mViewModel.getVisibilityState();
            }
            // Re-registering here makes local field 0 follow the presenter's current
            // VisibilityState. With no presenter it registers null, and every visibility below
            // stays 0, which is View.VISIBLE.
            updateRegistration(0, visibilityState);
            // Each visibility value is read only when its own bit, 0x1 (whole-state change), 0x2
            // or 0x200 is set. The same mask then guards the setVisibility call further down.
            if ((mDirtyFlags & 0x283L) != 0x0L && visibilityState != null) {
                relativeLayoutVisibility = visibilityState.getEmptyVisibility();
            }
            if ((mDirtyFlags & 0x213L) != 0x0L && visibilityState != null) {
                buttonVisibility = visibilityState.getContentVisibility();
            }
            if ((mDirtyFlags & 0x243L) != 0x0L && visibilityState != null) {
                emptyViewVisibility = visibilityState.getOnlineVisibility();
            }
            if ((mDirtyFlags & 0x223L) != 0x0L && visibilityState != null) {
                recyclerViewVisibility = visibilityState.getOfflineVisibility();
            }
            if ((mDirtyFlags & 0x207L) != 0x0L && visibilityState != null) {
                frameLayoutVisibility = visibilityState.getFooterVisibility();
            }
            if ((mDirtyFlags & 0x20BL) != 0x0L && visibilityState != null) {
                editTextVisibility = visibilityState.getLoadingVisibility();
            }
        }
        if ((mDirtyFlags & 0x207L) != 0x0L) {
            this.eventFrameLayout.setVisibility(frameLayoutVisibility);
        }
        if ((mDirtyFlags & 0x20BL) != 0x0L) {
            this.eventEditText.setVisibility(editTextVisibility);
        }
        if ((mDirtyFlags & 0x243L) != 0x0L) {
            this.eventEmptyView.setVisibility(emptyViewVisibility);
        }
        if ((mDirtyFlags & 0x223L) != 0x0L) {
            this.eventRecyclerView.setVisibility(recyclerViewVisibility);
        }
        // Only a full rebind attaches the three click listeners.
        if ((mDirtyFlags & 0x200L) != 0x0L) {
            this.eventRelativeLayout.setOnClickListener(this.mCallback3);
            this.eventButtonMaskWrapper.setOnClickListener(this.mCallback1);
            this.eventAvatarImageView.setOnClickListener(this.mCallback2);
        }
        if ((mDirtyFlags & 0x283L) != 0x0L) {
            this.eventRelativeLayout.setVisibility(relativeLayoutVisibility);
        }
        // The style calls run with null or 0 values when there is no presenter, because styleFlags
        // can be set while mViewModel is null.
        if (styleFlags != 0L) {
            com.dorderix.app.styles.BackgroundStyles.setBackground(this.eventRelativeLayout, themeColor);
            com.dorderix.app.styles.TextStyles.setTextColorRes(this.eventTitleTextView, titleTextColor);
            com.dorderix.app.styles.BackgroundStyles.setBackground(this.eventToolbar, toolbarBackground);
            com.dorderix.app.styles.BackgroundStyles.setBackground(this.eventButtonMaskWrapper, themeColor);
            com.dorderix.app.styles.ImageStyles.tintImage(this.eventAvatarImageView, themeColor);
        }
        if ((mDirtyFlags & 0x213L) != 0x0L) {
            this.eventButtonMaskWrapper.setVisibility(buttonVisibility);
        }
        if (imageUrlFlags != 0L) {
            // Called with a null URL when there is no presenter.
            com.dorderix.app.styles.ImageStyles.loadPlaceholderImage(this.eventAvatarImageView, imageUrl);
        }
    }
    
    @Override
    public final void _internalCallbackOnClick(final int callbackId, final View view) {
        boolean hasViewModel = false;
        // Id 1 is on the button mask wrapper, 2 on the avatar and 3 on the relative layout, as
        // attached in executeBindings(). An unknown id does nothing.
        switch (callbackId) {
            case 1: {
                final EventListPresenter mViewModel = this.mViewModel;
                hasViewModel = false;
                // With no presenter set, the click is ignored.
                if (mViewModel != null) {
                    hasViewModel = true;
                }
                if (hasViewModel) {
                    mViewModel.onClearFilterClick();
                    break;
                }
                break;
            }
            case 2: {
                final EventListPresenter mViewModel2 = this.mViewModel;
                hasViewModel = false;
                if (mViewModel2 != null) {
                    hasViewModel = true;
                }
                if (hasViewModel) {
                    mViewModel2.onAvatarClick();
                    break;
                }
                break;
            }
            case 3: {
                final EventListPresenter mViewModel3 = this.mViewModel;
                hasViewModel = false;
                if (mViewModel3 != null) {
                    hasViewModel = true;
                }
                if (hasViewModel) {
                    mViewModel3.onSignInBarClick();
                    break;
                }
                break;
            }
        }
    }
}
