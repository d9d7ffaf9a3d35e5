/*
 * Shows blood-pressure history taken from the hosting HealthActivity: each reading's Shrink and
 * Diastolic values are drawn as two lines against the reading times, and eight text views show the
 * highest and lowest value of each series with its time. initView, run from onCreateView, and
 * onResume both fetch the activity's BloodPressureItems list and call setBloodsugarData. That
 * method rebuilds the three index-aligned buffer lists, passes them to getLineData to build the
 * chart data and to showChart to display it, then fills the text views.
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.peltera.CaringStar.Activity.HealthActivity;
import com.peltera.CaringStar.Model.HealthListModel;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压
 * 
 */
public class BloodPressNewFragment extends Fragment {

	private View view;
	private Context context;
	private LineChart lineChart;
	/**
	 * Index-aligned with bloodPressureItems: lineCharList1 holds Shrink values, lineCharList2
	 * Diastolic values and dateList the LastUpdate strings, so entry i of each belongs to reading
	 * i.
	 */
	private List<Float> lineCharList1;
	private List<Float> lineCharList2;
	private List<String> dateList;
	private List<HealthListModel> bloodPressureItems;
	
	//最高收缩时间
	private TextView Hearth_BloodPress_Blood_high_shrink_Time;
	//最高收缩值
	private TextView Hearth_BloodPress_Blood_high_shrink;
	//最低收缩时间
	private TextView Hearth_BloodPress_Blood_low_shrink_Time;
	//最低收缩值
	private TextView Hearth_BloodPress_Blood_low_shrink;
	
