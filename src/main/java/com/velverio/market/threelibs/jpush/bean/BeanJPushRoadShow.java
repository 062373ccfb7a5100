package com.velverio.market.threelibs.jpush.bean;

import java.io.Serializable;

/**
 * A roadshow push kept on the device for the roadshow reminder list.
 */
public class BeanJPushRoadShow implements Serializable {
    public String id;
    public String title;
    public String content;
    public String time;
    public String pushpic;
}
