package com.peltera.CaringStar.Model;

public class OrderSetModel {
    /**
     * cmdvalue : 10
     * OrderTitle : 闹钟一
     * OrderID : 3
     * OrderDescription : 请设置闹钟开始时间点和闹钟周期
     */
    /**
     * 当设置闹钟时该值为10*(闹钟id)，当设置连拍时该值为20*(连拍次数)，当设置定位间隔时该值为30*(小时数)，当设置免打扰时段时该值为40*(开始时间点)
     **/
    public String cmdvalue;

    /**
     * 指令描述
     **/
    public String OrderTitle;

    /**
     * 1：闹钟，2：连拍， 3：定位间隔， 4：免打扰时段
     **/
    public String OrderID;
    /**
     * 指令内容描述说明
     **/
    public String OrderDescription;

}
