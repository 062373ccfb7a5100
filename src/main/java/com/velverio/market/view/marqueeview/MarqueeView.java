package com.velverio.market.view.marqueeview;

/**
 * Texts of the scrolling notices.
 */
public class MarqueeView {

    /** A notice: its text, drawn in the second colour with the part from start (to end) in the first. */
    public static class NoticeBean {
        public final String content;
        public final int highlightColor;
        public final int textColor;
        public final int start;
        public final int end;

        public NoticeBean(String content, int highlightColor, int textColor, int start) {
            this(content, highlightColor, textColor, start, content == null ? 0 : content.length());
        }

        public NoticeBean(String content, int highlightColor, int textColor, int start, int end) {
            this.content = content;
            this.highlightColor = highlightColor;
            this.textColor = textColor;
            this.start = start;
            this.end = end;
        }
    }
}
