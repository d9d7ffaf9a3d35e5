/*
 * Device list query by user and group, with map type, last update time and token.
 */
package com.peltera.CaringStar.Model;

public class DeviceListRequestModel{
    public int UserId = -1;                 //  用户id（调用者ID）
    public int GroupId = -1;            //  群组ID
    public String MapType = "";            //  地图类型（GOOGLE/BAIDU）
    public String LastTime = "";            //  设备最后更新时间
    public String Token = "";
}
