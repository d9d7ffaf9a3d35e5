/*
 * Daily health query by IMEI and date; TimeOffset is a boxed Double that starts null.
 */
package com.peltera.CaringStar.Model;

public class GetHealthForDayModel {
    public String Imei = "";                        //设备IMEI

    public String Date = "";                        //部分值由否可能为空

    public Double TimeOffset;               //时区

    public String Token = "";

}
