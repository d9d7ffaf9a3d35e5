package com.peltera.CaringStar.Model;

public class LoginDeviceInfoModel {
    public int State = -1;                  //登陆成功失败状态

    public DeviceInfoModel Item;            //设备信息
    public int LoginType = -1;             // 登陆类型: 0手动输入, 1扫码

    public String AccessToken = "";        //凭证

}
