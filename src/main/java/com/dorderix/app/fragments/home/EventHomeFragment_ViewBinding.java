/*
 * Connects the fragment's RecyclerView field to the view with the home-list id and clears it on
 * unbind. The find throws if the id is missing or the view is not a RecyclerView, and a second
 * unbind throws IllegalStateException.
 */
package com.dorderix.app.fragments.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.vda.R;

public class EventHomeFragment_ViewBinding implements Unbinder {
  private EventHomeFragment target;

  @UiThread
  public EventHomeFragment_ViewBinding(EventHomeFragment target, View source) {
    this.target = target;

    target.rvHomeList = Utils.findRequiredViewAsType(source, R.id.emb_home_list, "field 'rvHomeList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHomeList = null;
  }
}
