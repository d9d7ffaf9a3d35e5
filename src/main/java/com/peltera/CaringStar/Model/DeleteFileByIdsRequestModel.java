/*
 * Same fields and defaults as DeleteFileByIdsModel: comma-joined file ids, a token, and a language
 * read at construction.
 */
package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

public class DeleteFileByIdsRequestModel {
    public String FileIds;             //文件Id 多个用,号隔开
    public String Token;                //凭证
    public String Language = new ToolsClass().GetLanguage();
}
