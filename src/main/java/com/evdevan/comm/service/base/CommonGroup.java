package com.evdevan.comm.service.base;

import java.util.Vector;

/**
 * A group of F10 rows (key and value) with its id, title and report date.
 */
public class CommonGroup {
    public String m_groupId = "";
    public String m_groupTitle = "";
    public String m_date = "";
    public Vector<CommonRowUnit> m_eles = new Vector<>();
}
