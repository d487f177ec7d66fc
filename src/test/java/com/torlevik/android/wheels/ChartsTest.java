/*
 * Robolectric tests of the chart screens. Data is added through Screens, a chart or period is
 * picked by spinner position, and select reads what the AChartEngine GraphicalView was built with
 * from its private fields. It flattens that to text such as "[60.0, 80.0]" for each XY series or
 * "Audi A4=140.0" for pie slices. ViewMain5 opens on the vehicle's charts page, and
 * ViewCustomChartsActivity covers all vehicles and the expense charts.
 */
package com.torlevik.android.wheels;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.torlevik.android.wheels.model.Dates;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

	/**
	 * Reads a private GraphicalView field by name, so the names must match those in the
	 * AChartEngine library on the classpath.
	 */
	private static Object made(View chart, String field) throws Exception {
		Field f = GraphicalView.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(chart);
	}

	private static void pick(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		// Idling runs the selection work posted to the main looper, so the chart is rebuilt before
		// it is read.
		shadowOf(screen.getMainLooper()).idle();
	}

	/** Picks the spinner item and tells what the chart on top of the area was made with. */
	private static String select(Activity screen, int spinner, int position, int area) throws Exception {
		pick(screen, spinner, position);
		View chart = ((ViewGroup) screen.findViewById(area)).getChildAt(0);
		assertTrue(chart instanceof GraphicalView);
		CategorySeries pie = (CategorySeries) made(chart, "mPie");
		XYMultipleSeriesDataset xy = (XYMultipleSeriesDataset) made(chart, "mDataset");
		String out = "";
		// Either field may be null, and then its loop adds nothing; trim drops the space after the
		// last slice.
		for (int i = 0; pie != null && i < pie.getItemCount(); i++) {
			out += pie.getCategory(i) + "=" + pie.getValue(i) + " ";
		}
		for (int s = 0; xy != null && s < xy.getSeriesCount(); s++) {
			List<Double> values = new ArrayList<Double>();
			for (int i = 0; i < xy.getSeriesAt(s).getItemCount(); i++) {
				values.add(xy.getSeriesAt(s).getY(i));
			}
			// Series are appended back to back, e.g. "[16.67, 0.0][0.0]" for two.
			out += values;
		}
		return out.trim();
	}

	private static ViewMain5 charts(vehicle car) {
		// The page extra of 3 opens the screen on its charts page.
		return Robolectric.buildActivity(ViewMain5.class,
				new Intent().putExtra("vehicle", car).putExtra("page", 3)).setup().get();
	}

	private static ViewCustomChartsActivity custom() {
		return Robolectric.buildActivity(ViewCustomChartsActivity.class).setup().get();
	}

	@Test
	public void chartsOfTheVehicleAndMoreComparesAllVehicles() throws Exception {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		Screens.addFillup(car, "1000", "2", "60");
		Screens.addFillup(car, "1500", "2", "80");
		vehicle other = Screens.addVehicle("Fiat", "Uno", "old");
		Screens.addFillup(other, "300", "2", "50");

		ViewMain5 main = charts(car);
		// consumption: 500 km on the first fill's 30 l
		assertEquals("[0.0, 16.67]", select(main, R.id.frag_charts_sp1, 0, R.id.frag_charts_view));
		// Position 2 charts each fill-up's total price, 60 and 80; position 5 charts the odometer.
		assertEquals("[60.0, 80.0]", select(main, R.id.frag_charts_sp1, 2, R.id.frag_charts_view));
		assertEquals("[1000.0, 1500.0]", select(main, R.id.frag_charts_sp1, 5, R.id.frag_charts_view));
		View odometer = ((ViewGroup) main.findViewById(R.id.frag_charts_view)).getChildAt(0);
		assertEquals("Odometer per fillup", ((DefaultRenderer) made(odometer, "mRenderer")).getChartTitle());
		// Position 7, More, opens the all-vehicles screen instead of drawing a chart.
		pick(main, R.id.frag_charts_sp1, 7);
		assertEquals(ViewCustomChartsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// another period while "More" is picked opens it again
		pick(main, R.id.frag_charts_sp2, 1);
		assertEquals(ViewCustomChartsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		ViewCustomChartsActivity custom = custom();
		// One series per vehicle; the Fiat's single fill-up gives [0.0].
		assertEquals("[16.67, 0.0][0.0]", select(custom, R.id.view_custom_charts_spinner, 0, R.id.view_custom_charts_content));
		// Position 6 is a pie of fill-up totals per vehicle: 60 + 80 = 140 for the Audi and 50 for
		// the Fiat.
		assertEquals("Audi A4=140.0 Fiat Uno=50.0",
				select(custom, R.id.view_custom_charts_spinner, 6, R.id.view_custom_charts_content));
		// Still one child after two picks, so a new chart replaces the old one instead of
		// stacking.
		assertEquals(1, ((ViewGroup) custom.findViewById(R.id.view_custom_charts_content)).getChildCount());
	}

	@Test
	public void periodLeavesOutOlderFillUps() throws Exception {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		AddFillUp old = Robolectric.buildActivity(AddFillUp.class, new Intent().putExtra("vehicle", car)).setup().get();
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		// The date goes in as Dates.sdf formats it, one year back, so that a shorter period can
		// leave it out.
		Screens.pickDate(old, R.id.addfillup_dateButton, Dates.sdf.format(lastYear.getTime()));
		Screens.type(old, R.id.addfillup_odometerValue, "1000");
		Screens.type(old, R.id.addfillup_VolumPriceValue, "2");
		Screens.type(old, R.id.addfillup_TotalPriceValue, "60");
		Screens.click(old, R.id.addfillup_saveButton);
		Screens.addFillup(car, "1500", "2", "80");

		ViewMain5 main = charts(car);
		assertEquals("[60.0, 80.0]", select(main, R.id.frag_charts_sp1, 2, R.id.frag_charts_view));
		// sp2 position 1 is a period that drops the year-old fill-up, leaving only the 80.0 one.
		assertEquals("[80.0]", select(main, R.id.frag_charts_sp2, 1, R.id.frag_charts_view));
	}

	@Test
	public void expenseChartsSumCostsPerDateItemAndVehicle() throws Exception {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		// Position 8 needs an expense item to choose, so with none it only toasts.
		pick(custom(), R.id.view_custom_charts_spinner, 8);
		assertEquals("No expense items yet", ShadowToast.getTextOfLatestToast());
		Screens.addExpenseItem("Oil", "");
		Screens.addExpenseItem("Tyres", "");
		Screens.addExpenseRecord(car, "Oil", "1000", "10", "2024/03/01");
		Screens.addExpenseRecord(car, "Tyres", "1000", "5", "2024/03/01");
		Screens.addExpenseRecord(car, "Oil", "1400", "3", "2024/04/01");

		ViewCustomChartsActivity custom = custom();
		int spinner = R.id.view_custom_charts_spinner, area = R.id.view_custom_charts_content;
		// newest date first; the two records of 2024/03/01 are one point
		assertEquals("[3.0, 15.0]", select(custom, spinner, 5, area));
		// The records sum to 10 + 5 = 15 on 2024/03/01 and 3 on 2024/04/01; position 7 is a pie of
		// their total per vehicle, 10 + 5 + 3 = 18.
		assertEquals("Audi A4=18.0", select(custom, spinner, 7, area));
		pick(custom, spinner, 8);
		Screens.choose("Oil");
		// Only Oil's records, 10 and 3, are charted; below, the vehicle page's per-item chart
		// gives Oil 10 + 3 = 13 and Tyres 5.
		assertEquals("[10.0, 3.0]", select(custom, spinner, 8, area));
		// cost per expense item on the vehicle's charts page
		assertEquals("[13.0, 5.0]", select(charts(car), R.id.frag_charts_sp1, 6, R.id.frag_charts_view));
	}
}
