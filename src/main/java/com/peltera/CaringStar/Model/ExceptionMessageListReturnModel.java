/*
 * Alarm message list response; Items starts as an empty list rather than null.
 */
package com.peltera.CaringStar.Model;

import java.util.ArrayList;
import java.util.List;

public class ExceptionMessageListReturnModel {

    public List<ExceptionMessageListModel> Items = new ArrayList<ExceptionMessageListModel>();        // 获取报警消息列表
}
