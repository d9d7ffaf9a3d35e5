/*
 * Device detail record with identity, expiry, vehicle, SIM, contact, group and icon data. The
 * getters and setters read and write the public fields directly, so either path reaches the same
 * state. Only some fields have accessor pairs.
 */
package com.peltera.CaringStar.Model;

public class DeviceDetailInfoModel {

    /**
     * Has no initializer, so deviceID starts at 0 rather than the -1 that groupid uses.
     */
    public int deviceID;                          // 终端ID

    public String deviceName = "";

    public String deviceImei = "";

    public String deviceExpireDate = "";

    public String deviceCarNo = "";

    public String deviceModel = "";

    /**
     * Defaults to 0 and has no accessor pair, so callers read and write it only as a public field.
     */
    public int deviceSpeedLimit;                     //限速

    public String deviceSIM = "";
    public String deviceContact = "";

    public String deviceContactPhone = "";

    /**
     * -1 marks no group; groupname, icon and iconid below also have no accessors.
     */
    public int groupid = -1;                  // 群组id

    public String groupname = "";            // 群组名称

    public String icon = "";                    // 图标

    /**
     * Icon id starts at 1, not 0.
     */
    public int iconid = 1;                   // 图标id

    /**
     * The accessors neither validate nor convert; each setter stores its argument as given,
     * including null.
     */
    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public String getDeviceExpireDate() {
        return deviceExpireDate;
    }

    public void setDeviceExpireDate(String deviceExpireDate) {
        this.deviceExpireDate = deviceExpireDate;
    }

    public String getDeviceCarNo() {
        return deviceCarNo;
    }

    public void setDeviceCarNo(String deviceCarNo) {
        this.deviceCarNo = deviceCarNo;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceSIM() {
        return deviceSIM;
    }

    public void setDeviceSIM(String deviceSIM) {
        this.deviceSIM = deviceSIM;
    }

    public String getDeviceContact() {
        return deviceContact;
    }

    public void setDeviceContact(String deviceContact) {
        this.deviceContact = deviceContact;
    }

    public String getDeviceContactPhone() {
        return deviceContactPhone;
    }

    public void setDeviceContactPhone(String deviceContactPhone) {
        this.deviceContactPhone = deviceContactPhone;
    }


}
