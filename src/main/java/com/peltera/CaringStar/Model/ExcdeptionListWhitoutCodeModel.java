package com.peltera.CaringStar.Model;

public class ExcdeptionListWhitoutCodeModel {

    public String DeviceName = "";           // 设备名称
    public String ModelName = "";            // 设备型号
    public int ExceptionID = -1;            // 异常ID
    public String SerialNumber = "";           // 设备ID
    public int DeviceID = -1;               // 设备表ID
    public int GeoFenceID = -1;             // 异常类型对应的围栏表ID
    public int NotificationType = -1;       // 异常类型（1=进入围栏，2=离开围栏，3=超速，4=震动，5=断电，6=关机，7=开机，8=电量报警，9=止点，10=起点，11=超时…）
    public String CreateDate = "";             // 此消息的创建时间
    public int Deleted = -1;                 // 异常消息是否被删除标志（0=未删除，1=删除）
    public String GeoName = "";              // 围栏名称
    public String Lat = "";                 // 转换/加密后的纬度
    public String Lng = "";                 // 转换/加密后的经度
    public String Address = "";                 // 地址
    public String DeviceDate = "";              // 设备创建时间
    public String OLat = "";                 // 原始纬度，未经过任何加密模式及偏移处理
    public String OLng = "";                 // 原始经度，未经过任何加密模式及偏移处理
    public int FenceNo = -1;               //围栏编号
}
