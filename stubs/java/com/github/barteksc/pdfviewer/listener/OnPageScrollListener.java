// Stand-in for com.github.barteksc.pdfviewer.listener.OnPageScrollListener (android-pdf-viewer, not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    /** positionOffset runs from 0 at the first page to 1 at the last. */
    void onPageScrolled(int page, float positionOffset);
}
