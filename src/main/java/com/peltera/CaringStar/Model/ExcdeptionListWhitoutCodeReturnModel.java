/*
 * Alarm message list response whose Items list is created empty at construction.
 */
package com.peltera.CaringStar.Model;

import java.util.ArrayList;
import java.util.List;

public class ExcdeptionListWhitoutCodeReturnModel {

    public List<ExcdeptionListWhitoutCodeModel> Items = new ArrayList<ExcdeptionListWhitoutCodeModel>();        // 获取报警消息列表
}
