/*
 * Connects TimelinePostDetailActivity's annotated view fields to views found under a source view
 * and sends edit-button clicks to onEditClick. The constructor looks up each required view by id
 * and type, and unbind clears every field and the button's listener.
 */
package com.dorderix.app.activities.timeline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blissapplications.android.views.EditTextPlus;
import com.dorderix.vda.R;

public class TimelinePostDetailActivity_ViewBinding implements Unbinder {
  private TimelinePostDetailActivity target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View editButtonView;

  @UiThread
  public TimelinePostDetailActivity_ViewBinding(final TimelinePostDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mProfileLayout = Utils.findRequiredViewAsType(source, R.id.row_timeline_event_post_profile_layout, "field 'mProfileLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_timeline_post_detail_post_tools_imageButton, "field 'mPostEditImageButton' and method 'onEditClick'");
    target.mPostEditImageButton = Utils.castView(view, R.id.activity_timeline_post_detail_post_tools_imageButton, "field 'mPostEditImageButton'", ImageButton.class);
    editButtonView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before it calls onEditClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEditClick(clickedView);
      }
    });
    target.mPostEditLinearLayout = Utils.findRequiredViewAsType(source, R.id.activity_timeline_post_detail_edit_footer_LinearLayout, "field 'mPostEditLinearLayout'", LinearLayout.class);
    target.mPostEditEditText = Utils.findRequiredViewAsType(source, R.id.activity_timeline_post_detail_description_edit_EditTextPlus, "field 'mPostEditEditText'", EditTextPlus.class);
    target.mPostDetailsLinearLayout = Utils.findRequiredViewAsType(source, R.id.activity_timeline_post_detail_footer_LinearLayout, "field 'mPostDetailsLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimelinePostDetailActivity target = this.target;
    // Clearing target first makes any later unbind call throw, so bindings are cleared once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileLayout = null;
    target.mPostEditImageButton = null;
    target.mPostEditLinearLayout = null;
    target.mPostEditEditText = null;
    target.mPostDetailsLinearLayout = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    editButtonView.setOnClickListener(null);
    editButtonView = null;
  }
}
