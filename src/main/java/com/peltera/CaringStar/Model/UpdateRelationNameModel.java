/*
 * Request to rename a relation, carrying the new name, user, device and token.
 */
package com.peltera.CaringStar.Model;

public class UpdateRelationNameModel {

    //关注组、关注者设定的名称
    public String RelationName = "";
    //主设备用户Id
    public int UserId = -1;
    //设备Id
    public int DeviceId = -1;
    //登录用户Token
    public String Token = "";
}
