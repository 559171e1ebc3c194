/*
 * Shows two strings in two text views. setFirstValue and setSecondValue each store a plain value,
 * set bit 0x1 or 0x2 and ask for a rebind. executeBindings then writes only the text whose bit, or
 * the full-rebind bit 0x4, is set. The values are not observed, so a string changes on screen only
 * when its setter is called again.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class TwoLineTextBinding extends ViewDataBinding   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Stays null until set; setText then receives null.
     */
    @Nullable
    private String firstValue;
    @Nullable
    private String secondValue;
    private long dirtyFlags = -1;
    public TwoLineTextBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstText = (TextView) bindings[1];
        this.firstText.setTag(null);
        this.secondText = (TextView) bindings[2];
        this.secondText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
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

    public void setFirstValue(@Nullable String firstValue) {
        this.firstValue = firstValue;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // No notifyPropertyChanged is sent, since this value has no variable id.
        requestRebind();
    }

    public void setSecondValue(@Nullable String secondValue) {
        this.secondValue = secondValue;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    /**
     * This layout has no variables, so no id is set.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The two setters can be reached only by name, because setVariable accepts no id.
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
        String secondValue = this.secondValue;
        String firstValue = this.firstValue;

        // Example: after setSecondValue("b") only 0x2 is set; 0x2 & 0x5 is zero, so firstText is
        // untouched and secondText gets "b".
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, firstValue);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, secondValue);
        }
    }
}
