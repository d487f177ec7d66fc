// Stand-in for AChartEngine, written for this project.
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {

	public TimeSeries(String title) {
		super(title);
	}

	/** A null date is kept as NaN and not drawn. */
	public void add(Date x, double y) {
		add(x == null ? Double.NaN : x.getTime(), y);
	}
}
