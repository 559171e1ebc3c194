/*
 * Fills the view fields of a MessagesListAdapter.MessageViewHolder by view ID from a row view and
 * clears them on unbind. Dropping the target first makes a second unbind call throw.
 */
package com.dorderix.app.adapters.lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.vda.R;

public class MessagesListAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private MessagesListAdapter.MessageViewHolder target;

  @UiThread
  public MessagesListAdapter$MessageViewHolder_ViewBinding(MessagesListAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    // ivSender comes from R.id.ivHeaderLogo and tvMessage from R.id.tvLastMessage. A missing ID or
    // a wrong view type throws here, so the row layout must also contain tvUnreadMessages.
    target.ivSender = Utils.findRequiredViewAsType(source, R.id.ivHeaderLogo, "field 'ivSender'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextViewPlus.class);
    target.tvUnreadMessages = Utils.findRequiredViewAsType(source, R.id.tvUnreadMessages, "field 'tvUnreadMessages'", TextViewPlus.class);
    target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tvSenderName, "field 'tvSenderName'", TextViewPlus.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvLastMessage, "field 'tvMessage'", TextViewPlus.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesListAdapter.MessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSender = null;
    target.tvDate = null;
    target.tvUnreadMessages = null;
    target.tvSenderName = null;
    target.tvMessage = null;
  }
}
