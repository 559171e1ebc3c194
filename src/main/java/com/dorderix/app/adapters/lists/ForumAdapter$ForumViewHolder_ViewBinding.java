/*
 * Connects a ForumAdapter.ForumViewHolder to the five views of one forum row and releases them
 * later. The constructor looks up each view by ID under the row's root and stores it in the
 * holder's matching field. unbind clears those fields and may run only once per binding.
 */
package com.dorderix.app.adapters.lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.vda.R;

public class ForumAdapter$ForumViewHolder_ViewBinding implements Unbinder {
  private ForumAdapter.ForumViewHolder target;

  @UiThread
  public ForumAdapter$ForumViewHolder_ViewBinding(ForumAdapter.ForumViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the row layout lacks the ID or the view has the wrong class, the
    // call throws and names the quoted field in its message.
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.row_forum_icon_ImageView, "field 'mIconImageView'", ImageView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.row_forum_title_TextViewPlus, "field 'mDescriptionTextView'", TextView.class);
    target.mFooterButtons = Utils.findRequiredView(source, R.id.row_forum_footer_LinearLayout, "field 'mFooterButtons'");
    target.mRequestLabelTextView = Utils.findRequiredViewAsType(source, R.id.row_forum_footer_TextViewPlus, "field 'mRequestLabelTextView'", TextView.class);
    target.mFooterLineView = Utils.findRequiredView(source, R.id.row_forum_footer_line_View, "field 'mFooterLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumAdapter.ForumViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call fail at the check above.
    this.target = null;

    target.mIconImageView = null;
    target.mDescriptionTextView = null;
    target.mFooterButtons = null;
    target.mRequestLabelTextView = null;
    target.mFooterLineView = null;
  }
}
