package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

/**
 *
 * @类名:PostPaymentRequestModel
 * @描述:产品信息请求的实体类
 */
public class PostPaymentRequestModel {

    /**
     * 用户Id
     **/
    public int UserId;// 不能空
    /**
     * 登录用户令牌 不能空
     **/
    public String Token;//不能空
    /**
     * 用户Ip 不能空
     **/
    public String IP;
    /**
     * 手机支付时，用户绑定手机号 不能空
     **/
    public String Phone;
    /**
     * APPID 不能空
     **/
    public String AppId = "108";
    /**
     * 语言 不能空
     **/
    public String Language = new ToolsClass().GetLanguage();
    /**
     * 支付类型（0:微信支付,1:支付宝,2:手机支付,3:IAP）不能空
     **/
    public int PayType;
    /**
     * 备注 默认0
     **/
    public int Remarks;
    /**
     * 许可产品Id 不能空
     **/
    public int ProductId;
    /**
     * 支付金额 不能空
     **/
    public double Money;
    /**
     * 许可绑定设备Id 不能空
     **/
    public int DeviceId;

}
