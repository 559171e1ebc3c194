/*
 * Base list view over a RecyclerView and an optional pull-to-refresh view, both supplied by the
 * subclass. onViewCreated, reached from the LegacyFrameView constructor, gives the list a vertical
 * LinearLayoutManager. It hooks up pull-to-refresh when that is enabled and installs any scroll
 * listener the subclass provides. Each attach to a window calls loadData with an empty request id
 * and refreshFirst true, and a pull-to-refresh calls it with false. The item list is held apart
 * from the adapter; only setItems installs an adapter.
 */
package com.dorderix.app.views.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.callbacks.PullToRefreshListener;
import com.dorderix.app.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list view that can be refreshed
 *
 * @param <T> The item type - these are kept in the view's data list
 */
public abstract class RefreshableListView<T> extends LegacyFrameView implements PullToRefreshListener.RefreshCallback {

    @Nullable
    private PullToRefreshView refreshView;
    private boolean refreshCalled;
    private List<T> items;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Only the Context constructor exists, so subclasses are built in code rather than from XML
     * attributes.
     */
    public RefreshableListView(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // These run during superclass construction, so getPullToRefreshView and getRecyclerView
        // must not depend on subclass field initializers.
        refreshView = getPullToRefreshView();
        recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(layoutManager);

        if (isPullToRefreshEnabled()) {
            // Pull-to-refresh is enabled unless isPullToRefreshEnabled is overridden, so a null
            // refresh view fails construction here.
            if (refreshView == null)
                throw new IllegalArgumentException("Pull to refresh is enabled: you must provide a pull to refresh view");
            refreshView.setOnRefreshListener(new PullToRefreshListener(refreshView, this));
            refreshView.setPullEnabled(true);
            refreshView.setRefreshing(false);
        }
        if (getScrollListener() != null) {
            // Any scroll listeners already on the RecyclerView are cleared first, so the
            // subclass's listener is left as the only one.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(getScrollListener());
        }
    }

    @Override
    protected void onAttach() {
        // Runs on every attach, so detaching and re-attaching the view loads the data again from
        // the first page.
        loadData("", true);
    }

    public void disableNestedScrolling() {
        recyclerView.setNestedScrollingEnabled(false);
    }

    /*
     Methods for refresh actions
     */

    @Override
    public void onRefresh() {
        // An empty request id starts again from the first page.
        loadData("", false);
    }

    @Override
    public void onPrepareRefresh() {
        setPullToRefreshCalled(true);
    }

    protected void setPullToRefreshCalled(boolean refreshCalled) {
        this.refreshCalled = refreshCalled;
    }

    public boolean isPullToRefreshEnabled() {
        return true;
    }

    /*
     List related methods and abstract member actions
     */

    protected EndlessScrollListener getScrollListener() {
        return null;
    }

    protected LinearLayoutManager getLinearLayoutManager() {
        return layoutManager;
    }

    protected void setDataList(List<T> dataList) {
        // The list is copied, so later changes to the caller's list do not reach the view.
        items = new ArrayList<>(dataList);
    }

    protected void appendItems(List<T> items) {
        // Creates the list on demand, so appending works before any list has been set.
        ensureList();
        this.items.addAll(items);
    }

    protected void setItems(List<T> items, RecyclerView.Adapter adapter) {
        // Unlike setDataList, this keeps the caller's list itself, so both sides share it; the
        // adapter is also replaced.
        this.items = items;
        recyclerView.setAdapter(adapter);
    }

    protected List<T> getDataList() {
        // Never returns null; an empty list is created if none was set.
        ensureList();
        return items;
    }

    private void ensureList() {
        if (items == null) items = new ArrayList<>();
    }

    /*
     Abstract methods
     */

    @Nullable
    protected abstract PullToRefreshView getPullToRefreshView();

    protected abstract RecyclerView getRecyclerView();

    /** Load the relevant data (onAttached and on refresh) */
    protected abstract void loadData(String nextRequestId, boolean refreshFirst);
}
