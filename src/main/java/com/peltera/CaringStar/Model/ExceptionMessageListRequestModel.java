/*
 * Paged alarm message query that starts at page 1 with 10 rows per page; TypeID and DataCode keep
 * their defaults unless set.
 */
package com.peltera.CaringStar.Model;

public class ExceptionMessageListRequestModel {
    /**
     * Defaults to -1 until the caller fills it.
     */
    public int Id = -1;                           // session
    public int PageNo = 1;                        // 当前第几页
    public int PageCount = 10;                    // 每页显示条数
    // ==========以下参数不需要传值==========
    public int TypeID = -1;                       // 异常类型（0+：全部，1=进入围栏，2=离开围栏，3=超速，4=震动，5=断电，6=关机，7=开机，8=电量报警，9=止点，10=起点，11=超时，）
    public String DataCode = "";                 // 查询类型（围栏查询时：0=围栏ID，0+=异常类型+围栏ID）
    public String Token = "";                     // token凭证
}
