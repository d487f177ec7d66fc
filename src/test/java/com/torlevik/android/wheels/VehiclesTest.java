/*
 * Drives the vehicle screens under Robolectric: vehicles are added through Screens helpers, listed
 * in ViewVehicalActivity, edited in AddVehicleActivuty opened from a row click, and deleted
 * through a row's context menu and a yes/no dialog. Each check pairs what the screens show with
 * what app() reads back from the database. The main looper is idled after each step whose effect
 * the test reads later. One test covers the form refusing blank fields. Another shows that
 * deleting a vehicle removes its fill-ups and leaves the other vehicle, with its fill-up, for the
 * home screen.
 */
package com.torlevik.android.wheels;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.android.wheels.model.vehicle.vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.torlevik.android.wheels.Screens.app;
import static com.torlevik.android.wheels.Screens.click;
import static com.torlevik.android.wheels.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VehiclesTest {

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if no such
	 * view exists on the screen.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * getChildAt counts only the rows that have been laid out, so the position must be on screen;
	 * reads that row's vehicle name label.
	 */
	private static String row(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.vehicle_list_item_name)).getText().toString();
	}

	/**
	 * Always acts on the first row; which is one of AlertDialog's BUTTON_ constants, and the idle
	 * lets work posted by the button finish before the caller checks the database.
	 */
	private static void answerDelete(ListView list, int which) {
		Screens.contextMenu(list, 0, "Delete");
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(list.getContext().getMainLooper()).idle();
	}

	@Test
	public void addListEditAndDeleteAVehicle() {
		Screens.addVehicle("Toyota", "Corolla", "daily");
		// setup runs the activity through create, start and resume; the controller is kept so the
		// screen can be paused and resumed later.
		ActivityController<ViewVehicalActivity> controller = Robolectric.buildActivity(ViewVehicalActivity.class).setup();
		ViewVehicalActivity screen = controller.get();
		ListView list = screen.getListView();
		// Idles first so that work queued during setup runs before any row is read.
		shadowOf(screen.getMainLooper()).idle();
		assertEquals("Toyota Corolla", row(list, 0));

		// Clicking row 0 must start the form for a result; the captured intent then builds that
		// form, so it opens on the saved Toyota.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
		AddVehicleActivuty form = Robolectric.buildActivity(AddVehicleActivuty.class, edit).setup().get();
		assertEquals("Corolla", text(form, R.id.add_vehicle_model));
		// When opened from a row, the save button carries the update string.
		assertEquals(form.getString(R.string.update), text(form, R.id.add_vehical_saveButton));
		type(form, R.id.add_vehicle_model, "Yaris");
		click(form, R.id.add_vehical_saveButton);
		// The form returns result code 1112 and finishes, and the edit replaces the vehicle
		// instead of adding a second one.
		assertEquals(1112, shadowOf(form).getResultCode());
		assertTrue(form.isFinishing());
		assertEquals(1, app().loadVehicles().size());
		assertEquals("Yaris", app().loadVehicles().get(0).getModel());

		// The test relies on a pause, a resume and an idle to refresh the list to Yaris.
		controller.pause().resume();
		shadowOf(screen.getMainLooper()).idle();
		assertEquals("Toyota Yaris", row(list, 0));

		// Confirming Delete empties both the adapter and the database.
		answerDelete(list, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(app().loadVehicles().isEmpty());
	}

	@Test
	public void saveRefusedWhileMakeModelOrNoteIsBlank() {
		// Make, model and note are each required; each pass of the loop leaves exactly one of them
		// blank.
		int[] required = { R.id.add_vehicle_make, R.id.add_vehicle_model, R.id.add_vehicle_note };
		for (int blank : required) {
			// Each pass gets a fresh form, so fields typed in an earlier pass do not carry over.
			AddVehicleActivuty form = Robolectric.buildActivity(AddVehicleActivuty.class).setup().get();
			for (int id : required) {
				// Two spaces rather than an empty string, so the form must treat whitespace-only
				// input as blank.
				type(form, id, id == blank ? "  " : "x");
			}
			click(form, R.id.add_vehical_saveButton);
			// Each refusal shows the check-fields toast and keeps the form open.
			assertEquals(form.getString(R.string.addvehicle_check_feilds), ShadowToast.getTextOfLatestToast());
			assertFalse(form.isFinishing());
		}
		// None of the three passes saved a vehicle.
		assertTrue(app().loadVehicles().isEmpty());
	}

	@Test
	public void deleteWaitsForYesAndTakesTheFillupsWithIt() {
		// Toyota and Honda each get one fill-up, so the assertions can tell whose fill-ups a
		// delete removes.
		vehicle car = Screens.addVehicle("Toyota", "Corolla", "daily");
		Screens.addFillup(car, "1000", "2", "50");
		Screens.addFillup(Screens.addVehicle("Honda", "Civic", "weekend"), "500", "2", "40");
		// Toyota is picked on the home screen
		ViewMain6 home = HomeTest.home();
		// Steps to position 1 and back to 0, idling after each, so the final pick is a change from
		// another vehicle.
		for (int position = 1; position >= 0; position--) {
			home.getSupportActionBar().setSelectedNavigationItem(position);
			shadowOf(home.getMainLooper()).idle();
		}
		// Built only after the pick; the deletes below act on row 0 and expect it to be the
		// Toyota.
		ViewVehicalActivity screen = Robolectric.buildActivity(ViewVehicalActivity.class).setup().get();
		shadowOf(screen.getMainLooper()).idle();

		// Answering no leaves both vehicles and the Toyota's fill-up in place.
		answerDelete(screen.getListView(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, app().loadVehicles().size());
		assertEquals(1, app().loadFillUpsByVehicle(car.getId()).size());

		// Answering yes removes the Toyota and its fill-up; the Honda remains.
		answerDelete(screen.getListView(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, app().loadVehicles().size());
		assertTrue(app().loadFillUpsByVehicle(car.getId()).isEmpty());
		// home shows the vehicle left, with its fill-up
		assertEquals(1, ((ListView) HomeTest.chart(HomeTest.home())).getAdapter().getCount());
	}
}
