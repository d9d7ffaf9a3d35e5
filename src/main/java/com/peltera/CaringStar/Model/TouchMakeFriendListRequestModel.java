package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

/**
 *
 * @类名:TouchMakeFriendListRequestModel
 * @描述:点击同意好友申请后，需要与好友的设备绑定 的 相关的 集团设备 参数
 */
public class TouchMakeFriendListRequestModel {

    /**
     * 设备Id
     **/
    public int DeviceId = -1;
    /**
     * 申请人的IMEI
     **/
    public String FriendImei = "";
    /**
     * 用户令牌
     **/
    public String Token = "";
    /**
     * 语言
     **/
    public String Language = new ToolsClass().GetLanguage();
    /**
     * APPID
     **/
    public String AppId = "108";

}
