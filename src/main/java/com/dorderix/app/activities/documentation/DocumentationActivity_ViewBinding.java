/*
 * Butter Knife binder for DocumentationActivity. It finds the documentation text view in source
 * and assigns it, failing if it is missing or has another type. unbind clears the field.
 */
package com.dorderix.app.activities.documentation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.vda.R;

public class DocumentationActivity_ViewBinding implements Unbinder {
  private DocumentationActivity target;

  @UiThread
  public DocumentationActivity_ViewBinding(DocumentationActivity target, View source) {
    this.target = target;

    target.tvDocumentation = Utils.findRequiredViewAsType(source, R.id.tvDocumentation, "field 'tvDocumentation'", TextViewPlus.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentationActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDocumentation = null;
  }
}
