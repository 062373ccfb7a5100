package com.ixnelia.eipo.versionB.snp.ui.fragment;

/**
 * The main screen's pager as its list pages see it: which page is showing.
 */
public interface SlideTabCallBack {
    int getSlideTabCurrentItem();
}
