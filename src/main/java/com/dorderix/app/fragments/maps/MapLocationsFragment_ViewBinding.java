/*
 * Binds four views of an inflated layout onto the fields of a MapLocationsFragment, and later
 * clears them. The constructor looks up each view by id with Utils.findRequiredViewAsType, which
 * throws if a view is absent or has the wrong type. Calling unbind nulls those fields and forgets
 * the target, so the constructor must run first and unbind may run only once.
 */
package com.dorderix.app.fragments.maps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.vda.R;

public class MapLocationsFragment_ViewBinding implements Unbinder {

    private MapLocationsFragment target;

    @UiThread
    public MapLocationsFragment_ViewBinding(MapLocationsFragment target, View source) {
        this.target = target;

        target.rlGetDirections = Utils.findRequiredViewAsType(source, R.id.rlGetDirections, "field 'rlGetDirections'", ViewGroup.class);
        target.ivGetDirections = Utils.findRequiredViewAsType(source, R.id.ivGetDirections, "field 'ivGetDirections'", ImageView.class);
        target.tvGetDirections = Utils.findRequiredViewAsType(source, R.id.tvGetDirections, "field 'tvGetDirections'", TextViewPlus.class);

        // The field name and the layout id differ here: the field ivLogoUpperMask is filled from
        // R.id.ivUpperMask.
        target.ivLogoUpperMask = Utils.findRequiredViewAsType(source, R.id.ivUpperMask, "field 'ivLogoUpperMask'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MapLocationsFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlGetDirections = null;
        target.ivGetDirections = null;
        target.tvGetDirections = null;

        target.ivLogoUpperMask = null;
    }
}
