package com.peltera.CaringStar.Model;

/**
 *
 * @类名:UpdateFileForReadModel
 * @描述:将未读的文件改为已读
 */
public class UpdateFileForReadModel {
    /**
     * 文件的Id
     **/
    public int FileId;
    /**
     * Token
     **/
    public String Token = "";

}
