/*
 * Asks for one device's geofence list, with map type GOOGLE or BAIDU and a token.
 */
package com.peltera.CaringStar.Model;

public class GeofenceListRequestModel {
    public int DeviceId = -1;              // 设备ID

    public String MapType = "";               // 地图类型（GOOGLE/BAIDU））

    public String Token = "";                //用户验证信息
}
