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
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

	/** The data the chart view was made with. */
	private static Object data(View chart, String field) throws Exception {
		assertTrue(chart instanceof GraphicalView);
		Field f = GraphicalView.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(chart);
	}

	/** The y values of the chart shown on top of the area, one [..] per series. */
	private static String values(ViewGroup area) throws Exception {
		XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) data(area.getChildAt(0), "mDataset");
		StringBuilder out = new StringBuilder();
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			out.append("[");
			for (int i = 0; i < series.getItemCount(); i++) {
				out.append(i == 0 ? "" : " ").append(series.getY(i));
			}
			out.append("]");
		}
		return out.toString();
	}

	private static String slices(ViewGroup area) throws Exception {
		CategorySeries pie = (CategorySeries) data(area.getChildAt(0), "mPie");
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < pie.getItemCount(); i++) {
			out.append(i == 0 ? "" : ", ").append(pie.getCategory(i)).append("=").append(pie.getValue(i));
		}
		return out.toString();
	}

	private static void select(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		shadowOf(screen.getMainLooper()).idle();
	}

	private static ViewMain5 charts(vehicle car) {
		return Robolectric.buildActivity(ViewMain5.class,
				new Intent().putExtra("vehicle", car).putExtra("page", 3)).setup().get();
	}

	@Test
	public void chartsOfTheVehicleAndMoreComparesAllVehicles() throws Exception {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		Screens.addFillup(car, "1000", "2", "60");
		Screens.addFillup(car, "1500", "2", "80");
		vehicle other = Screens.addVehicle("Fiat", "Uno", "old");
		Screens.addFillup(other, "300", "2", "50");

		ViewMain5 main = charts(car);
		ViewGroup area = (ViewGroup) main.findViewById(R.id.frag_charts_view);
		// consumption: 500 km on the first fill's 30 l
		assertEquals("[0.0 16.67]", values(area));
		select(main, R.id.frag_charts_sp1, 2);
		assertEquals("[60.0 80.0]", values(area));
		select(main, R.id.frag_charts_sp1, 7);
		assertEquals(ViewCustomChartsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		ViewCustomChartsActivity custom = Robolectric.buildActivity(ViewCustomChartsActivity.class).setup().get();
		ViewGroup content = (ViewGroup) custom.findViewById(R.id.view_custom_charts_content);
		assertEquals("[16.67 0.0][0.0]", values(content));
		select(custom, R.id.view_custom_charts_spinner, 6);
		assertEquals(1, content.getChildCount());
		assertEquals("Audi A4=140.0, Fiat Uno=50.0", slices(content));
	}

	@Test
	public void periodLeavesOutOlderFillUps() throws Exception {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		AddFillUp old = Robolectric.buildActivity(AddFillUp.class, new Intent().putExtra("vehicle", car)).setup().get();
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		Screens.pickDate(old, R.id.addfillup_dateButton, Dates.sdf.format(lastYear.getTime()));
		Screens.type(old, R.id.addfillup_odometerValue, "1000");
		Screens.type(old, R.id.addfillup_VolumPriceValue, "2");
		Screens.type(old, R.id.addfillup_TotalPriceValue, "60");
		Screens.click(old, R.id.addfillup_saveButton);
		Screens.addFillup(car, "1500", "2", "80");

		ViewMain5 main = charts(car);
		ViewGroup area = (ViewGroup) main.findViewById(R.id.frag_charts_view);
		select(main, R.id.frag_charts_sp1, 2);
		assertEquals("[60.0 80.0]", values(area));
		select(main, R.id.frag_charts_sp2, 1);
		assertEquals("[80.0]", values(area));
	}

	@Test
	public void expenseChartsSumCostsPerDateItemAndVehicle() throws Exception {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		ViewCustomChartsActivity custom = Robolectric.buildActivity(ViewCustomChartsActivity.class).setup().get();
		ViewGroup content = (ViewGroup) custom.findViewById(R.id.view_custom_charts_content);
		select(custom, R.id.view_custom_charts_spinner, 8);
		assertEquals("No expense items yet", ShadowToast.getTextOfLatestToast());

		Screens.addExpenseItem("Oil", "");
		Screens.addExpenseItem("Tyres", "");
		Screens.addExpenseRecord(car, "Oil", "1000", "10", "2024/03/01");
		Screens.addExpenseRecord(car, "Tyres", "1000", "5", "2024/03/01");
		Screens.addExpenseRecord(car, "Oil", "1400", "3", "2024/04/01");

		custom = Robolectric.buildActivity(ViewCustomChartsActivity.class).setup().get();
		content = (ViewGroup) custom.findViewById(R.id.view_custom_charts_content);
		// newest date first; the two records of 2024/03/01 are one point
		select(custom, R.id.view_custom_charts_spinner, 5);
		assertEquals("[3.0 15.0]", values(content));
		select(custom, R.id.view_custom_charts_spinner, 7);
		assertEquals("Audi A4=18.0", slices(content));
		select(custom, R.id.view_custom_charts_spinner, 8);
		Screens.choose("Oil");
		assertEquals("[10.0 3.0]", values(content));

		ViewMain5 main = charts(car);
		ViewGroup area = (ViewGroup) main.findViewById(R.id.frag_charts_view);
		select(main, R.id.frag_charts_sp1, 6);
		assertEquals("[13.0 5.0]", values(area));
	}
}
