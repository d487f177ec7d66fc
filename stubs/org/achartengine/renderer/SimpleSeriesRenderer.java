// Stand-in for AChartEngine, written for this project.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
	private int mColor = Color.BLUE;
	/**
	 * Stored only; no values are drawn, unlike AChartEngine.
	 */
	private boolean mDisplayChartValues;

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	public void setDisplayChartValues(boolean display) {
		mDisplayChartValues = display;
	}
}
