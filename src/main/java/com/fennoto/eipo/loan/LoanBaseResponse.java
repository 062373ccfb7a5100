package com.fennoto.eipo.loan;

import java.io.Serializable;

/**
 * 返回 base
 */
public class LoanBaseResponse implements Serializable
{
    /**
     * Fixed id keeps serialized loan responses readable after compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    /** 返回 故障码 */
    public String result;

    /** 返回 故障信息 */
    public String errMsg;
}
