/*
 * Reply holding the language list; Items starts as an empty list.
 */
package com.peltera.CaringStar.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述:调出语言列表
 */
public class ReturnLanguageanListModel {
    public List<LanguageanModel> Items = new ArrayList<>();
}
