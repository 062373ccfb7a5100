/*
 * Finance reply as a Vector of CommonGroup, each a titled, dated set of key-value rows, plus m_rc.
 */
package com.evdevan.comm.service.newsService;

import com.evdevan.comm.service.base.CommonGroup;
import com.evdevan.comm.service.response.Response;
import java.util.Vector;

public class ResponseStockFinance extends Response {
    public Vector<CommonGroup> m_groups = new Vector<>();
    public String m_rc = "";
}
