package com.peltera.CaringStar.Model;

/**
 *
 * @类名:RemindListModel
 * @描述:提醒列表
 */
public class RemindListModel {
    /**
     * 提醒名称
     **/
    public String RemindMark = "";
    /**
     * 提醒时间
     **/
    public String RemindTime = "";
    /**
     * 重复类型
     **/
    public String Interval = "";
    /**
     * 仅一次标志（0.false,1.true）不能空
     **/
    public String Switch = "1";// 必须有默认值
    /**
     * 重复开关（0.false,1.true）不能空
     **/
    public String RepeatSwitch = "1";// 必须有默认值

}
