package com.fennoto.eipo.ipo2;

/**
 * 单条认购结果
 */
public class EipoFailRecord extends BaseResponse
{
    /** 指令编号 */
    public String eipoNo;

    /** 提交认购的 状态 */
    public String state;

    /** 认购 故障码 */
    public String failCode;

    /** 认购 故障信息 */
    public String failReason;
}
