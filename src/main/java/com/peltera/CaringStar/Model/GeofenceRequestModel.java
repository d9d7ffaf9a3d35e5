/*
 * Wraps one geofence, with MapType taken from Constant.MapType when the object is built, plus a
 * token.
 */
package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.Constant;

public class GeofenceRequestModel {
    public GeoFenceModel Item = new GeoFenceModel();

    public String MapType = Constant.MapType;              //地图转换类型  GOOGLE/BAIDU

    public String Token = "";                //用户验证信息
}
