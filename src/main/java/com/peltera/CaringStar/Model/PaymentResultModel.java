/*
 * Holds a payment reply with prepay id, merchant id, WeChat app id and state.
 */
package com.peltera.CaringStar.Model;

public class PaymentResultModel {

    public String prepay_id = "";

    public String MchId = "";

    public String WeChatAppId = "";
    public int State;
}
