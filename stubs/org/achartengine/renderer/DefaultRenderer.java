// Stand-in for AChartEngine, written for this project.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;

public class DefaultRenderer {
	private String mChartTitle = "";
	private final ArrayList<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();
	private boolean mApplyBackgroundColor;
	private int mBackgroundColor = Color.BLACK;
	/**
	 * Defaults to GRAY in this stub, unlike AChartEngine, whose default labels color is LTGRAY.
	 */
	private int mLabelsColor = Color.GRAY;

	public void setChartTitle(String title) {
		mChartTitle = title;
	}

	public String getChartTitle() {
		return mChartTitle;
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public void setApplyBackgroundColor(boolean apply) {
		mApplyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return mApplyBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	public int getLabelsColor() {
		return mLabelsColor;
	}
}
