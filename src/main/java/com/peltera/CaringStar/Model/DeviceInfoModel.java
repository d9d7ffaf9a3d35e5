/*
 * Device summary with id, name, login name and time zone; the strings start null and DeviceId
 * starts at 0.
 */
package com.peltera.CaringStar.Model;

public class DeviceInfoModel {
    public int DeviceId;               // 设备ID

    public String DeviceName;

    public String LoginName;            //登录名

    public String Timezone;            //时区
}
