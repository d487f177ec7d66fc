// Stand-in for AChartEngine, written for this project.
package org.achartengine.model;

import java.util.ArrayList;

public class XYSeries {
	private final String mTitle;
	private final ArrayList<Double> mX = new ArrayList<Double>();
	private final ArrayList<Double> mY = new ArrayList<Double>();

	public XYSeries(String title) {
		mTitle = title;
	}

	/**
	 * Unlike AChartEngine, adding tracks no min or max range.
	 */
	public void add(double x, double y) {
		mX.add(x);
		mY.add(y);
	}

	public int getItemCount() {
		return mX.size();
	}

	public double getX(int index) {
		return mX.get(index);
	}

	public double getY(int index) {
		return mY.get(index);
	}
}
