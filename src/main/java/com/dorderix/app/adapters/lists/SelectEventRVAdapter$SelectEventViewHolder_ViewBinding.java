/*
 * Binds the twelve view fields of an event row holder to views found by id under the row's root,
 * and nulls them all on unbind. One holder type serves both section title rows and event rows, so
 * every field must resolve in each inflated row; otherwise construction fails. The constructor and
 * unbind must list the same fields.
 */
package com.dorderix.app.adapters.lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.vda.R;

public class SelectEventRVAdapter$SelectEventViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by the first unbind, which makes later unbind calls
   * throw.
   */
  private SelectEventRVAdapter.SelectEventViewHolder target;

  @UiThread
  public SelectEventRVAdapter$SelectEventViewHolder_ViewBinding(
      SelectEventRVAdapter.SelectEventViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class, so a
    // layout change that drops or retypes one of these views breaks row creation.
    target.flLogoContainer = Utils.findRequiredViewAsType(source, R.id.flLogoContainer, "field 'flLogoContainer'", ViewGroup.class);
    target.tvEventName = Utils.findRequiredViewAsType(source, R.id.tvEventName, "field 'tvEventName'", TextViewPlus.class);
    target.tvEventPlace = Utils.findRequiredViewAsType(source, R.id.tvEventPlace, "field 'tvEventPlace'", TextViewPlus.class);
    target.tvEventDate = Utils.findRequiredViewAsType(source, R.id.tvEventDate, "field 'tvEventDate'", TextViewPlus.class);
    target.ivHeaderList = Utils.findRequiredViewAsType(source, R.id.ivHeaderList, "field 'ivHeaderList'", ImageView.class);
    target.tvHeaderList = Utils.findRequiredViewAsType(source, R.id.tvHeaderList, "field 'tvHeaderList'", TextViewPlus.class);
    target.llSelectEventTitle = Utils.findRequiredViewAsType(source, R.id.llSelectEventTitle, "field 'llSelectEventTitle'", ViewGroup.class);
    // The field is named container but its id is selectEventContainer; the two names need not
    // match.
    target.container = Utils.findRequiredViewAsType(source, R.id.selectEventContainer, "field 'container'", ViewGroup.class);
    target.dateContainer = Utils.findRequiredViewAsType(source, R.id.selectEventDateContainer, "field 'dateContainer'", ViewGroup.class);
    target.placeContainer = Utils.findRequiredViewAsType(source, R.id.selectEventPlaceContainer, "field 'placeContainer'", ViewGroup.class);
    target.ivEventDate = Utils.findRequiredViewAsType(source, R.id.ivSelectEventDate, "field 'ivEventDate'", ImageView.class);
    target.ivEventLogo = Utils.findRequiredViewAsType(source, R.id.ivEventLogo, "field 'ivEventLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectEventRVAdapter.SelectEventViewHolder target = this.target;
    // Reading target into a local and nulling the field first means a repeated call meets null and
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flLogoContainer = null;
    target.tvEventName = null;
    target.tvEventPlace = null;
    target.tvEventDate = null;
    target.ivHeaderList = null;
    target.tvHeaderList = null;
    target.llSelectEventTitle = null;
    target.container = null;
    target.dateContainer = null;
    target.placeContainer = null;
    target.ivEventDate = null;
    target.ivEventLogo = null;
  }
}
