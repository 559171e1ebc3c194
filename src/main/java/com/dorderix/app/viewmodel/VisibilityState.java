/*
 * Bindable visibility flags for a screen's loading indicator, content, empty view, online and
 * offline views, and footer. Each setter turns a boolean into a View visibility constant and
 * notifies data binding with its own fixed property id. Initially, content and the offline view
 * show, loading is invisible, and the rest are gone.
 */
package com.dorderix.app.viewmodel;

import android.databinding.BaseObservable;
import android.view.View;

public class VisibilityState extends BaseObservable {
    private int loadingVisibility  = View.INVISIBLE;
    private int contentVisibility  = View.VISIBLE;
    private int emptyVisibility    = View.GONE;
    private int onlineVisibility   = View.GONE;
    private int offlineVisibility  = View.VISIBLE;
    private int footerVisibility   = View.GONE;

    public int getLoadingVisibility() {
        return loadingVisibility;
    }

    public int getContentVisibility() {
        return contentVisibility;
    }

    public int getEmptyVisibility() {
        return emptyVisibility;
    }

    public int getOfflineVisibility() {
        return offlineVisibility;
    }

    public int getOnlineVisibility() {
        return onlineVisibility;
    }

    public int getFooterVisibility() {
        return footerVisibility;
    }

    /**
     * Hidden loading uses INVISIBLE rather than GONE, so its view keeps its layout space; the
     * other setters use GONE.
     */
    public void setLoadingVisibility(boolean show) {
        loadingVisibility = show ? View.VISIBLE : View.INVISIBLE;
        notifyPropertyChanged(4);
    }

    public void setContentVisibility(boolean show) {
        contentVisibility = show ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(2);
    }

    public void setEmptyVisibility(boolean show) {
        emptyVisibility = show ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(16);
    }

    /**
     * Sets the two connection views opposite each other: true shows online and hides offline,
     * false does the reverse, with one notification for each.
     */
    public void setConnectionVisibility(boolean show) {
        offlineVisibility = show ? View.GONE : View.VISIBLE;
        notifyPropertyChanged(9);

        onlineVisibility = show ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(8);
    }

    public void setFooterVisibility(boolean show) {
        footerVisibility = show ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(3);
    }
}
