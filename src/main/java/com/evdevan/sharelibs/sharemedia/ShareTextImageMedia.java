package com.evdevan.sharelibs.sharemedia;

/**
 * An image share with a text.
 */
public class ShareTextImageMedia extends ShareImageMedia {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
