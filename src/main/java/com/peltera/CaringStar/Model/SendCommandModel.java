package com.peltera.CaringStar.Model;

/**
 *
 * @类名:SendCommandModel
 * @描述:发送命令 的参数实体类
 */
public class SendCommandModel {


    /**
     * 设备Id 不能空
     **/
    public int DeviceId = -1;
    /**
     * 发命令用户Id 不能空
     **/
    public int UserId = -1;
    /**
     * 设备型号 不能空
     **/
    public String DeviceModel = "";
    /**
     * 命令Code 不能空
     **/
    public String CmdCode = "";
    /**
     * 扩展参数 可多个参数，分号隔开
     **/
    public String Params = "";
    /**
     * 用户令牌 不能空
     **/
    public String Token = "";
}
