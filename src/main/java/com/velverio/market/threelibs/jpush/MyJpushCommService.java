/*
 * Subclasses the JPush JCommonService without adding or overriding any behaviour.
 */
package com.velverio.market.threelibs.jpush;

import cn.jpush.android.service.JCommonService;

public class MyJpushCommService extends JCommonService {

}
