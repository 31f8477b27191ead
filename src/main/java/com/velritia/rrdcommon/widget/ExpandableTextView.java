/*
 * Clips the text to four lines with an end ellipsis, and a click listener flips the expanded flag
 * to switch the limit between Integer.MAX_VALUE and four. Both constructors end in the
 * two-argument one, so views created from layouts and from code behave alike.
 */
package com.velritia.rrdcommon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView collapsed to 4 lines; a tap expands or collapses it.
 */
public class ExpandableTextView extends TextView {
    private static final int COLLAPSED_LINES = 4;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(v -> {
            expanded = !expanded;
            setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        });
    }
}
