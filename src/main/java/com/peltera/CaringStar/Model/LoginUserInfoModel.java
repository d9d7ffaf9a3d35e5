package com.peltera.CaringStar.Model;

/**
 *
 * @类名:LoginUserInfoModel
 * @描述:登录返回用户信息
 */
public class LoginUserInfoModel {
    /**
     * 返回状态0表示成功,非0表示失败，-1表示未登录
     **/
    public int State = -1;
    /**
     * 用户信息
     **/
    public UserInfoModel Item;
    /**
     * 认证方式（0默认，1本地用户名/手机号注册登录2MyWatch QQ 3MyWatch WeChat ） 当前  未使用
     **/
    public int LoginType = -1;
    /**
     * 认证Token
     */
    public String AccessToken = "";
}
