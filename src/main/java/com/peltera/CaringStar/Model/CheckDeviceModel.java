/*
 * Checks a device serial number for a user.
 */
package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

public class CheckDeviceModel {
    public String SerialNumber = "";        //设备号
    public int UserId = -1;                     //用户ID

    public String Token = "";
    /**
     * Each new instance calls ToolsClass.GetLanguage() to fill Language, so the value comes from
     * that call at construction time.
     */
    public String Language = new ToolsClass().GetLanguage();
    public String AppId= "108";                 //系统Id
}