	//最高舒张时间
	private TextView Hearth_BloodPress_Blood_high_diastolic_Time;
	//最高舒张值
	private TextView Hearth_BloodPress_Blood_high_diastolic;
	//最低舒张时间
	private TextView Hearth_BloodPress_Blood_low_diastolic_Time;
	//最低舒张值
	private TextView Hearth_BloodPress_Blood_low_diastolic;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.blood_press_new_layout, null);
		initView();
		return view;
	}
	
	/**
	 * Must run after the layout is inflated, since it looks views up in view; it also creates the
	 * buffer lists that setBloodsugarData clears and refills.
	 */
	private void initView() {
		context = getActivity();
		lineCharList1 = new ArrayList<Float>();
		lineCharList2 = new ArrayList<Float>();
		dateList = new ArrayList<String>();
		lineChart = (LineChart) view.findViewById(R.id.BloodPress_LineChart);
		Hearth_BloodPress_Blood_high_shrink_Time = (TextView) view.findViewById(R.id.Hearth_BloodPress_Blood_high_shrink_Time);
		Hearth_BloodPress_Blood_high_shrink = (TextView) view.findViewById(R.id.Hearth_BloodPress_Blood_high_shrink);
		Hearth_BloodPress_Blood_low_shrink_Time = (TextView) view.findViewById(R.id.Hearth_BloodPress_Blood_low_shrink_Time);
		Hearth_BloodPress_Blood_low_shrink = (TextView) view.findViewById(R.id.Hearth_BloodPress_Blood_low_shrink);
		Hearth_BloodPress_Blood_high_diastolic_Time = (TextView) view.findViewById(R.id.Hearth_BloodPress_Blood_high_diastolic_Time);
		Hearth_BloodPress_Blood_high_diastolic = (TextView) view.findViewById(R.id.Hearth_BloodPress_Blood_high_diastolic);
		Hearth_BloodPress_Blood_low_diastolic_Time = (TextView) view.findViewById(R.id.Hearth_BloodPress_Blood_low_diastolic_Time);
		Hearth_BloodPress_Blood_low_diastolic = (TextView) view.findViewById(R.id.Hearth_BloodPress_Blood_low_diastolic);
		
		// A host that is not a HealthActivity, or a null model or list, throws here; the exception
		// is only printed and the chart and texts stay unset.
		try {
			bloodPressureItems = ((HealthActivity)getActivity()).returnHealthListModel.BloodPressureItems;
			if (bloodPressureItems.size()>0) {
				setBloodsugarData(bloodPressureItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the buffers and scans once for both extremes of each series, keeping each extreme's
	 * index so its LastUpdate can be shown beside it.
	 */
	private void setBloodsugarData(List<HealthListModel> bloodPressureItems) {
		// Clearing is required because onResume calls this again on the same lists; without it
		// every resume would append the readings a second time.
		if (lineCharList1.size()>0) {
			lineCharList1.clear();
		}
		
		if (lineCharList2.size()>0) {
			lineCharList2.clear();
		}
		
		if (dateList.size()>0) {
			dateList.clear();
		}
		
		int DiastolicmaxPosition=0;//舒张历史最高值
		int DiastolicminPosition=0;//舒张历史最低值
		// Sentinels: any reading above -1 becomes the first max, and any below 500000 the first
		// min. For Shrink values 120, 135, 118 the max is 135 at index 1 and the min is 118 at
		// index 2. Strict comparisons keep the earliest index on ties.
		float Diastolicmax=-1;
		float Diastolicmin=500000;
		
		int ShrinkmaxPosition=0;//收缩历史最高值
		int ShrinkminPosition=0;//收缩历史最低值
		float Shrinkmax=-1;
		float Shrinkmin=500000;
		
		for (int i = 0; i < bloodPressureItems.size(); i++) {
			Log.i("setBloodsugarData", "Shrink="+bloodPressureItems.get(i).Shrink+",Diastolic="+bloodPressureItems.get(i).Diastolic+",i="+i);
			lineCharList1.add(bloodPressureItems.get(i).Shrink);
			lineCharList2.add(bloodPressureItems.get(i).Diastolic);
			dateList.add(bloodPressureItems.get(i).LastUpdate);
			
			//收缩设置
			if (bloodPressureItems.get(i).Shrink > Shrinkmax) {//保存收缩历史最高值
				Shrinkmax = bloodPressureItems.get(i).Shrink;
				ShrinkmaxPosition = i;
			}
			if (bloodPressureItems.get(i).Shrink < Shrinkmin) {//保存最低值
				Shrinkmin = bloodPressureItems.get(i).Shrink;
				ShrinkminPosition = i;
			}
			
			//舒张设置
			if (bloodPressureItems.get(i).Diastolic > Diastolicmax) {//保存舒张历史最高值
				Diastolicmax = bloodPressureItems.get(i).Diastolic;
				DiastolicmaxPosition = i;
			}
			if (bloodPressureItems.get(i).Diastolic < Diastolicmin) {//保存最低值
				Diastolicmin = bloodPressureItems.get(i).Diastolic;
				DiastolicminPosition = i;
			}
			
			Log.i("setBloodsugarData", "Shrinkmax="+Shrinkmax+",ShrinkmaxPosition="+ShrinkmaxPosition+",Shrinkmin="+Shrinkmin+",ShrinkminPosition="+ShrinkminPosition+",Diastolicmax="+Diastolicmax+",DiastolicmaxPosition="+DiastolicmaxPosition+",Diastolicmin="+Diastolicmin+",DiastolicminPosition="+DiastolicminPosition);
		}
		
		// The count comes from the item list and matches each buffer's size, since the loop above
		// added one entry per item to each.
		LineData mLineData = getLineData(bloodPressureItems.size(), lineCharList1, lineCharList2, dateList);
		showChart(lineChart, mLineData);
		
		if (bloodPressureItems.size() > 0) {
			try {
				//收缩设置
				Hearth_BloodPress_Blood_high_shrink_Time.setText(new ToolsClass().getStringToCal(bloodPressureItems.get(ShrinkmaxPosition).LastUpdate).substring(10, 16));//最高血压时间
				// The float is concatenated as-is, so a value of 120 displays as "120.0" followed
				// by the unit string.
				Hearth_BloodPress_Blood_high_shrink.setText(Shrinkmax+getActivity().getResources().getString(R.string.Hearth_BloodPress_Blood_mmHg));//最高血压
				
				Hearth_BloodPress_Blood_low_shrink_Time.setText(new ToolsClass().getStringToCal(bloodPressureItems.get(ShrinkminPosition).LastUpdate).substring(10, 16));					//最低血压时间
				Hearth_BloodPress_Blood_low_shrink.setText(Shrinkmin+getActivity().getResources().getString(R.string.Hearth_BloodPress_Blood_mmHg));//最低血压
				
				//舒张设置
				Hearth_BloodPress_Blood_high_diastolic_Time.setText(new ToolsClass().getStringToCal(bloodPressureItems.get(DiastolicmaxPosition).LastUpdate).substring(10, 16));//最高血压时间
				Hearth_BloodPress_Blood_high_diastolic.setText(Diastolicmax+getActivity().getResources().getString(R.string.Hearth_BloodPress_Blood_mmHg));//最高血压
				
				Hearth_BloodPress_Blood_low_diastolic_Time.setText(new ToolsClass().getStringToCal(bloodPressureItems.get(DiastolicminPosition).LastUpdate).substring(10, 16));					//最低血压时间
				Hearth_BloodPress_Blood_low_diastolic.setText(Diastolicmin+getActivity().getResources().getString(R.string.Hearth_BloodPress_Blood_mmHg));//最低血压
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sets up a static chart with touch, drag and zoom off, no grid, the x axis at the bottom, the
	 * right axis hidden and no legend. animateX then plays a 2500 ms reveal of the data just set.
	 */
	private void showChart(LineChart lineChart , LineData lineData) {
        lineChart.setDescription("");
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0x00FFFFFF);
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        //顶部和底部左右的坐标
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getAxisRight().setEnabled(false);
        
        //左侧边坐标
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisLeft().setTextColor(Color.BLACK);
        lineChart.setData(lineData);
        lineChart.getLegend().setEnabled(false);
        lineChart.animateX(2500);
    }
	 
	 /**
	  * Builds the x labels and one Entry per reading for each series. Each Entry takes the value
	  * and its x index i, and LineData matches x index i to label i. count must not exceed either
	  * value list's size, because those loops have no catch.
	  */
	 private LineData getLineData(int count, List<Float> list1 , List<Float> list2 , List<String> dateList) {
		 ArrayList<String> xValues = new ArrayList<String>();
		 for (int i = 0; i < count; i++) {
			 Log.i("getLineData", "dateList="+dateList.get(i));
			 try {
				// On a conversion failure an empty label is added, so the label count stays equal
				// to count and the indices stay aligned.
				xValues.add(new ToolsClass().getStringToCal(dateList.get(i)).substring(10, 16));
			} catch (Exception e) {
				e.printStackTrace();
				xValues.add("");
			}
		 }
		 
		 //第一条血压数据
		 ArrayList<Entry> yValues = new ArrayList<Entry>();
		 for (int i = 0; i < count; i++) {
			 Log.i("getLineData", "list1="+String.valueOf(list1.get(i)));
			 yValues.add(new Entry(list1.get(i), i));
		 }
		 
		 //第二条血压数据
		 ArrayList<Entry> yValues2 = new ArrayList<Entry>();
		 for (int i = 0; i < count; i++) {
			 Log.i("getLineData", "list2="+String.valueOf(list2.get(i)));
			 yValues2.add(new Entry(list2.get(i), i));
		 }
		 
		 // create a dataset
		 LineDataSet setX = new LineDataSet(yValues, "");
		 setX.setLineWidth(1.75f);
		 setX.setCircleSize(3f);
		 setX.setColor(Color.rgb(0, 120, 211));
		 setX.setCircleColor(Color.rgb(0, 120, 211));

		 // create a dataset
		 LineDataSet setY = new LineDataSet(yValues2, "");
		 setY.setLineWidth(1.75f);
		 setY.setCircleSize(3f);
		 setY.setColor(Color.rgb(87, 129, 76));
		 setY.setCircleColor(Color.rgb(87, 129, 76));
		 
		 ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		 dataSets.add(setX); // add the datasets
		 dataSets.add(setY);
		 // create a data object with the datasets
		 LineData data = new LineData(xValues, dataSets);
		 return data;
	}
	 
	/**
	 * Re-reads the list from the activity each time the fragment resumes, so the chart reflects
	 * the activity's current data. On first display this runs after onCreateView, so the chart is
	 * built twice.
	 */
	@Override
	public void onResume() {
		try {
			bloodPressureItems = ((HealthActivity)getActivity()).returnHealthListModel.BloodPressureItems;
			if (bloodPressureItems.size()>0) {
				setBloodsugarData(bloodPressureItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
}
