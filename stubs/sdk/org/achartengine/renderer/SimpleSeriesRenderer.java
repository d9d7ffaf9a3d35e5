// Stand-in for AChartEngine (not served by any registry): how one series is drawn; keeps its colour.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.io.Serializable;

public class SimpleSeriesRenderer implements Serializable {

	private int color;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setDisplayChartValues(boolean display) {
	}

	public void setChartValuesTextAlign(Paint.Align align) {
	}

	public void setChartValuesTextSize(float size) {
	}

	public void setDisplayChartValuesDistance(int distance) {
	}

	public void setHighlighted(boolean highlighted) {
	}
}
