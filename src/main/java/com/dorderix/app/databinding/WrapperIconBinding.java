/*
 * Holds an ImageView inside a FrameLayout root, with no bound variables. The icon is found by its
 * view id rather than by tag, and the static inflate methods build the binding from the
 * wrapper_icon layout. executeBindings has nothing to apply and only clears the bit set by
 * invalidateAll.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorderix.vda.R;

public class WrapperIconBinding extends ViewDataBinding   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the icon's view id to slot 1 so that mapBindings finds it by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon_wrapper_ImageView, 1);
    }
    @NonNull
    public final ImageView iconView;
    @NonNull
    private final FrameLayout frameLayout;
    private long dirtyFlags = -1;
    public WrapperIconBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        // Found by id, so unlike the root it is not passed to setTag(null).
        this.iconView = (ImageView) bindings[1];
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // The only bit; it keeps hasPendingBindings true until the first pass.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This layout has no variables, so no id is set.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static WrapperIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WrapperIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates wrapper_icon and casts the returned binding to this type; attachToRoot decides
        // whether the frame is added to root.
        return (WrapperIconBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.wrapper_icon, root, attachToRoot, bindingComponent);
    }
}
