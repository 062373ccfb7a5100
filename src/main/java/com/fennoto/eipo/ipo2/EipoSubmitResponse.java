package com.fennoto.eipo.ipo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 认购结果
 */
public class EipoSubmitResponse extends BaseResponse
{
    /** 指令编号 */
    public String eipoNo;

    /** 提交认购的 状态 */
    public String state;

    /** 认购 故障码 */
    public String failCode;

    /** 认购 故障信息 */
    public String failReason;

    /** 认购 分组信息 */
    public List<EipoFailRecord> insertForwebResponseRecordList = new ArrayList<>();

}
