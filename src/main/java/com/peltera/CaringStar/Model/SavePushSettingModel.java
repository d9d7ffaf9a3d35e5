package com.peltera.CaringStar.Model;

/**
 *
 * @类名:SavePushSettingModel
 * @描述:保存消息推送开关信息
 */
public class SavePushSettingModel {
    /**
     * 实体主键
     **/
    public int Id;
    /**
     * 是否推送
     **/
    public boolean IsPush = true;
    /**
     * 客户端类型 (0. iOS,1. Android)
     **/
    public int Client;
    /**
     * 登录认证方式 保留（0.默认，1.本地登录，2.myW QQ，3.myW 微信）
     **/
    public int LoginType;
    /**
     * 开启声音
     **/
    public boolean Sound = true;
    /**
     * 开启震动
     **/
    public boolean Shock = true;
    /**
     * 全天推送开关
     **/
    public boolean AllDayPush = true;
    /**
     * 开始时间
     **/
    public String StartTime = "08:00";
    /**
     * 结束时间
     **/
    public String EndTime = "22:00";
    /**
     * 登录用户令牌
     */
    public String Token;
}
