/*
 * Holds the subjects of a list reply in a Vector, which is empty rather than null by default.
 */
package com.evdevan.comm.service.stockPickingService;

import java.util.Vector;

public class ResponseSubjectsList {
    public Vector<SubjectInList> m_subjects = new Vector<>();
}
