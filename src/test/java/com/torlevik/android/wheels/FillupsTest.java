/*
 * Exercises the fill-up screens. AddFillUp is launched with a vehicle to add a fill or with an
 * sFillUp extra to edit one; values are typed and saved, and results are read from ViewMain5's
 * list and from the application's store. Volume is derived as total over unit price, and
 * consumption as distance over volume, both shown with two decimals. Lists come back newest first.
 */
package com.torlevik.android.wheels;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.android.wheels.model.fillups.Fillup;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.torlevik.android.wheels.Screens.app;
import static com.torlevik.android.wheels.Screens.click;
import static com.torlevik.android.wheels.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FillupsTest {

	/**
	 * Types the three values, sets the check box from full and presses save; the screen is
	 * returned so a refused save can be retried after typing more.
	 */
	private static AddFillUp fill(Intent intent, String odometer, String unitPrice, String total, boolean full) {
		AddFillUp screen = Robolectric.buildActivity(AddFillUp.class, intent).setup().get();
		type(screen, R.id.addfillup_odometerValue, odometer);
		type(screen, R.id.addfillup_VolumPriceValue, unitPrice);
		type(screen, R.id.addfillup_TotalPriceValue, total);
		((CheckBox) screen.findViewById(R.id.addfillup_PartialFillValue)).setChecked(full);
		click(screen, R.id.addfillup_saveButton);
		return screen;
	}

	private static AddFillUp fill(vehicle car, String odometer, String unitPrice, String total, boolean full) {
		return fill(new Intent().putExtra("vehicle", car), odometer, unitPrice, total, full);
	}

	private static String shown(ListView list, int row, int id) {
		// Builds the row view straight from the adapter, so the text is checked as displayed
		// without the list being laid out.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void addListEditAndDeleteFillUps() {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		fill(car, "1000", "1.25", "50", true);
		AddFillUp add = fill(car, "1500", "1.25", "31.25", true);
		// Volume is total over unit price: 31.25 / 1.25 = 25.00.
		assertEquals("25.00", ((TextView) add.findViewById(R.id.addfillup_FuelValue)).getText().toString());
		assertEquals("Fill-up saved", ShadowToast.getTextOfLatestToast());
		// A saved fill-up finishes the screen with result code 1.
		assertEquals(1, shadowOf(add).getResultCode());
		assertTrue(add.isFinishing());

		ActivityController<ViewMain5> main = Robolectric.buildActivity(ViewMain5.class,
				new Intent().putExtra("vehicle", car)).setup();
		ListView list = (ListView) main.get().findViewById(R.id.frag_view_fillups_list);
		assertEquals(2, list.getCount());
		// Row 0 is the newest fill: 500 km since the previous fill on 25 l gives 20.00.
		assertEquals("25.00l", shown(list, 0, R.id.viewfillup_lst2_volume));
		assertEquals("20.00", shown(list, 0, R.id.viewfillup_lst2_consumption));

		list.performItemClick(null, 0, 0);
		Intent edit = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(AddFillUp.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.hasExtra("sFillUp"));
		fill(edit, "1500", "1.25", "25", true);
		// Pausing and resuming the main screen is what reloads the list after the edit.
		main.pause().resume();
		assertEquals(2, list.getCount());
		// A total of 25 at 1.25 is 20 l, so the same 500 km now gives 25.00.
		assertEquals("20.00l", shown(list, 0, R.id.viewfillup_lst2_volume));
		assertEquals("25.00", shown(list, 0, R.id.viewfillup_lst2_consumption));

		// Long-clicking row 0 and confirming deletes the 1500 fill, leaving only the 1000 one.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(main.get().getMainLooper()).idle();
		assertEquals(1, list.getCount());
		assertEquals("1000", app().loadFillUpsByVehicle(car.getId()).get(0).getOdometer());
	}

	@Test
	public void editingWithoutAVehicleChangesTheFillOpened() {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		fill(car, "1000", "1.25", "50", true);
		fill(car, "1500", "1.25", "25", true);
		// Opened with sFillUp alone, the older fill (index 1, since the list is newest first) is
		// changed to 1100 rather than a new fill being added.
		fill(new Intent().putExtra("sFillUp", app().loadFillUpsByVehicle(car.getId()).get(1)), "1100", "1.25", "40", true);
		List<Fillup> fills = app().loadFillUpsByVehicle(car.getId());
		assertEquals("1500 1100", fills.get(0).getOdometer() + " " + fills.get(1).getOdometer());
	}

	@Test
	public void consumptionIsExactAfterTwoFullTanksElseARunningAverage() {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		fill(car, "1000", "1.25", "50", true);
		fill(car, "1500", "1.25", "31.25", true);
		fill(car, "1900", "1.25", "25", false);
		fill(car, "2300", "1.25", "40", true);
		List<String> consumption = new ArrayList<String>();
		for (Fillup f : app().loadFillUpsByVehicle(car.getId())) {
			consumption.add(f.getConsumptionValue());
		}
		// newest first: 1300 km / 85 l, 900 km / 65 l, 500 km / 25 l, none
		assertEquals(List.of("15.29", "13.85", "20.00", "00.00"), consumption);
	}

	@Test
	public void saveRefusesMissingOdometerUnitPriceOrTotal() {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		// All fields are empty, and each press reports the first field still missing.
		AddFillUp add = fill(car, "", "", "", true);
		assertEquals("Please enter the odometer reading", ShadowToast.getTextOfLatestToast());
		type(add, R.id.addfillup_odometerValue, "1000");
		click(add, R.id.addfillup_saveButton);
		assertEquals("Please enter the unit price", ShadowToast.getTextOfLatestToast());
		type(add, R.id.addfillup_VolumPriceValue, "1.25");
		click(add, R.id.addfillup_saveButton);
		assertEquals("Please enter the total cost", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(0, app().loadFillUpsByVehicle(car.getId()).size());
	}
}
