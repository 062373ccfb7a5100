/*
 * Carries a device type and two string flags for a notification-list request; the one-argument
 * constructor leaves both flags null.
 */
package com.evdevan.comm.service.request;

public class RequestNotificationLists {

    public  String DeviceType;
    public String IsNewUser;
    public String IsNewSecretary;

  public RequestNotificationLists(String deviceType,String isNewUser,String isNewSecretary){
     DeviceType=deviceType;
      IsNewUser=isNewUser;
      IsNewSecretary=isNewSecretary;
  }
    public RequestNotificationLists(String deviceType){
        DeviceType=deviceType;
    }

}
