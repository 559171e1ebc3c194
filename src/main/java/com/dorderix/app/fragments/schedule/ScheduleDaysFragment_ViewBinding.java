/*
 * Binds the view pager, tab strip and shadow image of a ScheduleDaysFragment from its inflated
 * view and clears them on unbind. Each lookup throws if the id is missing or the view has another
 * type. A second unbind throws because the target has already been forgotten.
 */
package com.dorderix.app.fragments.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.app.views.ViewPagerPlus;
import com.dorderix.app.views.google.SlidingTabLayout;
import com.dorderix.vda.R;

public class ScheduleDaysFragment_ViewBinding implements Unbinder {

    private ScheduleDaysFragment target;

    @UiThread
    public ScheduleDaysFragment_ViewBinding(ScheduleDaysFragment target, View source) {
        this.target = target;

        target.mEventDaysPager = Utils.findRequiredViewAsType(source, R.id.emb_view_pager, "field 'mEventDaysPager'", ViewPagerPlus.class);
        target.sTabs = Utils.findRequiredViewAsType(source, R.id.emb_tabs, "field 'sTabs'", SlidingTabLayout.class);
        target.ivShadow = Utils.findRequiredViewAsType(source, R.id.ivShadow, "field 'ivShadow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScheduleDaysFragment target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEventDaysPager = null;
        target.sTabs = null;
        target.ivShadow = null;
    }
}
