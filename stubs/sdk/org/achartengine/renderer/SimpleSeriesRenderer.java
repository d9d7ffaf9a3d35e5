// Stand-in for AChartEngine (not served by any registry): how one series is drawn; keeps its settings.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.io.Serializable;

public class SimpleSeriesRenderer implements Serializable {

	private int color;
	private boolean displayChartValues;
	private Paint.Align chartValuesTextAlign;
	private float chartValuesTextSize;
	private int displayChartValuesDistance;
	private boolean highlighted;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setDisplayChartValues(boolean display) {
		displayChartValues = display;
	}

	public void setChartValuesTextAlign(Paint.Align align) {
		chartValuesTextAlign = align;
	}

	public void setChartValuesTextSize(float size) {
		chartValuesTextSize = size;
	}

	public void setDisplayChartValuesDistance(int distance) {
		displayChartValuesDistance = distance;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
}
