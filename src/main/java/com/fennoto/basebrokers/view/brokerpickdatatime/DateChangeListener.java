/*
 * Callback that receives the newly built Date whenever a picker wheel changes.
 */
package com.fennoto.basebrokers.view.brokerpickdatatime;

import java.util.Date;

/**
 * 日期改变监听器
 */
public interface DateChangeListener {

    void onDateChanged(Date selectDate);

}//DateChangeListener
