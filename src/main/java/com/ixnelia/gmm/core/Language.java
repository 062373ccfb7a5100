/*
 * Names the two display languages that texts are chosen by.
 */
package com.ixnelia.gmm.core;

public enum Language {

    /** 简体中文 */
    Lang_chs,
    /** 繁体中文 */
    Lang_cht
}
