/*
 * Butter Knife binder for EventHomeTimelineFragment. The constructor looks up each bound id in the
 * source view and assigns the result to the matching fragment field, and unbind sets every one of
 * those fields back to null. The quoted field names are used in the error Butter Knife raises when
 * a required view is missing or has the wrong type. Only one unbind is allowed per binding.
 */
package com.dorderix.app.fragments.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.PullToRefreshView;
import com.dorderix.vda.R;

public class EventHomeTimelineFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value here marks the bindings as already cleared.
   */
  private EventHomeTimelineFragment target;

  @UiThread
  public EventHomeTimelineFragment_ViewBinding(EventHomeTimelineFragment target, View source) {
    this.target = target;

    target.homeContainer = Utils.findRequiredViewAsType(source, R.id.home_content_FrameLayout, "field 'homeContainer'", FrameLayout.class);
    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.home_timeline_PullToRefreshView, "field 'pullToRefreshView'", PullToRefreshView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.home_NestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.eventTitleText = Utils.findRequiredViewAsType(source, R.id.home_event_title_TextViewPlus, "field 'eventTitleText'", TextViewPlus.class);
    target.eventDateText = Utils.findRequiredViewAsType(source, R.id.home_event_date_TextViewPlus, "field 'eventDateText'", TextViewPlus.class);
    target.eventLocationText = Utils.findRequiredViewAsType(source, R.id.home_event_location_TextViewPlus, "field 'eventLocationText'", TextViewPlus.class);
    target.eventLogoImage = Utils.findRequiredViewAsType(source, R.id.home_event_header_logo_ImageView, "field 'eventLogoImage'", ImageView.class);
    target.checkInLayout = Utils.findRequiredViewAsType(source, R.id.home_check_in_FrameLayout, "field 'checkInLayout'", FrameLayout.class);
    // checkInMaskView is declared as a plain View, so this is the lookup without the type check.
    target.checkInMaskView = Utils.findRequiredView(source, R.id.home_check_in_mask_View, "field 'checkInMaskView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EventHomeTimelineFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references to the old views. Any later use of these fields
    // would meet null.
    target.homeContainer = null;
    target.pullToRefreshView = null;
    target.nestedScrollView = null;
    target.eventTitleText = null;
    target.eventDateText = null;
    target.eventLocationText = null;
    target.eventLogoImage = null;
    target.checkInLayout = null;
    target.checkInMaskView = null;
  }
}
