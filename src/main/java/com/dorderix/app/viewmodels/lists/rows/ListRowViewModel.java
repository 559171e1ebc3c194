/*
 * Holds a row's title colour resource for data binding and exposes the shared AppSettings, which
 * the layout uses to decide whether the row shows.
 */
package com.dorderix.app.viewmodels.lists.rows;

import android.databinding.BaseObservable;
import android.support.annotation.ColorRes;

import com.dorderix.app.managers.core.AppSettings;

/**
 * One icon-and-title row (IconTextItemBinding): the title's colour, which also tints the icon; the
 * row shows only while the app's statistics are enabled.
 */
public class ListRowViewModel extends BaseObservable {

    @ColorRes
    private final int titleColor;

    public ListRowViewModel(@ColorRes int titleColor) {
        this.titleColor = titleColor;
    }

    @ColorRes
    public int getTitleColor() {
        return titleColor;
    }

    /**
     * Read on every call, so the binding always gets the shared instance.
     */
    public AppSettings getAppSettings() {
        return AppSettings.getInstance();
    }
}
