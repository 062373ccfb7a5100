/*
 * Adds CN, TW and EN error message variants and a result string alongside the inherited errMsg.
 */
package com.fennoto.ipo.subscribe;

public class MultiLangErrorResponse extends BaseResponse
{
    public String responseResult;
    public String errMsg_CN;
    public String errMsg_TW;
    public String errMsg_EN;
}
