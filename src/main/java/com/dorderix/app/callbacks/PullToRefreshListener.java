/*
 * Links a pull-to-refresh view to a refresh callback. A completed pull notifies the callback,
 * switches the view to its refreshing state, starts the reload and plays a sound. While the user
 * is still pulling, the pull distance picks the animation frame. Release and cancel events are
 * ignored.
 */
package com.dorderix.app.callbacks;

import com.blissapplications.android.log.Logger;
import com.dorderix.app.theme.AppConstants;
import com.dorderix.app.utils.LogTags;
import com.dorderix.app.utils.SoundPlayer;
import com.dorderix.app.views.PullToRefreshView;
import com.dorderix.vda.R;

/**
 * Listens to user actions
 */
public class PullToRefreshListener implements PullToRefreshView.Listener {

    private static final String TAG = LogTags.getTag(PullToRefreshListener.class);
    private PullToRefreshView refreshView;
    private RefreshCallback callback;

    public PullToRefreshListener(PullToRefreshView refreshView, RefreshCallback callback) {
        this.refreshView = refreshView;
        this.callback = callback;
    }

    @Override
    public void onRefresh() {
        // onPrepareRefresh runs before the view is prepared and set refreshing, and onRefresh runs
        // after, so the callback can set its state before loading starts.
        if (callback != null) {
            callback.onPrepareRefresh();
        }

        if (refreshView != null) {
            refreshView.prepare();
            refreshView.setRefreshing(true);
        }

        if (callback != null) {
            callback.onRefresh();
        } else {
            // With no callback the view still shows the refreshing state but nothing reloads; only
            // an error is logged.
            Logger.error(TAG, "Take into account that ws will not be dispatched until the callback is not null.");
        }

        SoundPlayer.getInstance().play(R.raw.aqua_done2);
    }

    @Override
    public void onPull(float value) {
        // Frames start after 20 units of pull and only while not refreshing, so a pull of 35
        // selects frame 15. The view is used unchecked here and must not be null.
        if (!refreshView.isRefreshing() && value >= 20) {
            refreshView.setRefreshViewFrame(AppConstants.getReloaderFrame((int) value - 20));
        }
    }

    @Override
    public void onPullReleased() {

    }

    @Override
    public void onPullCancelled() {

    }

    /**
     * Splits a refresh into a setup step and a reload step, called in that order by onRefresh.
     */
    public interface RefreshCallback {
        void onRefresh();

        void onPrepareRefresh();
    }

}
