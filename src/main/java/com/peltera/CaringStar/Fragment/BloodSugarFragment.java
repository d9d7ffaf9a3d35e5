/*
 * Shows blood-sugar history taken from the hosting HealthActivity: one line of BloodSugar values
 * against reading times, plus the highest and lowest reading with their times. initView, run from
 * onCreateView, and onResume both fetch BloodSugarItems and call setBloodsugarData. That method
 * refills two index-aligned buffers, builds the chart data through getLineData, shows it through
 * showChart, then sets the four text views.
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
 * 血糖
 * 
 */
public class BloodSugarFragment extends Fragment {

	private View view;
	private Context context;
	private LineChart lineChart;
	/**
	 * Entry i of lineCharList is the BloodSugar value and entry i of dataList the LastUpdate
	 * string of reading i.
	 */
	private List<Float> lineCharList;
	private List<String> dataList;
	private List<HealthListModel> bloodSugarItems;

	//最低血糖时间
	private TextView BloodSugar_low_Time;
	//最低血糖值
	private TextView BloodSugar_low;
	
	//最高血糖时间
	private TextView BloodSugar_high_Time;
	//最高血糖值
	private TextView BloodSugar_high;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.blood_sugar_layout, null);
		initView();
		return view;
	}

	private void initView() {
		context = getActivity();
		lineCharList = new ArrayList<Float>();
		dataList = new ArrayList<String>();
		lineChart = (LineChart) view.findViewById(R.id.BloodSugar_LineChart);
		BloodSugar_low_Time = (TextView) view.findViewById(R.id.BloodSugar_low_Time);
		BloodSugar_low = (TextView) view.findViewById(R.id.BloodSugar_low);
		BloodSugar_high_Time = (TextView) view.findViewById(R.id.BloodSugar_high_Time);
		BloodSugar_high = (TextView) view.findViewById(R.id.BloodSugar_high);
		
		// A wrong host type or a null list throws and is only printed, leaving the chart empty; an
		// empty list skips drawing entirely.
		try {
			bloodSugarItems = ((HealthActivity)getActivity()).returnHealthListModel.BloodSugarItems;
			if (bloodSugarItems.size()>0) {
				setBloodsugarData(bloodSugarItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setBloodsugarData(List<HealthListModel> bloodSugarItems) {
		// Clearing keeps repeated calls from onResume from appending the same readings again.
		if (lineCharList.size()>0) {
			lineCharList.clear();
		}
		
		if (dataList.size()>0) {
			dataList.clear();
		}
		
		int maxPosition=0;//用来保存最高值
		int minPosition=0;//用来保存最低值
		// Sentinels: the first reading above -1 sets max and the first below 500000 sets min. For
		// 5.2, 7.8, 4.9 the max is 7.8 at index 1 and the min 4.9 at index 2; ties keep the
		// earlier index.
		float max=-1;
		float min=500000;
		
		for (int i = 0; i < bloodSugarItems.size(); i++) {
			Log.i("setBloodsugarData", "BloodSugar="+bloodSugarItems.get(i).BloodSugar);
			lineCharList.add(bloodSugarItems.get(i).BloodSugar);
			dataList.add(bloodSugarItems.get(i).LastUpdate);
			
			if (bloodSugarItems.get(i).BloodSugar > max) {//保存最高值
				max = bloodSugarItems.get(i).BloodSugar;
				maxPosition = i;
			}
			if (bloodSugarItems.get(i).BloodSugar < min) {//保存最低值
				min = bloodSugarItems.get(i).BloodSugar;
				minPosition = i;
			}
		}
		
		LineData mLineData = getLineData(bloodSugarItems.size(), lineCharList, dataList);
		showChart(lineChart, mLineData);
		
		if (bloodSugarItems.size() > 0) {
			try {
				// Shows characters 10 to 15 of the converted time string; a shorter string throws
				// and the remaining texts stay unset.
				BloodSugar_high_Time.setText(new ToolsClass().getStringToCal(bloodSugarItems.get(maxPosition).LastUpdate).substring(10, 16));//最高血糖时间
				// The float is appended unformatted, so 7.8 displays as "7.8" followed by the unit
				// string.
				BloodSugar_high.setText(max+getActivity().getResources().getString(R.string.Hearth_BloodSugar_mmol));//最高血糖
				
				BloodSugar_low_Time.setText(new ToolsClass().getStringToCal(bloodSugarItems.get(minPosition).LastUpdate).substring(10, 16));					//最低血糖时间
				BloodSugar_low.setText(min+getActivity().getResources().getString(R.string.Hearth_BloodSugar_mmol));//最低血糖
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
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
        // invalidate redraws the chart with the new data before animateX starts its 2500 ms
        // reveal.
        lineChart.invalidate();
        lineChart.getLegend().setEnabled(false);
        lineChart.animateX(2500);
    }
	
	/**
	 * Produces one x label and one Entry(value, index i) per reading; label i pairs with entry i,
	 * so count must not exceed either list's size.
	 */
	private LineData getLineData(int count, List<Float> list , List<String> dataList) {
		ArrayList<String> xValues = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			 try {
				xValues.add(new ToolsClass().getStringToCal(dataList.get(i)).substring(10, 16));
			} catch (Exception e) {
				e.printStackTrace();
				// An empty label on failure keeps the label count equal to the entry count.
				xValues.add("");
			}
		}
		
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		for (int i = 0; i < count; i++) {
			Log.i("getLineData", "list="+String.valueOf(list.get(i)));
			yValues.add(new Entry(list.get(i), i));
		}
		
		// create a dataset
		LineDataSet set1 = new LineDataSet(yValues, "");
		set1.setLineWidth(1.75f);
		set1.setCircleSize(3f);
		set1.setColor(Color.rgb(0, 120, 211));
		set1.setCircleColor(Color.rgb(0, 120, 211));

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1); // add the datasets
		// create a data object with the datasets
		Log.i("getLineData", "xValues="+xValues.size());
		LineData data = new LineData(xValues, dataSets);
		return data;
	}
	
	@Override
	public void onResume() {
		try {
			// Refreshes from the activity's current list on every resume; on first display this
			// repeats the drawing already done in initView.
			bloodSugarItems = ((HealthActivity)getActivity()).returnHealthListModel.BloodSugarItems;
			if (bloodSugarItems.size()>0) {
				setBloodsugarData(bloodSugarItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
}
