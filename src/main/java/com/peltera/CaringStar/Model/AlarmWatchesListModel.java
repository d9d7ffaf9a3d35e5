package com.peltera.CaringStar.Model;

/*
问候语识别提示：  0 = 开机界面
                   1 = 登录界面
                   2 = 定位界面
                 3 = 进入电量过低(自动关机)
                   4 = 打开关机，温度太高，请等待设备冷却
                5 = 打开关机，温度太低，请等待设备加温
                  6 = 电池将要耗尽，请尽快为设备充电(剩余电量5%)  */
public class AlarmWatchesListModel {
    public String Time = "";    //00:00
    public String Switch = "";   //ON 或者 OFF
    public String TipsType = ""; //0 = 开机界面/1 = 登录界面/2 = 定位界面 /3 = 自动关机/4 = 打开关机，温度太高/ 5 = 打开关机，温度太低/6 = 电池将要耗尽，请尽快为设备充电(剩余电量5%)
    public String Type = "";     //备忘录：AL /手表： AX79 /问候：AX79 /关爱：BT5 /远程拍照 PH01 /分享：OR02
    public String Week = "";  //01 02 03 04 05 06 07  （星期几需要提醒）
    public String Name = "";  //名称
    public String volume = "0";  //音量
}
