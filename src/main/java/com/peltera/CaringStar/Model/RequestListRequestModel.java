/*
 * Request parameters for the follow-request list, which are the member id and the token.
 */
package com.peltera.CaringStar.Model;

/**
 * @描述:请求关注人列表请求参数
 */
public class RequestListRequestModel {
    public int UserId = -1; //会员Id
    public String Token = "";//用户令牌
}
