/*
 * Callback that reports which header column was tapped and its new sort code, one of the three
 * constants below.
 */
package com.ixnelia.gmm.comm.view;

public interface SortListener {
    public static final int SORT_DESC  = 0;
    public static final int SORT_ASC   = 1;
    public static final int SORT_NONE  = 2;

    public void onSortChanged(int column, int sort);
}
