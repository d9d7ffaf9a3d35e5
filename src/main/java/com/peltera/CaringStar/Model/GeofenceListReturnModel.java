/*
 * Geofence list response; Items is created empty at construction.
 */
package com.peltera.CaringStar.Model;

import java.util.ArrayList;
import java.util.List;

public class GeofenceListReturnModel {
    public List<GeoFenceModel> Items = new ArrayList<GeoFenceModel>();          // 获取电子围栏列表
}
