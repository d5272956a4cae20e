package com.selrivex.limet.views.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView shown in bold, for use in layouts.
 */
public class OtfBoldTextView extends TextView {
    public OtfBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
