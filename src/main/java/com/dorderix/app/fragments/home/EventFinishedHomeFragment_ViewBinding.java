/*
 * Connects each view field of the finished-event fragment to the view with the matching id inside
 * a source view, and clears those fields again on unbind. The constructor must run before the
 * fragment touches any of these fields. Once unbind has run, the fields are null and a second
 * unbind throws.
 */
package com.dorderix.app.fragments.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.vda.R;

public class EventFinishedHomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards, which marks the bindings as cleared.
   */
  private EventFinishedHomeFragment target;

  @UiThread
  public EventFinishedHomeFragment_ViewBinding(EventFinishedHomeFragment target, View source) {
    this.target = target;

    // Fields declared as plain View use findRequiredView, because no cast is needed.
    target.mOverlayMaskView = Utils.findRequiredView(source, R.id.menu_overlay_mask_View, "field 'mOverlayMaskView'");
    target.mEventInfoContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.llEventInfoContainer, "field 'mEventInfoContainerLinearLayout'", LinearLayout.class);
    target.textViewEventName = Utils.findRequiredViewAsType(source, R.id.emb_text_view_name, "field 'textViewEventName'", TextViewPlus.class);
    target.textViewEventSubtitle = Utils.findRequiredViewAsType(source, R.id.emb_text_view_subtitle, "field 'textViewEventSubtitle'", TextViewPlus.class);
    target.locationIcon = Utils.findRequiredViewAsType(source, R.id.ivLocationIcon, "field 'locationIcon'", ImageView.class);
    target.textViewEventLocation = Utils.findRequiredViewAsType(source, R.id.emb_text_view_location, "field 'textViewEventLocation'", TextViewPlus.class);
    target.textViewEventAddress = Utils.findRequiredViewAsType(source, R.id.emb_text_view_address, "field 'textViewEventAddress'", TextViewPlus.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.ivHeaderLogo, "field 'imageView'", ImageView.class);
    target.ivEventLogo = Utils.findRequiredViewAsType(source, R.id.emb_image_view_logo_event, "field 'ivEventLogo'", ImageView.class);
    target.finishLabelTextView = Utils.findRequiredViewAsType(source, R.id.emb_text_view_finished_event_lbl_TextViewPlus, "field 'finishLabelTextView'", TextViewPlus.class);
    target.finishMessageTextView = Utils.findRequiredViewAsType(source, R.id.activity_finished_event_message_TextViewPlus, "field 'finishMessageTextView'", TextViewPlus.class);
    target.mUpperSepView = Utils.findRequiredView(source, R.id.upper_sep_View, "field 'mUpperSepView'");
    target.mBottomSepView = Utils.findRequiredView(source, R.id.bottom_sep_View, "field 'mBottomSepView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EventFinishedHomeFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the fragment before the fields are cleared.
    this.target = null;

    // After this, fragment code that uses these views, such as onEventChanged or applyLightTheme,
    // would throw NullPointerException until the fragment is bound again.
    target.mOverlayMaskView = null;
    target.mEventInfoContainerLinearLayout = null;
    target.textViewEventName = null;
    target.textViewEventSubtitle = null;
    target.locationIcon = null;
    target.textViewEventLocation = null;
    target.textViewEventAddress = null;
    target.imageView = null;
    target.ivEventLogo = null;
    target.finishLabelTextView = null;
    target.finishMessageTextView = null;
    target.mUpperSepView = null;
    target.mBottomSepView = null;
  }
}
