// Stand-in for AChartEngine (not served by any registry): shape drawn at a line chart's points.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
