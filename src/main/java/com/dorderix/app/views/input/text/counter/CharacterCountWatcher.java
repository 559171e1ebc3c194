/*
 * Keeps a counter label in step with an edit field. setup stores the counter and the limit, caps
 * the field's length when there is a limit, wires the send button and registers itself as the
 * field's watcher; after that, every edit ends in afterTextChanged recomputing the label.
 * Integer.MAX_VALUE is the no-limit sentinel, and updateCounter reads the same sentinel, so setup
 * must set both fields before any text change arrives.
 */
package com.dorderix.app.views.input.text.counter;

import android.support.annotation.ColorInt;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorderix.app.views.ButtonMaskWrapper;

/**
 * Ties a text field to its send button and character counter. With a limit the field takes at
 * most maxChars characters and the counter shows how many are left; with Integer.MAX_VALUE there
 * is no limit and the counter shows how many were typed.
 */
public class CharacterCountWatcher implements TextWatcher {

    private TextView counterView;
    private int maxChars;

    /**
     * A counterColor of 0 keeps the counter's own colour.
     */
    public void setup(EditText editText, ButtonMaskWrapper sendButton, TextView counterView, int maxChars,
                      @ColorInt int counterColor, View.OnClickListener sendListener) {
        this.counterView = counterView;
        this.maxChars = maxChars;
        // With a limit, the LengthFilter replaces any filters the field already had and keeps
        // typed text at or below maxChars, so typing cannot push the remaining count below zero.
        if (maxChars != Integer.MAX_VALUE) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChars)});
        }
        if (counterColor != 0) {
            counterView.setTextColor(counterColor);
        }
        sendButton.setOnClickListener(sendListener);
        editText.addTextChangedListener(this);
        // Shows the count for text already in the field, since the watcher only fires on later
        // edits.
        updateCounter(editText.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateCounter(s.length());
    }

    private void updateCounter(int length) {
        // Example: with maxChars 140 and a length of 20 the label shows 120; with no limit the
        // same text shows 20.
        int shown = maxChars == Integer.MAX_VALUE ? length : maxChars - length;
        counterView.setText(String.valueOf(shown));
    }
}
