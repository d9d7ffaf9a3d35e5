/*
 * User profile record used by the login, registration and user-info replies, holding ids, names,
 * time zone, avatar, contacts, token, QR code link and third-party binding. Numeric fields default
 * to -1 and strings to empty.
 */
package com.peltera.CaringStar.Model;

/**
 * @描述:用户信息
 */
public class UserInfoModel {
    //用户Id
    public int UserId = -1;
    //用户名
    public String Username = "";
    public String LoginName = "";
    //时区
    public String Timezone = "";
    //头像名称
    public String Avatar = "";
    //邮箱
    public String Email = "";
    //手机
    public String CellPhone = "";
    //凭证
    public String Token = "";
    public String CodeUrl = ""; //二维码
    /**
     * Stays -1 until a reply supplies a count.
     */
    public int DeviceCount = -1;
    /**
     * 第三方标识，第三方用户ID
     **/
    public String ThirdID = "";
    //第三方登录类型，0：QQ。1：微信，2：微博
    public int ThirdType = -1;

}
