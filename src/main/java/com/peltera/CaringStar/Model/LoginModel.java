package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

public class LoginModel {
    /**
     * 登录用户名
     **/
    public String Name = "";//String(50) //不能空
    /**
     * 登陆密码
     **/
    public String Pass = "";//String(50) //不能空
    /**
     * APP标识 不为空 （对应到数据库全局设定）
     **/
    public String AppId = "108";
    /**
     * 国际化语言 不为空
     **/
    public String Language = new ToolsClass().GetLanguage();
}
