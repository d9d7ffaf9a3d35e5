/*
 * Fence feature settings with comma-separated alarm types and a maximum count of 1 by default.
 */
package com.peltera.CaringStar.Model;

public class FenceConfigModel {

    public boolean Period = false; //是否在时间段中

    public String AlarmType = "";    //报警类型数组,报警类型以逗号隔开<br>

    public int Maximum = 1;   // 最大数量

    public boolean IsNeedSwitch = true;    //是否需要旁路

}
