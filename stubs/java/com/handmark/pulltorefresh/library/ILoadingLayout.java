// Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout (Android-PullToRefresh, whose served
// form is an apklib of sources): the header/footer labels a caller may change.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
