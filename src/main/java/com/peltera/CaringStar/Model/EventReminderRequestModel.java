/*
 * Asks for one device's event reminders, sending a token and a language read at construction.
 */
package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

public class EventReminderRequestModel {

    public int DeviceId = -1;                //设备Id
    public String Token = "";                //凭证
    public String Language = new ToolsClass().GetLanguage();
}
