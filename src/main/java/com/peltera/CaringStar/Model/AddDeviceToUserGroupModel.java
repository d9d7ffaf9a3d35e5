/*
 * Request body that links a device to a user group; -1 ids and empty strings mean not yet filled.
 */
package com.peltera.CaringStar.Model;

public class AddDeviceToUserGroupModel {

    public int DeviceId = -1;
    public int GroupId = -1;
    public int UserId = -1;
    public String info = "";
    public String RelationName = "";
    public String RelationPhone = "";
    public String Token = "";// 凭证
}
