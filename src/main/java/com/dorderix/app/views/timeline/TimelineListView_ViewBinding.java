/*
 * Looks up the timeline list's RecyclerView and EmptyView by id, stores them in the target's
 * fields, and clears them again on the first unbind.
 */
package com.dorderix.app.views.timeline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.app.views.generic_dialogs.EmptyView;
import com.dorderix.vda.R;

public class TimelineListView_ViewBinding implements Unbinder {
  private TimelineListView target;

  @UiThread
  public TimelineListView_ViewBinding(TimelineListView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.view_timeline_RecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emb_timeline_EmptyView, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimelineListView target = this.target;
    // Nulling the target first makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
  }
}
