// Stand-in for MPAndroidChart (not served by any registry): one chart value.
package com.github.mikephil.charting.data;

public class Entry {

	private final float val;

	public Entry(float val, int xIndex) {
		this.val = val;
	}

	public float getVal() {
		return val;
	}
}
