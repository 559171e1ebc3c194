/*
 * Binds this row's five extra views by id on top of the base class's bindings, and clears them
 * again on unbind. The constructor runs the superclass binding first, then looks up each view in
 * source. A missing view, or one of the wrong type, makes the lookup throw an error that names the
 * field.
 */
package com.dorderix.app.views.timeline;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorderix.vda.R;

public class EventPostTimelineItemView_ViewBinding extends TimelineItemView_ViewBinding {
  private EventPostTimelineItemView target;

  @UiThread
  public EventPostTimelineItemView_ViewBinding(EventPostTimelineItemView target, View source) {
    super(target, source);

    this.target = target;

    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.row_timeline_event_posticon_ImageView, "field 'mIconImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.row_timeline_event_post_title_TextViewPlus, "field 'mTitleTextView'", TextView.class);
    target.mSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.row_timeline_event_post_subtitle_TextViewPlus, "field 'mSubtitleTextView'", TextView.class);
    target.mBodySepView = Utils.findRequiredView(source, R.id.row_timeline_event_post_sep_View, "field 'mBodySepView'");
    target.mLinkBtnView = Utils.findRequiredView(source, R.id.row_timeline_event_post_link_LinearLayout, "field 'mLinkBtnView'");
  }

  @Override
  public void unbind() {
    EventPostTimelineItemView target = this.target;
    // Nulling target makes a second unbind throw. Subclass fields are cleared before super.unbind
    // clears the base ones.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconImageView = null;
    target.mTitleTextView = null;
    target.mSubtitleTextView = null;
    target.mBodySepView = null;
    target.mLinkBtnView = null;

    super.unbind();
  }
}
