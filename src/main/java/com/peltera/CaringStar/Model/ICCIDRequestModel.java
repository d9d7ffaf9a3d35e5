/*
 * SIM lookup request by IMSI and IMEI, with a token, a language read at construction and AppId
 * 108.
 */
package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

public class ICCIDRequestModel {
    public String imsi = "";
    public String IMEI = "";
    public String Token = "";
    public String Language = new ToolsClass().GetLanguage();
    public String AppId= "108";
}
