/*
 * Track history query for one device between a start and end time, choosing the map type and
 * whether LBS points are shown.
 */
package com.peltera.CaringStar.Model;

public class HistoryModel {

    public int DeviceId;               //设备ID

    public String StartTime;        // 起点时间（iDeviceDate<设备的UTC时间>，当天00:00:00）

    public String EndTime;          // 终点时间（iDeviceDate<设备的UTC时间>，当天23：59:59）

    public String MapType;               // 地图类型（GOOGLE/BAIDU/OTHER）

    public int ShowLbs;              // 是否显示LBS点，1=显示，0=不显示

    public String Token;                 //用户验证信息

    public int SelectCount = -1;                // 平台返回有效点时使用


}
