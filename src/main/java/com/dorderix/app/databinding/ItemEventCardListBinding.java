/*
 * Binds an EventCardViewModel to a card that shows an icon, a title, a local title and a date
 * line. setItem registers the model in slot 0. A whole-model change (field 0) sets bit 0x1 and
 * refreshes every view, while field 1 sets 0x2 and refreshes only the icon's visibility. Both
 * title texts come from the model's Event, and the same Event is passed to
 * CardBindingAdapter.bindEvent for the card. A tap on the outer card is forwarded to the model's
 * onItemClick, and the static inflate methods build the binding from the item_for_event_card_list
 * layout.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.styles.CardBindingAdapter;
import com.dorderix.app.styles.ImageStyles;
import com.dorderix.app.viewmodels.cards.EventCardViewModel;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.views.cards.EventCardView;
import com.dorderix.vda.R;

public class ItemEventCardListBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * All six views are found by tag, so there is no id table.
     */
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextViewPlus localTitleText;
    @NonNull
    public final TextViewPlus subtitleText;
    @NonNull
    public final TextViewPlus titleText;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final EventCardView eventCard;
    @Nullable
    private EventCardViewModel item;
    /**
     * Created in the constructor with source id 1, and attached to eventCard on a full rebind.
     */
    @Nullable
    private final View.OnClickListener clickListener;
    /**
     * Bits: 0x1 item replaced or changed as a whole, 0x2 iconVisibility, 0x4 full rebind; the
     * value is -1 until invalidateAll.
     */
    private long dirtyFlags = -1;
    public ItemEventCardListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Six view slots; slot 0 is the root EventCardView.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.localTitleText = (TextViewPlus) bindings[5];
        this.localTitleText.setTag(null);
        this.subtitleText = (TextViewPlus) bindings[4];
        this.subtitleText.setTag(null);
        this.titleText = (TextViewPlus) bindings[3];
        this.titleText.setTag(null);
        this.cardView = (CardView) bindings[1];
        this.cardView.setTag(null);
        this.eventCard = (EventCardView) bindings[0];
        this.eventCard.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so the first pass can attach it.
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 21 is the id of this binding's one variable; any other id is reported as not set.
        if (21 == variableId) {
            setItem((EventCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable EventCardViewModel Item) {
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
                return onChangeItem((EventCardViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Example: a field 1 change sets 0x2, so the next pass only calls iconView.setVisibility; 0x2
     * & 0x5 is zero, so the texts, image and card are skipped.
     */
    private boolean onChangeItem(EventCardViewModel Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 1: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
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
        int itemVisibility = 0;
        EventCardViewModel item = this.item;
        String itemLocalTitle = null;
        String itemTitle = null;
        Event itemEvent = null;
        String itemIconUrl = null;
        String itemDates = null;

        // 0x7 covers every bit; if none is set, nothing is read.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                    if (item != null) {
                        // read item.iconUrl
                        itemIconUrl = item.getIconUrl();
                        // read item.event
                        itemEvent = item.getEvent();
                        // read item.dates
                        itemDates = item.getDates();
                    }


                    // If there is no item or no event, title and local title stay null, and both
                    // text views are set to null.
                    if (itemEvent != null) {
                        // read item.event.title
                        itemTitle = itemEvent.getTitle();
                        // read item.event.localTitle
                        itemLocalTitle = itemEvent.getLocalTitle();
                    }
            }


            // Read on any pending bit, because visibility has its own bit 0x2 as well as the
            // shared ones.
            if (item != null) {
                // read item.iconVisibility
                itemVisibility = item.getIconVisibility();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // loadImage receives a null URL when there is no item.
            ImageStyles.loadImage(this.iconView, itemIconUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.localTitleText, itemLocalTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemDates);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemTitle);
            CardBindingAdapter.bindEvent(this.cardView, itemEvent);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.iconView.setVisibility(itemVisibility);
        }
        // The click listener is attached only on a full rebind, since it does not depend on the
        // item.
        if ((dirtyFlags & 0x4L) != 0) {
            this.eventCard.setOnClickListener(this.clickListener);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is not checked because there is one callback. With a null item, a tap does
        // nothing.
        EventCardViewModel item = this.item;
        // item != null
        boolean itemJavaLangObjectNull = false;



        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {




            item.onItemClick();
        }
    }
    @NonNull
    public static ItemEventCardListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so a component set app-wide applies here.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemEventCardListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates item_for_event_card_list and casts the binding DataBindingUtil returns to this
        // type; attachToRoot decides whether the new view is added to root.
        return (ItemEventCardListBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_for_event_card_list, root, attachToRoot, bindingComponent);
    }
}
