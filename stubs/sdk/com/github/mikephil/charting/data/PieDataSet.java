// Stand-in for MPAndroidChart (not served by any registry): the slices' entries and label.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {

	private final List<Entry> entries;
	private final String label;

	public PieDataSet(List<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public String getLabel() {
		return label;
	}

	public void setSliceSpace(float sliceSpace) {
	}

	public void setColors(List<Integer> colors) {
	}

	public void setSelectionShift(float selectionShift) {
	}
}
