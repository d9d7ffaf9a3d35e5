/*
 * Password change request with login type, user id, old and new password, and token; numeric
 * fields default to -1.
 */
package com.peltera.CaringStar.Model;

public class ChangePasswordRequestModel {

    public int LoginType = -1;     // 登陆类型
    public int Id = -1;              // 用户ID
    public String OldPass = "";       // 旧密码
    public String NewPass = "";     // 新密码
    public String Token = "";         // 凭证
}
