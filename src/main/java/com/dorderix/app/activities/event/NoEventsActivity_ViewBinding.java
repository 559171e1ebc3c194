/*
 * Finds the colour spectrum view and the website link inside a given root view and stores them in
 * a NoEventsActivity. unbind nulls both fields and may be called only once, because the stored
 * target is cleared on the first call.
 */
package com.dorderix.app.activities.event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.vda.R;

public class NoEventsActivity_ViewBinding implements Unbinder {

    private NoEventsActivity target;

    @UiThread
    public NoEventsActivity_ViewBinding(NoEventsActivity target, View source) {
        this.target = target;

        // findRequiredView returns a plain View with no cast, which matches the field's View type.
        target.vColorSpectrum = Utils.findRequiredView(source, R.id.vColorSpectrum, "field 'vColorSpectrum'");
        target.llGoToWebsite = Utils.findRequiredViewAsType(source, R.id.llGoToWebsite, "field 'llGoToWebsite'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        NoEventsActivity target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.vColorSpectrum = null;

        target.llGoToWebsite = null;
    }
}
