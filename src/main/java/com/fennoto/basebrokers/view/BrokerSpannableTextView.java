/*
 * Colors chosen substrings of the text and makes each one clickable, calling the listener at the
 * same position. Listeners are stored first with setPartClickListener, then setText(text,
 * spans...) builds a SpannableStringBuilder with a click span and a color span over each
 * substring. The three-argument setText does both steps for a single span. Spans are added only
 * when the number of substrings equals the number of listeners.
 */
package com.fennoto.basebrokers.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

/**
 * <br> ClassName:   BrokerSpannableTextView
 * <br> Description: 部分文字可变色、可点击的textview
 */
public class BrokerSpannableTextView extends AppCompatTextView {

    /**
     * Listener i is called for span i of the next setText call, so the order of the two arrays
     * must match.
     */
    private OnPartClickListener[] partClickListeners;

    /**
     * Start and end of the span being applied; after setText they hold the bounds of the last span
     * only.
     */
    private int spanStart = 0;

    private int spanEnd = 0;

    public BrokerSpannableTextView(Context context) {
        super(context);
    }

    public BrokerSpannableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrokerSpannableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPartClickListener(OnPartClickListener... partClickListeners) {
        this.partClickListeners = partClickListeners;
    }

    public void setText(String text, String... span) {
        spanStart = 0;
        spanEnd = text.length() - 1;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(text);

        // With no listeners set, or with counts that differ, the text is shown plain: two spans
        // with one listener gives no clickable part at all.
        if (partClickListeners != null && span.length == partClickListeners.length) {
            for (int i = 0; i < span.length; i++) {
                String s = span[i];
                // indexOf finds only the first occurrence; for text "Read the terms" and span
                // "terms", start is 9 and end 14, and the end index is exclusive.
                spanStart = text.indexOf(s);
                spanEnd = spanStart + s.length();
                // The anonymous span needs an effectively final copy of the loop index to pick its
                // listener later.
                int listenerIndex = i;
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        partClickListeners[listenerIndex].onClick();
                    }
                };
                spannableStringBuilder.setSpan(clickableSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#007FFF")), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // ClickableSpan only receives taps when the view uses LinkMovementMethod; the transparent
        // highlight stops the tapped part flashing with the selection color.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        super.setText(spannableStringBuilder);
    }

    /**
     * Replaces any earlier listeners with this single one, so the one span lines up with one
     * listener.
     */
    public void setText(String text, String span, OnPartClickListener onClickListener) {
        setPartClickListener(onClickListener);
        setText(text, span);
    }

    public interface OnPartClickListener {
        void onClick();
    }
}
