/*
 * Extends the base fragment with a vertical RecyclerView list, optional pull-to-refresh and
 * endless scrolling. Subclasses override hooks for the layout, a custom recycler, the scroll and
 * refresh listeners, loading, and handling results. The initial load starts from
 * onViewInitialized. Results come back through ListObserver or ObserverAdapter into onDataLoaded
 * or onLoadError, which update the loaded, empty and initial-loading flags and the overlay. Items
 * are kept in a list created on first use, which subclasses fill with setItems or addItems.
 */
package com.dorderix.app.fragments.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.callbacks.PullToRefreshListener;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppUpdateManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.views.PullToRefreshView;
import com.dorderix.vda.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment with support to pull to refresh and endless scrolling.
 */

public abstract class RefreshableListFragment extends BaseFragment {

    protected RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private PullToRefreshView refreshView;

    private boolean emptyState;
    private boolean menuShown;
    private boolean hasLoaded;
    private boolean loadingInitial;

    private LinearLayoutManager layoutManager;
    private List items;
    private boolean loadingMore;

    protected int getLayoutResId() {
        return 0;
    }

    protected RecyclerView getCustomRecyclerView() {
        return null;
    }

    protected boolean isPullToRefreshEnabled() {
        return false;
    }

    protected PullToRefreshView.Listener getRefreshListener() {
        return null;
    }

    protected void loadItems(String queryTerm, boolean showLoading) {
    }

    protected <T> void onItemLoaded(T item) {
    }

    protected <T> void onListLoaded(List<T> list) {
    }

    protected EndlessScrollListener getScrollListener() {
        return null;
    }


    @Override
    public int getLayoutId() {
        // A resource id of 0 selects the shared refreshable pagination layout.
        return getLayoutResId() == 0 ? R.layout.global_refreshable_pagination_layout : getLayoutResId();
    }

    @Override
    public void onViewReady(View rootView) {
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.view_PullToRefreshView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.view_RecyclerView);

        if (getCustomRecyclerView() != null) {
            // A custom recycler replaces the one found by id, and the layout manager and listeners
            // are attached to it instead.
            recyclerView = getCustomRecyclerView();
        }

