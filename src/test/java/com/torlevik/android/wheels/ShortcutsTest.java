/*
 * Tests the two home-screen shortcuts. install runs a shortcut activity as the launcher would and
 * checks both its result and any install broadcast. open resolves the intent the shortcut carries
 * through the package manager and starts the activity it names. The tests then use AddFillUp and
 * AddExpences as a user would, including the vehicle chooser that comes up when there are several
 * vehicles or none.
 */
package com.torlevik.android.wheels;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.torlevik.android.wheels.model.vehicle.vehicle;
import com.torlevik.android.wheels.widgets.Shortcut_AddFill;
import com.torlevik.android.wheels.widgets.Shortcut_addExpense;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.torlevik.android.wheels.Screens.app;
import static com.torlevik.android.wheels.Screens.click;
import static com.torlevik.android.wheels.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {

	/** Runs the shortcut activity as the launcher does; gives back the intent the shortcut opens. */
	private static Intent install(Class<? extends Activity> shortcut, Intent start, String name) {
		Activity screen = Robolectric.buildActivity(shortcut, start).setup().get();
		// The shortcut activity does its work in setup and finishes at once with RESULT_OK.
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		int installs = 0;
		for (Intent broadcast : shadowOf(app()).getBroadcastIntents()) {
			// Every install broadcast must carry the shortcut's name; the count is checked below.
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction())) {
				assertEquals(name, broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
				installs++;
			}
		}
		// the launcher's picker makes the shortcut from the result; any other start broadcasts it
		assertEquals(Intent.ACTION_CREATE_SHORTCUT.equals(start.getAction()) ? 0 : 1, installs);
		assertEquals(name, result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// This nested intent is what the launcher fires when the shortcut is tapped.
		return result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
	}

	/** Starts what the shortcut's intent resolves to. */
	private static Activity open(Intent shortcut, Class<? extends Activity> expected) throws Exception {
		// Resolving through the manifest checks that the shortcut's intent really reaches the
		// expected activity before that class is built by reflection.
		ResolveInfo target = app().getPackageManager().resolveActivity(shortcut, 0);
		assertNotNull(target);
		assertEquals(expected.getName(), target.activityInfo.name);
		return Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), shortcut)
				.setup().get();
	}

	@Test
	public void shortcutsInstallAndOpenAddFillUpAndAddExpences() throws Exception {
		vehicle car = Screens.addVehicle("Toyota", "Corolla", "daily");
		List<ResolveInfo> offered = app().getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_CREATE_SHORTCUT), 0);
		// The manifest must offer exactly two activities for shortcut creation.
		assertEquals(2, offered.size());

		Activity fill = open(install(Shortcut_AddFill.class, new Intent(Intent.ACTION_CREATE_SHORTCUT), "Add Fillup"), AddFillUp.class);
		assertFalse(fill.isFinishing());
		// With one vehicle and no chooser, the title is the add_fill string followed by the model.
		assertEquals(fill.getString(R.string.add_fill) + "Corolla", ((AddFillUp) fill).getSupportActionBar().getTitle());
		type(fill, R.id.addfillup_odometerValue, "1000");
		type(fill, R.id.addfillup_VolumPriceValue, "2");
		type(fill, R.id.addfillup_TotalPriceValue, "50");
		click(fill, R.id.addfillup_saveButton);
		assertEquals(1, app().loadFillUpsByVehicle(car.getId()).size());

		Activity expense = open(install(Shortcut_addExpense.class, new Intent(Intent.ACTION_CREATE_SHORTCUT), "Add Expense"), AddExpences.class);
		assertFalse(expense.isFinishing());
		// The expense shortcut shows a vehicle chooser even with one vehicle, and the title is set
		// only after item 0 is picked.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(expense.getString(R.string.add_expense) + "Corolla", ((AddExpences) expense).getSupportActionBar().getTitle());
	}

	@Test
	public void settingsShortcutButtonInstallsTheFillupShortcut() throws Exception {
		ViewSettings settings = Robolectric.buildActivity(ViewSettings.class).setup().get();
		Screens.clickText(settings, "Shortcut");
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(Shortcut_AddFill.class.getName(), started.getComponent().getClassName());
		open(install(Shortcut_AddFill.class, started, "Add Fillup"), AddFillUp.class);
	}

	@Test
	public void fillupShortcutAsksWhichVehicleAndStartsFromItsLastFill() throws Exception {
		Intent shortcut = install(Shortcut_AddFill.class, new Intent(Intent.ACTION_CREATE_SHORTCUT), "Add Fillup");
		// With no vehicles, the screen shows a toast and closes itself.
		Activity none = open(shortcut, AddFillUp.class);
		assertEquals("No Vehicles", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());

		Screens.addVehicle("Toyota", "Corolla", "daily");
		vehicle civic = Screens.addVehicle("Honda", "Civic", "weekend");
		Screens.addFillup(civic, "1000", "2", "50");
		Activity fill = open(shortcut, AddFillUp.class);
		// Item 1 is the Civic, the second vehicle added.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The form starts from the Civic's last fill-up: its odometer, and its unit price shown as
		// "2.0".
		assertEquals("1000", ((EditText) fill.findViewById(R.id.addfillup_odometerValue)).getText().toString());
		assertEquals("2.0", ((EditText) fill.findViewById(R.id.addfillup_VolumPriceValue)).getText().toString());
		type(fill, R.id.addfillup_odometerValue, "1400");
		type(fill, R.id.addfillup_TotalPriceValue, "40");
		click(fill, R.id.addfillup_saveButton);
		// The saved fill-up joins the one added earlier.
		assertEquals(2, app().loadFillUpsByVehicle(civic.getId()).size());
	}
}
