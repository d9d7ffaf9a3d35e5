/*
 * One photo entry inside a date group, with file name, numeric id, creation time, serial number
 * and an edit flag.
 */
package com.peltera.CaringStar.Model;

public class PhotoListModel{
    /**
     * 文件名称
     **/
    public String  FileName;
    /**
     * 文件Id
     **/
    public int FileId;
    /**
     * 创建时间
     **/
    public String Created;
    /**
     * SerialNumber
     **/
    public String SerialNumber;
    /**
     * 子项是否被编辑  默认false
     */
    public boolean IsDelect = false;
}
