/*
 * Address-by-coordinates request with string latitude and longitude, a token, and a language that
 * starts empty.
 */
package com.peltera.CaringStar.Model;

public class GetAddressByLatLngRequestModel {
    public String Lat = "";                 // 纬度
    public String Lng = "";                 // 经度
    public String Token = "";
    public String Language = "";
}
