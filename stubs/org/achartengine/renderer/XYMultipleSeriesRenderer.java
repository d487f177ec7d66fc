// Stand-in for AChartEngine, written for this project.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
	private String mXTitle = "";
	private String mYTitle = "";
	private int mAxesColor = Color.GRAY;
	private final Map<Double, String> mXTextLabels = new HashMap<Double, String>();
	/**
	 * Axis title size, margins color, grid, bar spacing and width, label angle, alignment and
	 * count, axis maximum and scroll mode are kept but never read, unlike AChartEngine, which
	 * applies them.
	 */
	private float mAxisTitleTextSize;
	private int mMarginsColor;
	private boolean mInScroll;
	private boolean mShowGridX;
	private int mGridColor;
	private double mBarSpacing;
	private float mBarWidth;
	private float mXLabelsAngle;
	private double mXAxisMax;
	private Paint.Align mXLabelsAlign;
	private int mXLabels;

	public void setXTitle(String title) {
		mXTitle = title;
	}

	public String getXTitle() {
		return mXTitle;
	}

	public void setYTitle(String title) {
		mYTitle = title;
	}

	public String getYTitle() {
		return mYTitle;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public int getAxesColor() {
		return mAxesColor;
	}

	public void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return mXTextLabels;
	}

	public void setAxisTitleTextSize(float size) {
		mAxisTitleTextSize = size;
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	public void setInScroll(boolean inScroll) {
		mInScroll = inScroll;
	}

	public void setShowGridX(boolean show) {
		mShowGridX = show;
	}

	public void setGridColor(int color) {
		mGridColor = color;
	}

	public void setBarSpacing(double spacing) {
		mBarSpacing = spacing;
	}

	public void setBarWidth(float width) {
		mBarWidth = width;
	}

	public void setXLabelsAngle(float angle) {
		mXLabelsAngle = angle;
	}

	public void setXAxisMax(double max) {
		mXAxisMax = max;
	}

	public void setXLabelsAlign(Paint.Align align) {
		mXLabelsAlign = align;
	}

	public void setXLabels(int count) {
		mXLabels = count;
	}
}
