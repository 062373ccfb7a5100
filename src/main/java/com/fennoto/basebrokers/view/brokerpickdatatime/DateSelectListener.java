/*
 * Callback that receives the final Date once the picker's choice is accepted.
 */
package com.fennoto.basebrokers.view.brokerpickdatatime;

import java.util.Date;

/**
 * 日期选中结果回调接口
 */
public interface DateSelectListener {

    void onDateSelected(Date date);

}//DateSelectListener
