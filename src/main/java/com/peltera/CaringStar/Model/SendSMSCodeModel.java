package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

public class SendSMSCodeModel {

    /**
     * 请求时可以为空、此时检测该手机号是否已被注册
     **/
    public String Phone = "";

    /**
     * 请求的校验场景 不能空(sence定义 0.手机短信注册时发送验证码1. 设置手机用户密码时发送验证码2.绑定手机号时发送短信验证码)
     **/
    public Integer VildateSence = -1;

    /**
     * 用户令牌
     **/
    public String Token = "";
    /**
     * APPID 不能空
     **/
    public String AppId = "108";
    /**
     * 语言 不能空
     **/
    public String Language = new ToolsClass().GetLanguage();

}
