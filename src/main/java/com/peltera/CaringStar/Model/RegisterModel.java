package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

public class RegisterModel {
    /**
     * 用户账号 默认空，不能空
     **/
    public String Username = "";//不能空
    /**
     * 用户名 默认空，不能空
     **/
    public String LoginName = "";//不能空
    /**
     * 用户邮箱 默认空，不能空
     **/
    public String Email = "";//不能空
    /**
     * 密码 默认空，不能空
     **/
    public String Password = "";//不能空
    /**
     * 关联第三方账户名称 默认空，可空
     **/
    public String ThirdName = "";// 可空
    /**
     * 关联第三方账户OpenId 默认空，可空
     **/
    public String ThirdID = "";// 可空
    /**
     * 关联第三方账户标识（0.QQ,1.微信,2.WeChat）可空
     **/
    public int ThirdType = -1;// 可空
    /**
     * 关联第三方账户头像 默认空，可空
     **/
    public String ThirdImg = "";// 可空
    /**
     * APPID 不能空
     **/
    public String AppId = "108";
    /**
     * 语言 不能空
     **/
    public String Language = new ToolsClass().GetLanguage();
    public String SMSCode = "";
}
