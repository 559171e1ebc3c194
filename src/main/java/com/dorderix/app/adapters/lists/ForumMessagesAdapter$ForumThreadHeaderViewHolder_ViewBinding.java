/*
 * Connects a ForumMessagesAdapter.ForumThreadHeaderViewHolder to the title, posts and date text
 * views of the thread header and clears them again on unbind. Every lookup is required, so a
 * missing ID or a view that is not a TextView throws an exception naming the quoted field.
 */
package com.dorderix.app.adapters.lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.vda.R;

public class ForumMessagesAdapter$ForumThreadHeaderViewHolder_ViewBinding implements Unbinder {
  private ForumMessagesAdapter.ForumThreadHeaderViewHolder target;

  @UiThread
  public ForumMessagesAdapter$ForumThreadHeaderViewHolder_ViewBinding(
      ForumMessagesAdapter.ForumThreadHeaderViewHolder target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.activity_forum_thread_header_title_TextViewPlus, "field 'mTitleTextView'", TextView.class);
    target.mPostsTextView = Utils.findRequiredViewAsType(source, R.id.activity_forum_thread_header_posts_TextViewPlus, "field 'mPostsTextView'", TextView.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.activity_forum_thread_header_date_TextViewPlus, "field 'mDateTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumMessagesAdapter.ForumThreadHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind throw at the check above.
    this.target = null;

    target.mTitleTextView = null;
    target.mPostsTextView = null;
    target.mDateTextView = null;
  }
}
