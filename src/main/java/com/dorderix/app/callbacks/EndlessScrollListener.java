package com.dorderix.app.callbacks;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorderix.app.utils.LogTags;

/**
 * Listener to control pagination.
 */

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public static final String TAG = LogTags.getTag(EndlessScrollListener.class);
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 1;

    private LinearLayoutManager layoutManager;

    private boolean reverseLayout;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this(layoutManager, false);
    }

    public EndlessScrollListener(LinearLayoutManager layoutManager, boolean reverseLayout) {
        this.layoutManager = layoutManager;
        this.reverseLayout = reverseLayout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();

        // While loading, the flag clears once the item count has grown past the last recorded
        // total. Otherwise the total is recorded and loading continues.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            } else {
                previousTotal = totalItemCount;
            }
        }

        // Reverse layouts page on upward scrolls (dy < 0) from the top. Other layouts page on
        // downward scrolls from the bottom.
        if (reverseLayout) {

            if (dy < 0 && shouldLoadMore(loading, firstVisibleItem, visibleThreshold, totalItemCount)) {
                loading = true;
                onLoadMore(firstVisibleItem);
            }

        } else {

            if (dy > 0) {
                if (shouldLoadMore(loading, lastVisibleItem, visibleThreshold, totalItemCount)) {
                    loading = true;
                    onLoadMore(lastVisibleItem);
                }
            }

        }


    }

    /**
     * In a normal layout this is true when nothing is loading and the index is within
     * visibleThreshold of the last item. With 20 items and a threshold of 1, it fires at index 18.
     * In a reverse layout it is true when nothing is loading and index 0 is visible.
     */
    private boolean shouldLoadMore(boolean loading, int firstVisibleItem, int visibleThreshold, int totalItemCount) {
        return !loading && (!reverseLayout ? (firstVisibleItem + visibleThreshold) >= totalItemCount - 1 : firstVisibleItem == 0);
    }


    public abstract void onLoadMore(int lastVisibleItem);

}
