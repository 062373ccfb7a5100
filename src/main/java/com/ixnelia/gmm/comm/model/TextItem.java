/*
 * Title and subtitle pair; the subtitle takes any CharSequence, not only a String.
 */
package com.ixnelia.gmm.comm.model;

public class TextItem {
    public String title;
    public CharSequence subtitle;

    public TextItem(String title, CharSequence subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
