// Stand-in for AChartEngine, written for this project.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	/**
	 * Null until set; AChartEngine defaults to PointStyle.POINT.
	 */
	private PointStyle mPointStyle;
	private float mLineWidth = 1;
	private boolean mShowLegendItem = true;

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setShowLegendItem(boolean show) {
		mShowLegendItem = show;
	}
}
