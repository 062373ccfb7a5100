/*
 * A list entry with an empty title and subtitle that carries a click handler and the row position
 * it belongs to.
 */
package com.ixnelia.gmm.comm.model;

import android.view.View;

public class ClickableItem extends TextItem {
    public View.OnClickListener clickListener;
    public int position;

    public ClickableItem(int position, View.OnClickListener clickListener) {
        super("", "");
        this.clickListener = clickListener;
        this.position = position;
    }
}
