/*
 * Push settings query by login type and user id; the ints start at 0 and the token starts null.
 */
package com.peltera.CaringStar.Model;

public class GetPushSettingModel {
    public int LoginType;               //  登陆类型
    public int Id;                      //  用户Id
    public String Token;                //  凭证
}
