/*
 * Tests the statistics page of ViewMain5 against fill-ups and expense records entered through the
 * Screens helpers. It checks the cost totals for all time, the month and the year, and the mileage
 * and consumption figures. details taps a total's row, checks that ViewStatisticsItemDetails is
 * started for the right period and vehicle, and returns the texts that screen shows.
 */
package com.torlevik.android.wheels;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torlevik.android.wheels.model.Dates;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static ViewMain5 statistics(vehicle car) {
		// The test expects the statistics views on page 2.
		return Robolectric.buildActivity(ViewMain5.class,
				new Intent().putExtra("vehicle", car).putExtra("page", 2)).setup().get();
	}

	/** Taps the row, checks what it starts and gives back the texts that screen shows. */
	private static List<String> details(ViewMain5 main, vehicle car, int row, int type) {
		main.findViewById(row).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ViewStatisticsItemDetails.class.getName(), intent.getComponent().getClassName());
		// The tests use type 1 for the month row and 2 for the year row.
		assertEquals(type, intent.getIntExtra("type", -1));
		assertEquals(car.getId(), ((vehicle) intent.getSerializableExtra("vehicle")).getId());
		return Start.visibleTexts(Robolectric.buildActivity(ViewStatisticsItemDetails.class, intent).setup().get());
	}

	@Test
	public void showsTotalsAndOpensTheMonthDetails() {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		Screens.addFillup(car, "1000", "2", "60");
		Screens.addFillup(car, "1500", "2", "80");
		Screens.addExpenseItem("Oil", "");
		// Dated now, the record falls in the current month and year, so all three totals below
		// equal it.
		Screens.addExpenseRecord(car, "Oil", "1200", "45.5", Dates.getNow());

		ViewMain5 main = statistics(car);
		assertEquals("LKR 45.50", text(main, R.id.frag_exp_totalcost));
		assertEquals("LKR 45.50", text(main, R.id.frag_exp_monthlycost));
		assertEquals("LKR 45.50", text(main, R.id.frag_exp_yearlycost));
		// every fill-up's fuel is paid for, the oldest too
		assertEquals("LKR 140.00", text(main, R.id.frag_exp_totalcost_fill));
		assertEquals("LKR 140.00", text(main, R.id.frag_exp_monthlycost_fill));
		// The odometer shown is the latest fill-up's, 1500.
		assertEquals("1500", text(main, R.id.frag_stat_odometer));
		// the page the system makes anew, as on a turn of the screen, shows the same
		ViewMain5 turned = Robolectric.buildActivity(ViewMain5.class, main.getIntent()).setup().recreate().get();
		assertEquals("LKR 140.00", text(turned, R.id.frag_exp_totalcost_fill));

		List<String> shown = details(main, car, R.id.frag_exp_monthlycost_rw, 1);
		assertTrue(shown.contains("Oil"));
		// The details list shows the cost as "45.5", unlike the two-decimal totals.
		assertTrue(shown.contains("LKR 45.5"));
		assertTrue(shown.contains("1200km"));
	}

	@Test
	public void periodsLeaveOutOlderRecords() {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		Screens.addExpenseItem("Oil", "");
		Screens.addExpenseItem("Tyres", "");
		Screens.addExpenseRecord(car, "Oil", "1200", "45.5", Dates.getNow());
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		// A record from one year back counts in the total, 45.5 + 100 = 145.50, but is expected to
		// stay out of the month and year figures.
		Screens.addExpenseRecord(car, "Tyres", "900", "100", Dates.sdf.format(lastYear.getTime()));

		ViewMain5 main = statistics(car);
		assertEquals("LKR 145.50", text(main, R.id.frag_exp_totalcost));
		assertEquals("LKR 45.50", text(main, R.id.frag_exp_monthlycost));
		assertEquals("LKR 45.50", text(main, R.id.frag_exp_yearlycost));
		List<String> year = details(main, car, R.id.frag_exp_yearlycost_rw, 2);
		assertTrue(year.contains("Oil"));
		assertFalse(year.contains("Tyres"));

		vehicle none = Screens.addVehicle("Fiat", "Uno", "old");
		// A vehicle with no records shows "No expenses yet" in place of rows.
		assertTrue(details(statistics(none), none, R.id.frag_exp_monthlycost_rw, 1).contains("No expenses yet"));
	}

	@Test
	public void consumptionLeavesOutTheFirstFillUp() {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		Screens.addFillup(car, "1000", "2", "60");
		Screens.addFillup(car, "1500", "2", "80");
		Screens.addFillup(car, "2000", "2", "100");
		ViewMain5 main = statistics(car);
		// 2000 − 1000 = 1000 km between the first and last fill-ups.
		assertEquals("+1000.0", text(main, R.id.frag_stat_totalmilage));
		// 1000 km on the 40 l + 50 l bought after the first fill-up
		assertEquals("11.11km/l", text(main, R.id.frag_stat_totalconsumption));
		// With only two fill-ups counted after the first, the last-five figure equals the total,
		// 1000 / 90 = 11.11.
		assertEquals("11.11km/l", text(main, R.id.frag_stat_lastfive));
		// The last fill-up bought 100 / 2 = 50 l, with its total of 100.0 in brackets.
		assertEquals("50.00l (100.0)", text(main, R.id.frag_stat_lastfill));
		// 60 + 80 + 100 = 240, the first fill-up included.
		assertEquals("LKR 240.00", text(main, R.id.frag_exp_totalcost_fill));
	}
}
