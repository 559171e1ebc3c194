/*
 * Fills the view fields of a MessageThreadAdapter.MessageViewHolder from one row view and later
 * clears them. The constructor is reached through ButterKnife.bind in the holder and looks up each
 * field by view ID in the source view. unbind sets the same fields back to null and drops the
 * target, so a binding can be released only once.
 */
package com.dorderix.app.adapters.lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.vda.R;

public class MessageThreadAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private MessageThreadAdapter.MessageViewHolder target;

  @UiThread
  public MessageThreadAdapter$MessageViewHolder_ViewBinding(MessageThreadAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    // Field and ID names differ here and for tvMessage below: ivSender comes from
    // R.id.ivHeaderLogo and tvMessage from R.id.tvLastMessage. findRequiredViewAsType throws if an
    // ID is absent or the view has another type.
    target.ivSender = Utils.findRequiredViewAsType(source, R.id.ivHeaderLogo, "field 'ivSender'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextViewPlus.class);
    target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tvSenderName, "field 'tvSenderName'", TextViewPlus.class);
    target.tvReceiverName = Utils.findRequiredViewAsType(source, R.id.tvReceiverName, "field 'tvReceiverName'", TextViewPlus.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvLastMessage, "field 'tvMessage'", TextViewPlus.class);
    target.tvResponseDate = Utils.findRequiredViewAsType(source, R.id.tvResponseDate, "field 'tvResponseDate'", TextViewPlus.class);
    target.vSeparatorSent = Utils.findRequiredView(source, R.id.vSeparatorSent, "field 'vSeparatorSent'");
    target.llMessageReceivedContainer = Utils.findRequiredViewAsType(source, R.id.llMessageReceivedContainer, "field 'llMessageReceivedContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageThreadAdapter.MessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call fail at the null check above.
    this.target = null;

    target.ivSender = null;
    target.tvDate = null;
    target.tvSenderName = null;
    target.tvReceiverName = null;
    target.tvMessage = null;
    target.tvResponseDate = null;
    target.vSeparatorSent = null;
    target.llMessageReceivedContainer = null;
  }
}
