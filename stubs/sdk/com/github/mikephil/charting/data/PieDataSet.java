// Stand-in for MPAndroidChart (not served by any registry): the slices' entries, label and style.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {

	private final List<Entry> entries;
	private final String label;
	private float sliceSpace;
	private List<Integer> colors;
	private float selectionShift;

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

	public List<Integer> getColors() {
		return colors;
	}

	public void setSliceSpace(float sliceSpace) {
		this.sliceSpace = sliceSpace;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	public void setSelectionShift(float selectionShift) {
		this.selectionShift = selectionShift;
	}
}
