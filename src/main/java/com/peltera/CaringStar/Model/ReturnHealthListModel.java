/*
 * Holds a health-data reply: a state code, separate lists for blood pressure, heart rate, blood
 * sugar and steps, a step total, and two summary objects. The four lists start null, while both
 * summaries are created eagerly, so their fields read as zero unless the reply replaces or nulls
 * them.
 */
package com.peltera.CaringStar.Model;

import java.util.List;

//返回健康值信息集合
public class ReturnHealthListModel {
    //0表示成功,非0表示失败
    public int State = -1;
    //血压
    public List<HealthListModel> BloodPressureItems;
    //心跳
    public List<HealthListModel> HeartItems;
    //血糖
    public List<HealthListModel> BloodSugarItems;
    //步数
    public List<HealthListModel> Items;
    //健康比例
    public HealthRatio HealthRatio = new HealthRatio();
    public int StepCount = 0;
    //睡眠统计
    public SleepRatio SleepRatio = new SleepRatio();

    public static class HealthRatio {

        public int High;
        public int Normal;
        public int Low;
        /**
         * Stored as received; nothing here computes it from High, Normal and Low.
         */
        public int Total;
    }

    public static class SleepRatio {

        /**
         * 总睡眠时间
         **/
        public int TotalSec;
        /**
         * 深睡时间
         **/
        public int DeepSleepSec;
        /**
         * 浅睡时间
         **/
        public int LightSleepSec;
        /**
         * 清醒时间
         */
        public int Wake;
        /**
         * 翻身
         */
        public int Roll;
    }
}
