/*
 * A LinearLayout with no behaviour of its own; its three constructors just pass their arguments to
 * LinearLayout's matching constructors.
 */
package com.velnoza.mylibrary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PdfView extends LinearLayout {
    public PdfView(Context context) {
        super(context);
    }

    public PdfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PdfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
