/*
 * Response holding one DeviceInformationModel, which is already built, so Item is not null by
 * default.
 */
package com.peltera.CaringStar.Model;

public class DeviceInformationReturnModel {
    public DeviceInformationModel Item = new DeviceInformationModel();        // 返回与请求DeviceId相同的设备ID
    public String Token = "";
}
