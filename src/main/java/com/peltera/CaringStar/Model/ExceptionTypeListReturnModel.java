/*
 * Alarm type list response; Items is created empty when the object is built.
 */
package com.peltera.CaringStar.Model;

import java.util.ArrayList;
import java.util.List;

public class ExceptionTypeListReturnModel {
    public List<ExceptionTypeListModel> Items = new ArrayList<ExceptionTypeListModel>();        //  异常类型列表
}
