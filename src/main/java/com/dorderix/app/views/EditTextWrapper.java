/*
 * Inflates view_edit_text_wrapper into itself and copies android:hint and android:inputType from
 * the wrapper's XML onto the inner EditText.
 */
package com.dorderix.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dorderix.vda.R;

/**
 * A frame holding one input field, R.id.etContent. The android:hint and android:inputType given to
 * the wrapper in XML go to that field.
 */
public class EditTextWrapper extends FrameLayout {

    public EditTextWrapper(Context context) {
        this(context, null);
    }

    public EditTextWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_edit_text_wrapper, this, true);
        EditText content = (EditText) findViewById(R.id.etContent);
        // Attribute ids in ascending order, as obtainStyledAttributes requires.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        // A missing hint gives null, which clears any hint set in the inflated layout.
        content.setHint(a.getText(0));
        // Without android:inputType the field falls back to plain text input.
        content.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        // Recycled only after both reads, since the TypedArray can't be read afterwards.
        a.recycle();
    }
}
