/*
 * Password reset request with login name, new password and SMS code, sent with a token, a language
 * read at construction and AppId 108.
 */
package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

public class FindPwdSMSCodeModel {

    public String LoginName = "";     //登陆名
    public String NewPass = "";       //新密码
    public String SMSCode = "";       //短信验证码

    public String Token = "";
    public String Language = new ToolsClass().GetLanguage();
    public String AppId = "108";
}
