/*
 * Reply listing follow requests; Items starts as an empty list.
 */
package com.peltera.CaringStar.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述:请求关注人列表返回参数
 */
public class RequestListReturnModel {
    public List<RequestListModel> Items = new ArrayList<>();
}
