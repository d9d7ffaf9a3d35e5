/*
 * Asks for one device's command list, sending language and token.
 */
package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

public class CommandListRequestModel {

    public int DeviceId = -1;
    public String Language = new ToolsClass().GetLanguage();
    public String Token = "";
}
