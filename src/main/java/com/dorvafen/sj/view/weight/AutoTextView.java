/*
 * Adds setTextValue, which hands the text to the UI thread through post instead of setting it
 * directly.
 */
package com.dorvafen.sj.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描述:  扩展TextView(用于在子线程中为TextView赋值)
 */

public class AutoTextView extends TextView {
    public AutoTextView(Context context) {
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextValue(final String text) {
        // The Runnable runs later on the thread that owns the view, so getText right after this
        // call may still return the old value.
        post(new Runnable() {
            @Override
            public void run() {
                setText(text);
            }
        });
    }
}
