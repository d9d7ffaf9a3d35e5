package com.peltera.CaringStar.Model;

public class ParameterSettingModel {

    /**
     * 上传频率 0.上传时间间隔(2小时) 2.上传距离间隔(100时) Integer 不能空
     **/
    public String uploadIntervalStr = "";
    /**
     * 报警电话 String(200) 不能空
     **/
    public String alarmPhoneStr = "";
    /**
     * 计步上传 //计步上传步数值 1.计步上传 2.计步上传 (8000步) Integer 不能空
     **/
    public String stepCountStr = "";
    /**
     * 加好友开关 0 or 1 不能空
     **/
    public String addFriendsStr = "0";
    /**
     * 计步上传开关 0 or 1 不能空
     **/
    public String stepSwitchStr = "0";
    /**
     * 工作模式 Int 不能空
     **/
    public String workingModeStr = "0";
    /**
     * 电话守护模式 Int 不能空
     **/
    public String loveStr = "0";
    /**
     * 欠费关机开关 Int 不能空
     **/
    public String lowPowerSwitchStr = "0";
    /**
     * 碰撞呼叫开关 Int 不能空
     **/
    public String crashCallSwitchStr = "0";


    /**
     * 脱落关机开关 Int 不能空
     **/
    public String fallOffSwitchStr = "0";
    /**
     * GPS开关 Int 不能空
     **/
    public String gpsSwitchStr = "0";


}
