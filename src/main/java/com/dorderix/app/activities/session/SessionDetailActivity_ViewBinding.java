/*
 * Binds SessionDetailActivity's speaker list field to the emb_sessions_speakers_list view when
 * constructed, failing if that view is missing or is not a RecyclerView; unbind clears the field
 * again.
 */
package com.dorderix.app.activities.session;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.vda.R;

public class SessionDetailActivity_ViewBinding implements Unbinder {
  private SessionDetailActivity target;

  @UiThread
  public SessionDetailActivity_ViewBinding(SessionDetailActivity target, View source) {
    this.target = target;

    target.lvSessionSpeakers = Utils.findRequiredViewAsType(source, R.id.emb_sessions_speakers_list, "field 'lvSessionSpeakers'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionDetailActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSessionSpeakers = null;
  }
}
