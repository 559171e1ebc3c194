/*
 * Adds theme lookups to the base presenter: each getter forwards to the ThemeManager singleton
 * captured when the presenter is created, returning the theme code and the primary and secondary
 * text colour resources.
 */
package com.dorderix.app.presenter.base;

import android.support.annotation.ColorRes;

import com.dorderix.app.contract.base.BaseContract;
import com.dorderix.app.managers.core.ThemeManager;

public abstract class ThemedPresenter<V extends BaseContract.PresenterView> extends BasePresenter<V> {

    protected final ThemeManager themeManager = ThemeManager.getInstance();

    public ThemedPresenter() {
    }

    public int getThemeStyle() {
        return themeManager.getCodeColor();
    }

    @ColorRes
    public int getPrimaryColor() {
        return themeManager.getPrimaryTextColorRes();
    }

    @ColorRes
    public int getSecondaryColor() {
        return themeManager.getSecondaryTextColorRes();
    }


}
