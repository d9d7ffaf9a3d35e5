/*
 * Top of a photo listing, with one shared file URL and photos grouped by date.
 */
package com.peltera.CaringStar.Model;

import java.util.ArrayList;
import java.util.List;

public class PhotoGroupListModel {
    /**
     * 文件公共url 图片时 图片地址为FileURL+PicName
     **/
    public String FileUrl;
    public List<PhotoSubGroupModel> Items = new ArrayList<PhotoSubGroupModel>();
}
