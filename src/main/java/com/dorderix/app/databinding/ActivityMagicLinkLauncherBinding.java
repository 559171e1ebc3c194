/*
 * Binds the magic-link launcher layout to a DeepLinkPresenter so that the launcher image shows the
 * presenter's getImageResource(). The constructor resolves three views through mapBindings, and
 * setViewModel makes the presenter observed local field 0. A change on the presenter, or a full
 * invalidation, sets a bit in mDirtyFlags and asks for a rebind. executeBindings() then takes a
 * snapshot of the flags, clears them, and pushes the image only when bit 0x1 or 0x2 is set.
 */
package com.dorderix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dorderix.app.presenter.auth.DeepLinkPresenter;
import com.dorderix.vda.R;

public class ActivityMagicLinkLauncherBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        // Only the circle image is found by its resource id; the constructor reads it from index 2
        // of the mapped array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.magic_link_launcher_circle_ImageView, 2);
    }
    
    /**
     * Starts with all bits set until the constructor's invalidateAll() replaces it with 0x2. Bit
     * 0x1 marks a view-model change and 0x2 marks a full rebind, so mask 0x3 in executeBindings()
     * covers both.
     */
    private long mDirtyFlags = -1L;
    
    @Nullable
    private DeepLinkPresenter mViewModel;
    
    @NonNull
    private final android.widget.FrameLayout rootFrameLayout;
    @NonNull
    private final android.widget.ImageView launcherImageView;
    @NonNull
    public final android.widget.ImageView circleImageView;
    
    public ActivityMagicLinkLauncherBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 1);
        // Maps 3 views: indexes 0 and 1 are the tagged root and launcher image, and index 2 is the
        // circle found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, ActivityMagicLinkLauncherBinding.sIncludes, ActivityMagicLinkLauncherBinding.sViewsWithIds);
        this.circleImageView = (android.widget.ImageView)bindings[2];
        this.rootFrameLayout = (android.widget.FrameLayout)bindings[0];
        // Clears the binding tag that mapBindings used to find this view, now that the field holds
        // the view.
        this.rootFrameLayout.setTag((Object)null);
        this.launcherImageView = (android.widget.ImageView)bindings[1];
        this.launcherImageView.setTag((Object)null);
        setRootTag(root);
        this.invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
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
            setViewModel((DeepLinkPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setViewModel(@Nullable final DeepLinkPresenter viewModel) {
        // Moves the observation to the new presenter, so changes on the old one stop reaching
        // onFieldChange; passing null drops the observation.
        this.updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(21);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeViewModel((DeepLinkPresenter)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }
    
    private boolean onChangeViewModel(final DeepLinkPresenter deepLinkPresenter, final int fieldId) {
        // Only a whole-object change (field id 0) marks the image dirty; a change to any single
        // property returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        int imageResource = 0;
        long mDirtyFlags;
        synchronized (this) {
            // The snapshot and clear happen under the lock, so a change that arrives during this
            // pass sets a fresh bit and gets another pass instead of being lost.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final DeepLinkPresenter mViewModel = this.mViewModel;
        // With no presenter, imageResource stays 0 and that 0 is still passed to setImageResource
        // below.
        if ((mDirtyFlags & 0x3L) != 0x0L && mViewModel != null) {
            imageResource = mViewModel.getImageResource();
        }
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            com.dorderix.app.styles.ImageStyles.setImageResource(this.launcherImageView, imageResource);
        }
    }
}
