/*
 * Binds a timeline row's child views into a TimelineItemView and later clears them. The
 * constructor looks up each view by id inside the source view and stores it in the matching field
 * of the target. unbind then sets those fields back to null and can succeed only once per binding.
 */
package com.dorderix.app.views.timeline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.vda.R;

public class TimelineItemView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind runs; null afterwards means the bindings are already
   * cleared.
   */
  private TimelineItemView target;

  @UiThread
  public TimelineItemView_ViewBinding(TimelineItemView target, View source) {
    this.target = target;

    // Butterknife's findRequiredView throws if the id is absent from the source, and puts the
    // quoted field description into the error message, so a layout missing any of these ids fails
    // here rather than later with a null field.
    target.mPostWrapper = Utils.findRequiredView(source, R.id.row_timeline_event_post_LinearLayout, "field 'mPostWrapper'");
    target.mSpotWrapper = Utils.findRequiredView(source, R.id.emb_icon_start_container, "field 'mSpotWrapper'");
    target.mTimeLineInnerCircleView = Utils.findRequiredView(source, R.id.vInnerCircle, "field 'mTimeLineInnerCircleView'");
    target.mTimeLineView = Utils.findRequiredView(source, R.id.emb_view_line, "field 'mTimeLineView'");
    // The AsType variant also casts the found view to the given class, so a view of the wrong kind
    // at this id fails at bind time instead of at first use.
    target.mPostDateTextView = Utils.findRequiredViewAsType(source, R.id.emb_text_view_time, "field 'mPostDateTextView'", TextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_description_TextViewPlus, "field 'mDescriptionTextView'", TextView.class);
    target.mPostImageView = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_ImageView, "field 'mPostImageView'", ImageView.class);
    target.mImageContainerFrameLayout = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_image_container_FrameLayout, "field 'mImageContainerFrameLayout'", FrameLayout.class);
    target.mLikesWithImageLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_likes_LinearLayout, "field 'mLikesWithImageLinearLayout'", LinearLayout.class);
    target.mLikesWithImageTextView = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_likes_TextViewPlus, "field 'mLikesWithImageTextView'", TextView.class);
    target.mLikesLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_likes_alt_LinearLayout, "field 'mLikesLinearLayout'", LinearLayout.class);
    target.mLikesTextView = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_likes_alt_TextViewPlus, "field 'mLikesTextView'", TextView.class);
    target.mShareBtnView = Utils.findRequiredView(source, R.id.row_timeline_post_share_LinearLayout, "field 'mShareBtnView'");
    target.mFooterButtons = Utils.findRequiredView(source, R.id.row_timeline_post_footer_LinearLayout, "field 'mFooterButtons'");
    target.mFooterLineView = Utils.findRequiredView(source, R.id.row_timeline_post_footer_line_View, "field 'mFooterLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the view fields are cleared,
    // so a second unbind finds null and throws instead of clearing twice.
    TimelineItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is set back to null so the row object no longer holds references to the
    // views that were bound.
    target.mPostWrapper = null;
    target.mSpotWrapper = null;
    target.mTimeLineInnerCircleView = null;
    target.mTimeLineView = null;
    target.mPostDateTextView = null;
    target.mDescriptionTextView = null;
    target.mPostImageView = null;
    target.mImageContainerFrameLayout = null;
    target.mLikesWithImageLinearLayout = null;
    target.mLikesWithImageTextView = null;
    target.mLikesLinearLayout = null;
    target.mLikesTextView = null;
    target.mShareBtnView = null;
    target.mFooterButtons = null;
    target.mFooterLineView = null;
  }
}
