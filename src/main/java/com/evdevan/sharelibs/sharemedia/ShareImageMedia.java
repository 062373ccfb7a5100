package com.evdevan.sharelibs.sharemedia;

/**
 * An image share.
 */
public class ShareImageMedia extends BaseShareMedia {
}
