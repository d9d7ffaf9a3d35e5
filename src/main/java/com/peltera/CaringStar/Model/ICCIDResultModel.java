/*
 * SIM lookup result with IMSI, ICCID, MSISDN, and a State that starts at -1.
 */
package com.peltera.CaringStar.Model;

public class ICCIDResultModel {
    public String Imsi = "";
    public String Iccid = "";
    public String Msisdn = "";
    public int State = -1;
}
