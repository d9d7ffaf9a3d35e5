/*
 * Response list of devices; Items has no initializer and starts null.
 */
package com.peltera.CaringStar.Model;

import java.util.List;

public class DeviceListReturnModel {

    public List<DeviceListModel> Items;          //  设备信息列表
}
