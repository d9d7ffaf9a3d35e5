// Stand-in for MPAndroidChart (not served by any registry): y axis settings.
package com.github.mikephil.charting.components;

public class YAxis {

	private boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setDrawGridLines(boolean enabled) {
	}

	public void setTextColor(int color) {
	}
}
