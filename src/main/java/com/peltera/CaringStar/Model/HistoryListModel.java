package com.peltera.CaringStar.Model;

public class HistoryListModel {
    public int LocationId;                  //定位ID

    public String Lat;                      //纬度（google底图需要偏移）

    public String Lng;                      // 经度（google底图需要偏移）

    public String Icon;                     //图标样式（没有用）

    public String Speed;                    //速度（单位：千米/小时）

    public String Time;                     //此数据点的时间

    public String Course;                   //设备行进的方位角

    public String StopTime;                 //设备静止的时间

    public int IsStop;                      // 是否停止（OFF=运行，ON=停止）

    public String DataType;                 // 定位类型（0=GPS定位 1=LBS定位 2=WIFI 3=惯性导航 4=北斗 5=离线)
}
