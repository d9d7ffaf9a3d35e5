package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

public class ValidateThirdModel {
    /**
     * 第三方登录标识
     **/
    public String ThirdID = "";// 不能空
    /**
     * 第三方登录类型 0：QQ。1：myW，2：WeChat
     **/
    public int ThirdType = -1;// 不能空
    /**
     * 用户名 默认空，不能空
     **/
    public String ThirdName = "";// 不能空
    /**
     * 第三方登录头像 默认空，不能空
     **/
    public String ThirdImg = "";// 不能空
    /**
     * 对应用户名的用户Id 不能空
     **/
    public int UserID = -1;// 不能空
    /**
     * 登录用户名 默认空，不能空
     **/
    public String LoginName = "";//不能空
    /**
     * 密码 默认空，不能空
     **/
    public String Password = "";//不能空
    /**
     * APPID 不能空
     **/
    public String AppId = "108";
    /**
     * 语言 不能空
     **/
    public String Language = new ToolsClass().GetLanguage();
}
