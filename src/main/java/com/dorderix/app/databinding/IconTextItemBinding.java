/*
 * Binds one ListRowViewModel to a row with a title and an icon. setItem registers the model in
 * slot 0 and sets bit 0x1, and invalidateAll sets 0x2. executeBindings applies titleColor to both
 * the text and the icon tint, and shows or hides the whole row from the model's AppSettings
 * statsEnabled flag. Only a whole-model change (field 0) leads to a rebind; any other property
 * change is ignored.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderix.app.styles.ImageStyles;
import com.dorderix.app.styles.TextStyles;
import com.dorderix.app.viewmodels.lists.rows.ListRowViewModel;
import com.dorderix.app.managers.core.AppSettings;

public class IconTextItemBinding extends ViewDataBinding   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * No views are found by id; all three are found by tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final TextView titleText;
    @NonNull
    private final ImageView iconView;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    private ListRowViewModel item;
    /**
     * Bits: 0x1 item replaced or changed as a whole, 0x2 full rebind; the value is -1 until
     * invalidateAll.
     */
    private long dirtyFlags = -1;
    public IconTextItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 21 is the id of this binding's one variable; any other id is reported as not set.
        if (21 == variableId) {
            setItem((ListRowViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable ListRowViewModel Item) {
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ListRowViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field 0, the whole-model notification, is handled. A change to a single property such
     * as titleColor returns false and leaves the views as they are until the item is set or
     * notified as a whole again.
     */
    private boolean onChangeItem(ListRowViewModel Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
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
        int itemTitleColor = 0;
        ListRowViewModel item = this.item;
        int rootLayoutViewInvisibleViewVISIBLE = 0;
        boolean appSettingsStatsEnabled = false;
        AppSettings appSettings = null;

        // Either pending bit leads to the same full update, so both share one branch.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // read item.titleColor
                itemTitleColor = item.getTitleColor();
                // read item.appSettings
                appSettings = item.getAppSettings();
            }


            // appSettings stays null when item is null, so statsEnabled falls back to false.
            if (appSettings != null) {
                // read appSettings.statsEnabled
                appSettingsStatsEnabled = appSettings.isStatsEnabled();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(appSettingsStatsEnabled) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read appSettingsStatsEnabled ? View.VISIBLE : View.INVISIBLE
            rootLayoutViewInvisibleViewVISIBLE = ((appSettingsStatsEnabled) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Example: a null item, or statsEnabled false, gives INVISIBLE, which hides the row but
        // keeps its space in the parent; true gives VISIBLE. The same titleColor int goes to both
        // setTextColorRes and tintImage.
        if ((dirtyFlags & 0x3L) != 0) {
            TextStyles.setTextColorRes(this.titleText, itemTitleColor);
            ImageStyles.tintImage(this.iconView, itemTitleColor);
            this.rootLayout.setVisibility(rootLayoutViewInvisibleViewVISIBLE);
        }
    }
}
