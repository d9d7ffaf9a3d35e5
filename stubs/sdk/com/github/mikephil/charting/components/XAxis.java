// Stand-in for MPAndroidChart (not served by any registry): x axis settings.
package com.github.mikephil.charting.components;

public class XAxis {

	public enum XAxisPosition {
		BOTTOM
	}

	private boolean drawGridLines = true;
	private XAxisPosition position;

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}
}
