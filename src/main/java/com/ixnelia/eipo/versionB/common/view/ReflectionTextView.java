package com.ixnelia.eipo.versionB.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view that shows the account's available amount on the order forms.
 */
public class ReflectionTextView extends TextView {

    public ReflectionTextView(Context context) {
        super(context);
    }

    public ReflectionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
