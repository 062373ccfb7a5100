/*
 * Request body of uid, source and equipmentId, all empty by default; only source lacks a setter.
 */
package com.evdevan.comm.service.reportService.request;

public class AddOrUpdateUserInfoRequest {
    public String uid = "";
    public String source = "";
    public String equipmentId = "";

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }
}
