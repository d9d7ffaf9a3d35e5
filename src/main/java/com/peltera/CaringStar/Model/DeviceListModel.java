package com.peltera.CaringStar.Model;

public class DeviceListModel {
    public int Id = -1;             // 设备ID
    public int UserGroupId = -1;    // 设备所在分组的ID
    public String SerialNumber = "";    // 设备号（设备IMEI/表号）
    public String NickName = "";        // 设备别名
    public String Name = "";            // 设备名称（设备型号）
    public int Status = -1;         // 设备状态（0在线，1离线，3待激活，5已过期）
    public int Model = -1;               // 设备型号（Protocol）
    public String Icon = "";            // 图标
    public String Avatar = "";
    public String Latitude = "";         // 纬度
    public String Longitude = "";        // 经度
    public String OLat = "";            // 原始纬度，未经过任何加密模式及偏移处理
    public String OLng = "";            // 原始经度，未经过任何加密模式及偏移处理
    public String DeviceUtcTime = "";    // 设备的UTC时间（AppServer服务器时间+终端时区+SummerTimes）
    public String LastCommunication = "";  // 设备最后通讯时间（设备上传数据的时间<AppServer服务器所在时区的时间>）
    public String Course = "";       // 设备行进的方位角
    public String Type = "";    // 操作类型（定位类型 0=GPS定位 1=LBS定位 2=WIFI 3=惯性导航 4=北斗 5=离线；定位方式 A=GPS  N=LBS）
    public String TypeValue = "";   // 操作值（定位类型 0=GPS定位 1=LBS定位 2=WIFI 3=惯性导航 4=北斗 5=离线；定位方式 A=GPS  N=LBS）
    public String Battery = "";  // GPS 电量（剩余电量/%）

    public String Satellite = "";      // GSMSignal  GPS信号和卫星

    public int PositionType = -1;    // 当前定位类型（0 = GPS定位;1 = LBS定位;2 = WIFI定位;3 = 惯性导航;4 = 北斗定位;）
    public int NewVoiceCount = 0;
    public String Signal = "";        //信号
    public String Functions = "";     //抬腕点亮=lwl,手电=sd,温度监测=wdc,震动=zd,低电提醒=dd ,开关机提醒=kj,久坐提醒=jz,勿扰时段=wr,翻腕接听=hwj,找手机=zsj
    public String HomeFx = "";         //(0,1,2,3,4,5,6,7)  0到7位分别对应 东，东南，南，西南，西，西北，北，东北

    public String DeviceParams = "";

    public String Sim = "";

    public String MainPhone = "";

    public String SaleServiceName = "";
    public String SaleServiceInfo = "";
    public String SaleServicePhone = "";


    public boolean QuickListen = false;            // 一键监听开关
    public FenceConfigModel FenceConfig = new FenceConfigModel();

    public HealthConfigModel HealthConfig = new HealthConfigModel();

    public boolean IsMonitor = true;             // 是否发起监听
    public boolean IsActivation = false;
    public int IsValiName = -1;
    public boolean IsShared;                //  是否分享给别人使用，默认是没有分享
}
