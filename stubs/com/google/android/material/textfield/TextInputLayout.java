/*
 * Stand-in for Material's TextInputLayout, whose served library lacks the members that
 * app.textfield.TextInputCaptionHelper calls (m, o, r: names from the app's minified build of it).
 * A vertical LinearLayout around a field; after a caption change it plainly refreshes that field.
 */
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {

    public TextInputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public EditText getEditText() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                return (EditText) getChildAt(i);
            }
        }
        return null;
    }

    /** Refreshes the field's drawable state (its background) after a caption change. */
    public void m() {
        EditText editText = getEditText();
        if (editText != null) {
            editText.refreshDrawableState();
        }
    }

    /** Lays the field and its caption out again. */
    public void o(boolean animated, boolean force) {
        requestLayout();
    }

    /** Redraws the box around the field. */
    public void r() {
        invalidate();
    }
}
