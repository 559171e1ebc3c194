/*
 * Looks up the user post row's views in source by id and assigns them to target's fields, after
 * the parent binding has done the same for the shared fields. unbind reverses this, clearing this
 * class's fields before the parent's. The constructor is marked for the UI thread, and each
 * binding can be unbound only once.
 */
package com.dorderix.app.views.timeline;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorderix.vda.R;

/**
 * Binds the user post row's own views on top of those bound by the parent binding.
 */
public class UserPostTimelineItemView_ViewBinding extends TimelineItemView_ViewBinding {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private UserPostTimelineItemView target;

  @UiThread
  public UserPostTimelineItemView_ViewBinding(UserPostTimelineItemView target, View source) {
    // The parent binds first, so target's inherited fields are set before these.
    super(target, source);

    this.target = target;

    // A required lookup fails with an exception naming the field when the id is absent from
    // source, so a layout missing any of these ids cannot be bound.
    target.mLikeBtnTextView = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_like_TextViewPlus, "field 'mLikeBtnTextView'", TextView.class);
    target.mLikeBtnView = Utils.findRequiredView(source, R.id.row_timeline_post_like_LinearLayout, "field 'mLikeBtnView'");
    target.mThumbImageView = Utils.findRequiredViewAsType(source, R.id.row_timeline_user_post_thumb_ImageView, "field 'mThumbImageView'", ImageView.class);
    target.mImageThumbLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_timeline_user_post_thumb_linearLayout, "field 'mImageThumbLinearLayout'", LinearLayout.class);
    target.mImageWrapperFrameLayout = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_image_container_FrameLayout, "field 'mImageWrapperFrameLayout'", FrameLayout.class);
    target.mJobTextView = Utils.findRequiredViewAsType(source, R.id.row_timeline_user_post_job_TextViewPlus, "field 'mJobTextView'", TextView.class);
    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.row_timeline_user_post_username_TextViewPlus, "field 'mUserNameTextView'", TextView.class);
    target.mEditBtn = Utils.findRequiredView(source, R.id.activity_timeline_post_detail_post_tools_imageButton, "field 'mEditBtn'");
    target.mEditLayout = Utils.findRequiredView(source, R.id.row_timeline_user_post_edit_LinearLayout, "field 'mEditLayout'");
  }

  @Override
  public void unbind() {
    UserPostTimelineItemView target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLikeBtnTextView = null;
    target.mLikeBtnView = null;
    target.mThumbImageView = null;
    target.mImageThumbLinearLayout = null;
    target.mImageWrapperFrameLayout = null;
    target.mJobTextView = null;
    target.mUserNameTextView = null;
    target.mEditBtn = null;
    target.mEditLayout = null;

    // Runs last, so the parent clears its own fields after this class's.
    super.unbind();
  }
}
