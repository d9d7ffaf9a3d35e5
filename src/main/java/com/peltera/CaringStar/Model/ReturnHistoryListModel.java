package com.peltera.CaringStar.Model;

import java.util.List;

/**
 * 历史轨迹列表返回值
 */
public class ReturnHistoryListModel {
    /**
     * 0表示成功,非0表示失败
     **/
    public int State;
    /**
     * 位置ID（下页请求时使用）
     **/
    public int LastLocationId;
    /**
     * 设备UTC数据（下页请求时使用）
     **/
    public String LastDeviceUtcDate;
    /**
     * 客户端历史记录Items
     **/
    public List<HistoryListModel> Items;
}
