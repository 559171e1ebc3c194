/*
 * Lays out a list as an optional header row, the basic items and an optional footer row, and maps
 * each adapter position to one of the three. getItemViewType picks the kind from isHeaderSticky
 * and hasFooter, and onCreateViewHolder and onBindViewHolder dispatch on it. Basic rows get their
 * position minus the header row. Subclasses supply the counts and flags, which are read again on
 * every call, so their answers must match what RecyclerView was last notified of.
 */
package com.dorderix.app.adapters.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter with an optional header row fixed at the first position and an optional
 * footer row at the last, around the basic item rows. Subclasses index their items without them:
 * onBindBasicItemView gets the item's index in their list.
 */
public abstract class HeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header and footer types sit at the bottom of the int range, apart from TYPE_BASIC.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_BASIC = 0;

    public abstract int getBasicItemCount();

    /**
     * True when the header row stays first in the list, also when there are no items.
     */
    public abstract boolean isHeaderSticky();

    public abstract boolean hasFooter();

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int index);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // A sticky header, three items and a footer give 5 rows.
        return getBasicItemCount() + headerCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderSticky() && position == 0) {
            return TYPE_HEADER;
        }
        // Checked after the header, so with no items and both rows, position 0 is the header and
        // position 1 the footer.
        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_BASIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        }
        if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return onCreateBasicItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, position);
        } else if (viewType == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, position);
        } else {
            // With the 5-row example, positions 1 to 3 become indices 0 to 2; without a header,
            // position and index are the same.
            onBindBasicItemView(holder, position - headerCount());
        }
    }

    private int headerCount() {
        return isHeaderSticky() ? 1 : 0;
    }
}
