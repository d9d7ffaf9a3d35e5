/*
 * Holds one date's photos in a photo listing; Items starts as an empty list.
 */
package com.peltera.CaringStar.Model;

import java.util.ArrayList;
import java.util.List;

public class PhotoSubGroupModel {
    /**
     * 日期
     **/
    public String Date;
    public List<PhotoListModel> Items = new ArrayList<PhotoListModel>();
}
