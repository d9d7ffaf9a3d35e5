/*
 * Shows one night's sleep as a pie chart of deep, light and remaining sleep, with text fields for
 * each duration and two counts. onCreateView inflates the layout and caches its views. onResume
 * then reads the SleepRatio from the hosting HealthActivity and passes it to setSleepDate.
 * setSleepDate works out the percentages, builds chart data with getPieData, styles the chart with
 * showChart and fills the labels. The views exist before onResume runs, because the fragment
 * lifecycle calls onCreateView first.
 */
package com.peltera.CaringStar.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.peltera.CaringStar.Activity.HealthActivity;
import com.peltera.CaringStar.Model.ReturnHealthListModel;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.List;

public class SleepingFragment extends Fragment {
    private Context context;
    private View view;

    private com.github.mikephil.charting.charts.PieChart mChart;
    private TextView deepSleepTextView;
    private TextView shallowSleepTextView;
    private TextView otherSleepTextView;
    private TextView rollTextView;
    private TextView wakeTextView;

    /**
     * Holds the three slice percentages in chart order (deep, light, other); it is rebuilt on
     * every setSleepDate call.
     */
    private List<Float> percentList;

    /**
     * The latest sleep data read from the host activity in onResume.
     */
    private ReturnHealthListModel.SleepRatio sleepRatio;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sleeping_layout, null);
        initView();
        return view;
    }

    private void initView() {
        // The host activity serves as the Context for the string lookups in showChart and
        // setSleepDate.
        context = getActivity();

        mChart = (PieChart) view.findViewById(R.id.sleeping_time);
        deepSleepTextView = (TextView) view.findViewById(R.id.deep_sleeping_time);
        shallowSleepTextView = (TextView) view.findViewById(R.id.shallow_sleeping_time);
        otherSleepTextView = (TextView) view.findViewById(R.id.other_sleeping_time);
        rollTextView = (TextView) view.findViewById(R.id.roll_count);
        wakeTextView = (TextView) view.findViewById(R.id.get_up_count);


    }

    private void setSleepDate(ReturnHealthListModel.SleepRatio sleepRatio) {
        // These defaults are drawn when the division below fails: a chart that is 100% "other".
        float deepSleep = 0;
        float shallowSleep = 0;
        float otherSleep = 100;

        Log.i("Test", "TotalSec=" + sleepRatio.TotalSec + ",DeepSleepSec=" + sleepRatio.DeepSleepSec + ",LightSleepSec=" + sleepRatio.LightSleepSec);
        try {
            // The arithmetic is integer and truncates. DeepSleepSec 3600 with TotalSec 28800 gives
            // 360000 / 28800 = 12, not 12.5, and the float receives 12.0. A TotalSec of 0 throws
            // ArithmeticException here; the empty catch absorbs it, so the 0/0/100 defaults stay.
            deepSleep = sleepRatio.DeepSleepSec * 100 / sleepRatio.TotalSec;
            shallowSleep = sleepRatio.LightSleepSec * 100 / sleepRatio.TotalSec;
            // Other takes whatever is left, so truncation remainders land in this slice; with deep
            // 12 and light 50 it becomes 38.
            otherSleep = 100 - deepSleep - shallowSleep;
            Log.i("Test", "deepSleep=" + deepSleep + ",shallowSleep=" + shallowSleep + ",otherSleep=" + otherSleep);
        } catch (Exception e) {
        }
        // A fresh list is built on each call, so the chart never mixes old and new values.
        percentList = new ArrayList<>();
        percentList.add(deepSleep);
        percentList.add(shallowSleep);
        percentList.add(otherSleep);

        // The count of 3 matches the three entries added above, and getPieData makes one blank
        // label per count.
        PieData mPieData = getPieData(3, 100, percentList);
        showChart(mChart, mPieData);
        // This replaces the placeholder center text that showChart sets, so it must run after
        // showChart.
        mChart.setCenterText(context.getString(R.string.Hearth_Sleeping_Sleep_Duration) + toTime(sleepRatio.TotalSec));

        deepSleepTextView.setText(toTime(sleepRatio.DeepSleepSec));
        shallowSleepTextView.setText(toTime(sleepRatio.LightSleepSec));
        // Other time is the total minus both measured phases. For example, 28800 - 3600 - 14400 =
        // 10800 seconds, shown as 03:00'.
        otherSleepTextView.setText(toTime(sleepRatio.TotalSec - sleepRatio.DeepSleepSec - sleepRatio.LightSleepSec));
        rollTextView.setText(sleepRatio.Roll + "F");
        wakeTextView.setText(sleepRatio.Wake + "H");
    }

    /**
     * Formats seconds as zero-padded hours and minutes followed by an apostrophe, and drops the
     * leftover seconds, so 3725 gives 01:02'. Hours are not capped; %02d simply widens for three
     * digits.
     */
    private String toTime(int time) {
        Log.i("Test", "time=" + time);
        int hour = time / 60 / 60; // 时;
        int minute = time / 60 % 60;// 分;
        int seconds = time % 60;// 秒;
        Log.i("Test", "returntime=" + String.format("%02d:%02d'", hour, minute));
        return String.format("%02d:%02d'", hour, minute);
    }

    /**
     * Applies fixed styling and attaches the data. A hole of radius 60 leaves room for the center
     * text, rotation starts at 270 degrees and is locked, and the legend is turned off. Each call
     * replays a one-second animation on both axes.
     */
    private void showChart(PieChart pieChart, PieData pieData) {

        pieChart.setHoleColorTransparent(false);
        pieChart.setHoleRadius(60f);
        pieChart.setTransparentCircleRadius(64f);
        pieChart.setDescription("");
        pieChart.setDrawCenterText(true);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(270);
        pieChart.setRotationEnabled(false);
        // Percent mode shows each slice as its share of the sum; because deep, light and other add
        // up to 100, the shares equal the computed values.
        pieChart.setUsePercentValues(true);
        pieChart.setCenterText(context.getString(R.string.Hearth_Sleeping_Sleep_Duration) + "0:00'00''");
        pieChart.setData(pieData);
        Legend mLegend = pieChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
        mLegend.setEnabled(false);
        pieChart.animateXY(1000, 1000);
    }

    /**
     * 饼状图数据
     *
     * @param count
     * @param range
     */
    private PieData getPieData(int count, float range, List<Float> list) {

        // One empty x label per slice, so the slices carry no text labels.
        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            xValues.add("");
        }
        ArrayList<Entry> yValues = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            // The x-index i ties each value to its blank label and to the color at the same
            // position.
            yValues.add(new Entry(list.get(i), i));
        }

        //y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "Quarterly Revenue 2014");
        pieDataSet.setSliceSpace(0f);

        // 饼图颜色
        colors.add(Color.rgb(45, 146, 214));
        colors.add(Color.rgb(144, 195, 229));
        colors.add(Color.rgb(189, 189, 189));
        // Colors are applied by index in list order: deep, then light, then other.
        pieDataSet.setColors(colors);
        // 设置选中时单个Block凸出的长度
        float digit = 5;
        // Converts 5 dp to pixels against the 160-dpi baseline; at 480 dpi this gives 5 * 3 = 15
        // px.
        float px = digit * (getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px);

        PieData pieData = new PieData(xValues, pieDataSet);
        return pieData;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the chart is redrawn from fresh activity data. If the host is
        // not a HealthActivity or the model is null, the exception is swallowed and the views keep
        // what they showed before.
        try {
            sleepRatio = ((HealthActivity) getActivity()).returnHealthListModel.SleepRatio;
            setSleepDate(sleepRatio);
        } catch (Exception e) {
        }
        super.onResume();
    }
}
