// Stand-in for AChartEngine, written for this project.
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * Only POINT exists here; AChartEngine also has CIRCLE, SQUARE and others.
	 */
	POINT
}
