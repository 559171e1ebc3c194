/*
 * Binds the rooms view pager and the tab strip of a ScheduleRoomsFragment from its view and nulls
 * them on unbind. Each lookup throws if the id is missing or the view has the wrong type. The
 * target is forgotten on unbind, so a repeated call throws.
 */
package com.dorderix.app.fragments.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.app.views.ViewPagerPlus;
import com.dorderix.app.views.google.SlidingTabLayout;
import com.dorderix.vda.R;

public class ScheduleRoomsFragment_ViewBinding implements Unbinder {

    private ScheduleRoomsFragment target;

    @UiThread
    public ScheduleRoomsFragment_ViewBinding(ScheduleRoomsFragment target, View source) {
        this.target = target;

        target.mRoomsViewPager = Utils.findRequiredViewAsType(source, R.id.emb_view_pager, "field 'mRoomsViewPager'", ViewPagerPlus.class);
        target.sTabs = Utils.findRequiredViewAsType(source, R.id.emb_tabs, "field 'sTabs'", SlidingTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScheduleRoomsFragment target = this.target;
        // A second unbind finds no target and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoomsViewPager = null;
        target.sTabs = null;
    }
}
