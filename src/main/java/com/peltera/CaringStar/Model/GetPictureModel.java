/*
 * Paged picture query by IMEI that asks for DayPerPage days (5 by default) starting from MinDate;
 * Imei, Token and MinDate start null.
 */
package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

public class GetPictureModel {

    public int DayPerPage = 5;            // 每页的天数

    public String Imei;                //  设备IMEI

    public String Token;               //  凭证

    public String Language = new ToolsClass().GetLanguage();

    public String MinDate;             //  从第几天获取数据
}
