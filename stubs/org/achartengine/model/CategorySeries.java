// Stand-in for AChartEngine, written for this project.
package org.achartengine.model;

import java.util.ArrayList;

public class CategorySeries {
	/**
	 * Stored only; unlike AChartEngine, this stub has no getTitle.
	 */
	private final String mTitle;
	private final ArrayList<String> mCategories = new ArrayList<String>();
	private final ArrayList<Double> mValues = new ArrayList<Double>();

	public CategorySeries(String title) {
		mTitle = title;
	}

	public void add(String category, double value) {
		mCategories.add(category);
		mValues.add(value);
	}

	public int getItemCount() {
		return mValues.size();
	}

	public String getCategory(int index) {
		return mCategories.get(index);
	}

	public double getValue(int index) {
		return mValues.get(index);
	}
}
