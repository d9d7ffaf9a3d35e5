/*
 * Asks for one device's information on behalf of the calling user, with a token.
 */
package com.peltera.CaringStar.Model;

public class DeviceInformationRequestModel {
    public int DeviceId = -1;                  // 设备ID
    public int UserId = -1;                   // 用户ID（调用者ID）
    public String Token = "";
}
