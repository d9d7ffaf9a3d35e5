/*
 * Shows a line chart of heart-rate readings taken from the hosting HealthActivity, together with
 * the highest and lowest reading and the time of each. onCreateView inflates the layout and calls
 * initView, which builds the chart through initPaintView, binds the four text views and fills
 * everything from the activity's HeartItems list via setHearthRateDate. onResume reads that list
 * again and redraws. The series, renderers and dataset are shared fields, so setHearthRateDate
 * refills the same series the chart view already draws. initPaintView must run after view is
 * inflated, because it looks up the chart container in it.
 */
package com.peltera.CaringStar.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.HealthActivity;
import com.peltera.CaringStar.Model.HealthListModel;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class HeartRateFragment extends Fragment {
    /**
     * 上下文
     */
    private Context context;

    /**
     * 保存在本地的数据
     */
    private SharedPreferences globalVariablesp;

    /**
     * 等待时间滚动条
     */
    private Dialog progressDialog;

    /**
     * 视图
     */
    private View view;

    /**
     * 心率的图表界面
     */
    private GraphicalView mChartView;

    /**
     * 折线图的数据序列
     */
    private XYSeries mCurrentSeries;

    /**
     * 渲染
     */
    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

    /**
     * 数据
     */
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();

    /**
     * 心率图表的容器
     */
    private LinearLayout ChartViewLinearLayout;

    /**
     * 渲染
     */
    private XYSeriesRenderer mCurrentRenderer;

    /**
     * 心率测量最大值
     */
    private TextView hearthRateMaxText;

    /**
     * 心率测量最大值发生的时间
     */
    private TextView hearthRateMaxTime;

    /**
     * 心率测量最小值
     */
    private TextView hearthRateMinText;

    /**
     * 心率测量最小值发生的时间
     */
    private TextView hearthRateMinTime;

    /**
     * 心率数据
     */
    private List<HealthListModel> healthListModelList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 初始化View
     */
    private void initView() {
        // context is set here, before initPaintView, because initPaintView reads colors through
        // it; initView is reached only from onCreateView.
        context = getActivity();
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        progressDialog = new ToolsClass().createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
        progressDialog.setCancelable(true);
        initPaintView();// 初始化画布级画笔
        hearthRateMaxText = (TextView) view.findViewById(R.id.heart_rate_Max_date);
        hearthRateMaxTime = (TextView) view.findViewById(R.id.heart_rate_Max_time);
        hearthRateMinText = (TextView) view.findViewById(R.id.heart_rate_Min_date);
        hearthRateMinTime = (TextView) view.findViewById(R.id.heart_rate_Min_time);

        // Any exception here is swallowed, for example when the host is not a HealthActivity or
        // the list or its holder is null. The chart then stays empty with its default 0–1000 Y
        // range.
        try {
            healthListModelList = ((HealthActivity) getActivity()).returnHealthListModel.HeartItems;
            if (healthListModelList.size() > 0) {
                setHearthRateDate(healthListModelList);
            }
        } catch (Exception e) {

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied; view must be assigned before initView, which calls findViewById on it.
        view = inflater.inflate(R.layout.heart_rate_layout, null);
        initView();
        return view;
    }

    /**
     * 初始化画布级画笔
     */
    private void initPaintView() {
        // 设置折线显示
        String seriesTitle = this.getResources().getString(R.string.Health_HeartRate_Y_axis);
        // This single series is the one setHearthRateDate clears and refills. mDataset holds the
        // same object, so the chart shows new points without being rebuilt.
        XYSeries series = new XYSeries(seriesTitle);

        if (mCurrentSeries != null) {
            mDataset.removeSeries(mCurrentSeries);
        }
        if (mCurrentRenderer != null) {
            mRenderer.removeSeriesRenderer(mCurrentRenderer);
        }
        mDataset.addSeries(series);
        mCurrentSeries = series;

        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setColor(this.getResources().getColor(R.color.Color_Blue_Deep));

        // With fill below the line turned off, the fill color set next has no visible effect
        // unless this flag changes.
        renderer.setFillBelowLine(false);
        // 折线图下方的填充颜色
        renderer.setFillBelowLineColor(context.getResources().getColor(R.color.Color_Blue_shallow_more));
        renderer.setFillPoints(true);
        renderer.setPointStyle(PointStyle.CIRCLE);// 折线点的控制点 圆形
        renderer.setLineWidth(3);
        mRenderer.addSeriesRenderer(renderer);

        // 设置整个折线图界面属性
        mRenderer.setLabelsTextSize(18);// 设置坐标轴刻度标注的字体大小
        mRenderer.setAxisTitleTextSize(20);// 设置坐标轴标题字体大小
        mRenderer.setChartTitleTextSize(30);// 设置整个图表界面标题字体大小
        mRenderer.setLegendTextSize(20);// 设置左下角标注的字体大小
        mRenderer.setPointSize(5);// 设置点的大小(图上显示的点的大小和图例中点的大小都会被设置)
        // These are starting ranges. setHearthRateDate later replaces only the Y maximum, so the X
        // window stays 0–80. With x = 10·i, that window covers readings 1 to 8.
        mRenderer.setYAxisMin(0);// 设置Y轴开始值
        mRenderer.setYAxisMax(1000);// 设置y轴结束值
        mRenderer.setXAxisMin(0);// 设置X轴开始值
        mRenderer.setXAxisMax(80);// 设置X轴结束值
        mRenderer.setShowGrid(true);// 设置显示网格
        mRenderer.setXLabels(8);// 设置x轴显示8个点
        mRenderer.setYLabels(10);// 设置y轴显示10个点
        mRenderer.setAxesColor(Color.BLACK);// 设置坐标轴颜色
        mRenderer.setLabelsColor(Color.BLACK);// 设置坐标轴上字体颜色
        mRenderer.setChartTitle(this.getResources().getString(R.string.Health_HeartRate_LineChart));
        mRenderer.setXTitle(this.getResources().getString(R.string.Health_HeartRate_Date));// 设置X轴显示的标题
        mRenderer.setYTitle(this.getResources().getString(R.string.Health_HeartRate_Y_axis));// 设置Y轴显示的标题
        mRenderer.setMarginsColor(context.getResources().getColor(R.color.Color_ActivityBackground));// 设置背景颜色
        // 柱体之间的间隔是0.5个柱体的宽度
        mRenderer.setBarSpacing(0.5);
        // AChartEngine reads margins in the order top, left, bottom, right.
        int[] mapMargins = {50, 35, 50, 30};
        mRenderer.setMargins(mapMargins);
        mCurrentRenderer = renderer;

        /**
         * 在点上显示数据
         */
        SimpleSeriesRenderer NewRenderer = mRenderer.getSeriesRendererAt(0);
        NewRenderer.setDisplayChartValues(true);
        NewRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
        NewRenderer.setChartValuesTextSize(18);
        NewRenderer.setDisplayChartValuesDistance(2);
        NewRenderer.setHighlighted(true);


        // The chart view is created and added to the container only when the current container does not hold it yet.
        ChartViewLinearLayout = (LinearLayout) view.findViewById(R.id.ChartViewLinearLayout);
        if (mChartView == null || mChartView.getParent() != ChartViewLinearLayout) {
            mChartView = ChartFactory.getLineChartView(this.getActivity(), mDataset, mRenderer);
            ChartViewLinearLayout.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // While a finger drags across the chart, the parent is asked not to intercept the touch,
        // so a scrolling parent does not steal the gesture. Up or cancel hands interception back.
        mChartView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent events) {
                switch (events.getAction()) {

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mChartView.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 滑动图表时不让父控件拦截触摸事件
                        mChartView.getParent().requestDisallowInterceptTouchEvent(true);

                        break;
                }
                // Returning false leaves the event to the chart's own handling as well.
                return false;
            }
        });

    }


    /**
     * 设置心率数据
     *
     * @param healthListModelList
     */
    private void setHearthRateDate(List<HealthListModel> healthListModelList) {
        //心率_数据
        int maxNum=-1;
        // The sentinels ensure the first reading replaces both. For readings 72, 95, 60, max
        // becomes 95 at index 1 and min becomes 60 at index 2.
        int minNum=500000;
        int maxNumPositon=0;
        int minNumPositon=0;



        if (healthListModelList.size()>0){

            mCurrentSeries.clear();
            // A label count of 0 hides the numeric X labels, so only the custom time labels added
            // in the loop appear.
            mRenderer.setXLabels(0);// 将原先的X轴坐标数值清空
            mRenderer.clearXTextLabels();
            // i starts at 1, so three readings land at x = 10, 20, 30; the same x is used for the
            // text label.
            for (int i = 1; i <= healthListModelList.size(); i++) {
                double x = i*10;
                double y = healthListModelList.get(i - 1).Heartbeat;

                // Each label is characters 10 to 15 of getStringToCal's result for LastUpdate. A
                // shorter string throws, which both callers catch, leaving the chart partly
                // filled.
                mCurrentSeries.add(x, y);// 增加现有点的x，y坐标值
                // 增加X轴坐标显示，即X轴上某点的坐标点是多少
                mRenderer.addXTextLabel(i * 10, new ToolsClass().getStringToCal(healthListModelList.get(i-1).LastUpdate).substring(10,16));

                // Strict comparisons keep the first occurrence when values tie, so the reported
                // time is the earliest such reading in list order.
                if (healthListModelList.get(i-1).Heartbeat>maxNum){
                    maxNum=healthListModelList.get(i-1).Heartbeat;
                    maxNumPositon=i-1;
                }

                if (healthListModelList.get(i-1).Heartbeat<minNum){
                    minNum=healthListModelList.get(i-1).Heartbeat;
                    minNumPositon=i-1;
                }
            }
            Log.i("Test",maxNum+"  "+minNum);
            //设置Y轴最大值
            mRenderer.setYAxisMax(maxNum+20);

            // The Y maximum was just set to the peak plus 20, so a peak of 95 gives an axis of
            // 0–115. repaint is needed because the series and renderer changed after the chart was
            // drawn.
            mChartView.repaint();// 重绘

            // The outer check already guarantees at least one reading, so the max and min
            // positions always index a real element here.
            if (healthListModelList.size()>0){
                hearthRateMaxText.setText(maxNum+"bpm");
                hearthRateMaxTime.setText(new ToolsClass().getStringToCal(healthListModelList.get(maxNumPositon).LastUpdate).substring(10,16));

                hearthRateMinText.setText(minNum+"bpm");
                hearthRateMinTime.setText(new ToolsClass().getStringToCal(healthListModelList.get(minNumPositon).LastUpdate).substring(10,16));
            }




        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            healthListModelList = ((HealthActivity) getActivity()).returnHealthListModel.HeartItems;

            // There is no size check here; an empty list makes setHearthRateDate do nothing. On
            // first display, initView and this call both fill the chart, and the series is cleared
            // first so points are not doubled.
            setHearthRateDate(healthListModelList);
        } catch (Exception e) {

        }

        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The AChartEngine dataset, series and renderers are Serializable, so they can be put into
        // the bundle under these keys.
        outState.putSerializable("dataset", mDataset);
        outState.putSerializable("renderer", mRenderer);
        outState.putSerializable("current_series", mCurrentSeries);
        outState.putSerializable("current_renderer", mCurrentRenderer);
    }
}
