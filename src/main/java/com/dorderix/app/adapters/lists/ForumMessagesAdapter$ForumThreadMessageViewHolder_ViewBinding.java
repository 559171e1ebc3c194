/*
 * Connects a ForumMessagesAdapter.ForumThreadMessageViewHolder to the seven views of a message
 * row: the user thumbnail, the name, the message text, the date, the like and reply buttons, and
 * the reply label. The constructor finds each view by ID under the row root and writes it to the
 * holder field. unbind nulls the same fields and works once per binding.
 */
package com.dorderix.app.adapters.lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.vda.R;

public class ForumMessagesAdapter$ForumThreadMessageViewHolder_ViewBinding implements Unbinder {
  private ForumMessagesAdapter.ForumThreadMessageViewHolder target;

  @UiThread
  public ForumMessagesAdapter$ForumThreadMessageViewHolder_ViewBinding(
      ForumMessagesAdapter.ForumThreadMessageViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the ID is missing or the view is not of the given class, so
    // the like and reply buttons must be LinearLayouts in the layout.
    target.mUserThumbImageView = Utils.findRequiredViewAsType(source, R.id.row_forum_msg_user_thumb_ImageView, "field 'mUserThumbImageView'", ImageView.class);
    target.mUsernameTextView = Utils.findRequiredViewAsType(source, R.id.row_forum_msg_username_TextViewPlus, "field 'mUsernameTextView'", TextView.class);
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.row_forum_msg_message_TextViewPlus, "field 'mMessageTextView'", TextView.class);
    target.mLikeBtnLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_forum_msg_footer_like_LinearLayout, "field 'mLikeBtnLinearLayout'", LinearLayout.class);
    target.mMessageDateTextView = Utils.findRequiredViewAsType(source, R.id.row_forum_msg_footer_date_TextViewPlus, "field 'mMessageDateTextView'", TextView.class);
    target.mReplyBtnLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_forum_msg_footer_reply_LinearLayout, "field 'mReplyBtnLinearLayout'", LinearLayout.class);
    target.mReplyTextView = Utils.findRequiredViewAsType(source, R.id.row_forum_msg_footer_reply_TextViewPlus, "field 'mReplyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumMessagesAdapter.ForumThreadMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind fails at the check above.
    this.target = null;

    target.mUserThumbImageView = null;
    target.mUsernameTextView = null;
    target.mMessageTextView = null;
    target.mLikeBtnLinearLayout = null;
    target.mMessageDateTextView = null;
    target.mReplyBtnLinearLayout = null;
    target.mReplyTextView = null;
  }
}
