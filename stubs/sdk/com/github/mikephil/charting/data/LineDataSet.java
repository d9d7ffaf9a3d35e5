// Stand-in for MPAndroidChart (not served by any registry): one line's entries and label.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {

	private final List<Entry> entries;
	private final String label;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public String getLabel() {
		return label;
	}

	public void setLineWidth(float lineWidth) {
	}

	public void setCircleSize(float circleSize) {
	}

	public void setColor(int color) {
	}

	public void setCircleColor(int circleColor) {
	}
}
