package com.fennoto.eipo.ipo2;

import java.io.Serializable;

/**
 * 返回 base
 */
public class BaseResponse implements Serializable
{
    /**
     * Fixed id so serialized instances stay readable after compatible class changes; subclasses
     * without their own id get a computed one.
     */
    private static final long serialVersionUID = 1L;

    /** 返回 故障码 */
    public String result;

    /** 返回 故障信息 */
    public String errMsg;
}
