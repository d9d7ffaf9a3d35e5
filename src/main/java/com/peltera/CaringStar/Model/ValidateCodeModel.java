/*
 * Request carrying a scanned validation code with its device id and token.
 */
package com.peltera.CaringStar.Model;

public class ValidateCodeModel {
    //APP扫描到的验证码
    public String ValidateCode = "";
    //设备ID
    public int DeviceId = -1;
    //用户对应的Token
    public String Token = "";

}
