/*
 * Binds the header holder's seven view fields to views found by id under the given root, and
 * clears them again on unbind. The constructor and unbind work on the same set of fields, so a
 * field added to one must also be added to the other.
 */
package com.dorderix.app.adapters.lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.vda.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SelectEventRVAdapter$BrandHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
   */
  private SelectEventRVAdapter.BrandHeaderViewHolder target;

  @UiThread
  public SelectEventRVAdapter$BrandHeaderViewHolder_ViewBinding(
      SelectEventRVAdapter.BrandHeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or has another type;
    // the quoted field name is used in that error message.
    target.mUserContainer = Utils.findRequiredViewAsType(source, R.id.view_select_event_user_container_LinearLayout, "field 'mUserContainer'", LinearLayout.class);
    target.mUserRoundedImageView = Utils.findRequiredViewAsType(source, R.id.view_select_event_header_user_RoundedImageView, "field 'mUserRoundedImageView'", RoundedImageView.class);
    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.view_select_event_header_username_TextViewPlus, "field 'mUserNameTextView'", TextView.class);
    target.mBrandContainer = Utils.findRequiredViewAsType(source, R.id.view_select_event_brand_container_LinearLayout, "field 'mBrandContainer'", LinearLayout.class);
    // The website label is bound as a plain View because the holder only attaches a click listener
    // to it.
    target.mWebsiteLabel = Utils.findRequiredView(source, R.id.view_select_event_header_website_TextViewPlus, "field 'mWebsiteLabel'");
    target.mCodeTextView = Utils.findRequiredViewAsType(source, R.id.view_select_event_header_event_code_TextViewPlus, "field 'mCodeTextView'", TextView.class);
    target.mCodeEditText = Utils.findRequiredViewAsType(source, R.id.view_select_event_header_event_code_EditTextPlus, "field 'mCodeEditText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectEventRVAdapter.BrandHeaderViewHolder target = this.target;
    // A second unbind call fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserContainer = null;
    target.mUserRoundedImageView = null;
    target.mUserNameTextView = null;
    target.mBrandContainer = null;
    target.mWebsiteLabel = null;
    target.mCodeTextView = null;
    target.mCodeEditText = null;
  }
}
