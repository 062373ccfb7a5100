package com.velverio.market;

/**
 * The ids of this module's data-binding variables, as DataBinderMapperImpl names them.
 */
public class BR {
    public static final int _all = 0;
    public static final int isNight = 1;
    public static final int pushBean = 2;
    public static final int warrant = 3;
    public static final int title = 4;
    public static final int every = 5;
    public static final int click = 6;
    public static final int cbbc = 7;
    public static final int point = 8;
}