        if (recyclerView != null) {
            // All setup below, including the pull view, runs only when a recycler exists.
            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setVisibility(View.VISIBLE);

            if (getScrollListener() != null) {
                // Existing scroll listeners are removed so running this again does not stack
                // listeners.
                recyclerView.clearOnScrollListeners();
                recyclerView.addOnScrollListener(getScrollListener());
            }

            if (refreshView != null) {
                if (getRefreshListener() == null) {
                    refreshView.setOnRefreshListener(new PullToRefreshListener(refreshView, new PullToRefreshListener.RefreshCallback() {
                        @Override
                        public void onRefresh() {
                            // A pull reloads with an empty query and no overlay loading indicator,
                            // since the pull view shows its own progress.
                            loadItems("", false);
                        }

                        @Override
                        public void onPrepareRefresh() {
                            // Marks more-loading as true before the reload starts; nothing in this
                            // class sets it back.
                            setLoadingMore(true);
                        }
                    }));
                } else {
                    refreshView.setOnRefreshListener(getRefreshListener());
                }
                // Pull is off unless the subclass enables it, and the view starts out not
                // refreshing.
                refreshView.setPullEnabled(isPullToRefreshEnabled());
                refreshView.setRefreshing(false);
            }
        }
    }

    protected void updatePullEnabled(boolean enabled) {
        if (refreshView != null) {
            refreshView.setPullEnabled(enabled);
        }
    }

    @Override
    public void onViewInitialized(View rootView) {
        // Stays true until onDataLoaded or onLoadError clears it.
        loadingInitial = true;
        loadItems("", true);
    }

    /**
     * Adapts a list-result callback to this fragment's shared success and error handling.
     */
    public class ListObserver<T> implements ResultCallback<List, Error> {

        public void onListLoaded(List<T> list) {
            onDataLoaded(list);
        }

        public void onError(Error error) {
            onLoadError(error);
        }

        @Override
        public void onSuccess(List response) {
            onListLoaded(response);
        }

        @Override
        public void onFailure(Error response) {
            onError(response);
        }
    }

    /**
     * Adapts a callback for any result type; onDataLoaded decides at run time whether the result
     * is a list.
     */
    public class ObserverAdapter<T> implements ResultCallback<T, Error> {
        public void onListLoaded(List<?> item) {
            onDataLoaded(item);
        }

        public void onError(Error error) {
            onLoadError(error);
        }

        @Override
        public void onSuccess(T response) {
            onDataLoaded(response);
        }

        @Override
        public void onFailure(Error response) {
            onError(response);
        }
    }

    private <T> void onDataLoaded(T data) {
        loadingInitial = false;
        hideUi();
        // emptyState is reset before the subclass hook runs, so the hook can set it true again.
        emptyState = false;
        if (data instanceof List) {
            // A List result goes to onListLoaded and anything else, including null, to
            // onItemLoaded.
            onListLoaded((List) data);
        } else {
            onItemLoaded(data);
        }
        // hasLoaded is set after the hook, so hasLoadedOnce reads false while the hook runs.
        hasLoaded = true;
        hideLoading();
        AppUpdateManager.getInstance().showUpdateDialog(getActivity());
    }


    private void onLoadError(Error e) {
        loadingInitial = false;
        // An error dialog is shown on every failure. With no adapter set, the overlay also shows a
        // full error with a retry; otherwise the list stays visible and only the empty state is
        // hidden.
        DialogHelper.showError(getActivity(), e);
        if (adapter == null) {
            emptyState = true;

            getContentOverlay().showError(e, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retrying clears the empty and menu flags, then reloads with the loading
                    // indicator.
                    hideUi();
                    emptyState = false;
                    menuShown = false;
                    loadItems("", true);
                }
            });
        } else {
            getContentOverlay().hideEmptyState();
        }

        hideLoading();
    }

    protected void hideLoading() {
        if (getContentOverlay() != null) {
            getContentOverlay().hideLoading();
        }

        if (refreshView != null) {
            refreshView.setRefreshing(false);
        }
    }

    protected List getItems() {
        // Created on first use, so callers never receive null.
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }

    protected void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }


    protected void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // recyclerView must already be set, which happens in onViewReady.
        recyclerView.setLayoutManager(this.layoutManager);
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }


    public void setEmptyState(boolean emptyState) {
        this.emptyState = emptyState;
    }

    protected boolean hasNoItems(List data) {
        // True only when both the new data and the items kept so far are null or empty; for
        // example, an empty page after 10 items gives false.
        return (data == null || data.isEmpty()) && (items == null || items.isEmpty());
    }

    protected boolean hasLoadedOnce() {
        return hasLoaded;
    }

    protected boolean isLoadingInitial() {
        return loadingInitial;
    }

    protected void setHasLoaded(boolean hasLoaded) {
        this.hasLoaded = hasLoaded;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Setting an adapter also tells onLoadError to keep the list instead of showing the full
        // error.
        this.recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }


    public void setItems(ArrayList items) {
        // Copies the argument, so later changes to the caller's list do not affect the stored
        // items.
        this.items = new ArrayList<>(items);
    }

    protected void setMenuShown(boolean menuShown) {
        this.menuShown = menuShown;
    }


    protected void addItems(List items) {
        if (this.items == null) {
            // The first call copies the list; later calls append to it.
            this.items = new ArrayList<>(items);
        } else {
            this.items.addAll(items);
        }

    }

    protected boolean isMenuShown() {
        return menuShown;
    }

    protected boolean isEmptyState() {
        return emptyState;
    }



    protected boolean isLoadingMore() {
        return loadingMore;
    }
}
