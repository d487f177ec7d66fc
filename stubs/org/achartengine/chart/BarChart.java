// Stand-in for AChartEngine, written for this project.
package org.achartengine.chart;

public class BarChart {
	public enum Type {
		/**
		 * Only STACKED exists here; AChartEngine also has DEFAULT.
		 */
		STACKED
	}
}
