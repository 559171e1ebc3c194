/*
 * Wires each view field of SendMessageActivity to the view with the matching id under the given
 * root, and clears those fields on unbind. The constructor performs every lookup at once. The
 * required lookups make a layout that lacks one of the ids, or has a view of the wrong type, fail
 * while binding.
 */
package com.dorderix.app.activities.messages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.vda.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SendMessageActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private SendMessageActivity target;

  @UiThread
  public SendMessageActivity_ViewBinding(SendMessageActivity target, View source) {
    this.target = target;

    target.ivAttendee = Utils.findRequiredViewAsType(source, R.id.ivAttendee, "field 'ivAttendee'", RoundedImageView.class);
    target.tvAttendee = Utils.findRequiredViewAsType(source, R.id.tvAttendee, "field 'tvAttendee'", TextViewPlus.class);
    target.tvRecipient = Utils.findRequiredViewAsType(source, R.id.tvRecipient, "field 'tvRecipient'", TextViewPlus.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextViewPlus.class);
    target.tvLastMessage = Utils.findRequiredViewAsType(source, R.id.tvLastMessage, "field 'tvLastMessage'", TextViewPlus.class);
    // The separator is looked up as a plain View, so no cast is needed.
    target.vSeparatorLastMessage = Utils.findRequiredView(source, R.id.vSeparatorLastMessage, "field 'vSeparatorLastMessage'");
    target.llLastMessage = Utils.findRequiredViewAsType(source, R.id.llLastMessage, "field 'llLastMessage'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.emb_edit_text, "field 'editText'", EditTextPlus.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.emb_text_view, "field 'textView'", TextViewPlus.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.emb_button, "field 'button'", ButtonMaskWrapper.class);
  }

  @Override
  @CallSuper public void unbind() {
    SendMessageActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.ivAttendee = null;
    target.tvAttendee = null;
    target.tvRecipient = null;
    target.tvDate = null;
    target.tvLastMessage = null;
    target.vSeparatorLastMessage = null;
    target.llLastMessage = null;
    target.editText = null;
    target.textView = null;
    target.button = null;
  }
}
