/*
 * Real-name check request for a SIM, with the ICCID, ID card number, customer name and three file
 * fields as strings. It also sends a token, a language read at construction and a fixed AppId of
 * 108.
 */
package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

public class DeviceValiNameRequestModel {
    public String ICCID = "";       //  iccid
    public String IdCard = "";      //  身份证号
    public String CusName = "";     //  客户姓名
    public String File1 = "";       //  文件1
    public String File2 = "";       //  文件2
    public String File3 = "";       //  文件3

    public String Token = "";
    public String Language = new ToolsClass().GetLanguage();
    public String AppId = "108";
}
