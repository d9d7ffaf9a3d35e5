// Stand-in for MPAndroidChart (not served by any registry): pie chart view; keeps its data and legend, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends FrameLayout {

	private final Legend legend = new Legend();
	private PieData data;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PieData data) {
		this.data = data;
	}

	public PieData getData() {
		return data;
	}

	/**
	 * Ignored in this stub, unlike MPAndroidChart, which draws this text in the middle of the pie.
	 */
	public void setCenterText(String text) {
	}

	public void setDescription(String description) {
	}

	public void setHoleColorTransparent(boolean enabled) {
	}

	public void setHoleRadius(float percent) {
	}

	public void setTransparentCircleRadius(float percent) {
	}

	public void setDrawCenterText(boolean enabled) {
	}

	public void setDrawHoleEnabled(boolean enabled) {
	}

	public void setRotationAngle(float angle) {
	}

	public void setRotationEnabled(boolean enabled) {
	}

	public void setUsePercentValues(boolean enabled) {
	}

	public Legend getLegend() {
		return legend;
	}

	/**
	 * Only redraws at once here, while MPAndroidChart animates the slices over the given times.
	 */
	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}
}
