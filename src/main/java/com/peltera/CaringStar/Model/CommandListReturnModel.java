/*
 * Response wrapper whose Items list is created empty, so it is not null after construction.
 */
package com.peltera.CaringStar.Model;

import java.util.ArrayList;
import java.util.List;

public class CommandListReturnModel {
    public List<CommandListModel> Items = new ArrayList<>();          //指令列表
}
