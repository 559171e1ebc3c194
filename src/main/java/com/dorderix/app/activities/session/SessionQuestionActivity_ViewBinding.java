/*
 * Binds SessionQuestionActivity's question field, remaining-characters text and send button to the
 * views emb_edit_text, emb_text_view and emb_button when constructed. Each lookup fails if its
 * view is missing or of another type. unbind nulls all three fields and the stored target.
 */
package com.dorderix.app.activities.session;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.vda.R;

public class SessionQuestionActivity_ViewBinding implements Unbinder {
  private SessionQuestionActivity target;

  @UiThread
  public SessionQuestionActivity_ViewBinding(SessionQuestionActivity target, View source) {
    this.target = target;

    target.editTextQuestion = Utils.findRequiredViewAsType(source, R.id.emb_edit_text, "field 'editTextQuestion'", EditTextPlus.class);
    target.textViewRemainingCharacters = Utils.findRequiredViewAsType(source, R.id.emb_text_view, "field 'textViewRemainingCharacters'", TextViewPlus.class);
    target.buttonSendQuestion = Utils.findRequiredViewAsType(source, R.id.emb_button, "field 'buttonSendQuestion'", ButtonMaskWrapper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionQuestionActivity target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextQuestion = null;
    target.textViewRemainingCharacters = null;
    target.buttonSendQuestion = null;
  }
}
