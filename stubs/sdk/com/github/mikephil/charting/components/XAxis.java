// Stand-in for MPAndroidChart (not served by any registry): x axis settings.
package com.github.mikephil.charting.components;

public class XAxis {

	public enum XAxisPosition {
		BOTTOM
	}

	public void setDrawGridLines(boolean enabled) {
	}

	public void setPosition(XAxisPosition position) {
	}
}
