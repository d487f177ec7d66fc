/*
 * Tests that choices made in ViewSettings are stored and reach other screens. The helper choose
 * opens a setting by its label and picks from the alert dialog that appears. A fresh settings
 * screen is then built to read back what was saved. The home screen from HomeTest is used to pick
 * the vehicle the settings act on, and to check the start-up chart, the default vehicle and the
 * units shown on the fill-up list.
 */
package com.torlevik.android.wheels;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.android.wheels.model.vehicle.vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.torlevik.android.wheels.Screens.app;
import static com.torlevik.android.wheels.Screens.clickText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static ViewSettings settings() {
		// A new screen on each call, so its texts show what was stored and not what is left on an
		// old screen.
		return Robolectric.buildActivity(ViewSettings.class).setup().get();
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens the setting's chooser and picks the first item whose text ends with the ending given. */
	private static void choose(ViewSettings screen, String setting, String ending) {
		clickText(screen, setting);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = dialog.getListView();
		for (int i = 0; i < items.getCount(); i++) {
			// Matching the ending lets the test pick "- USD" without knowing the full label; the
			// first match wins, and no match fails the test with the ending named.
			if (items.getItemAtPosition(i).toString().endsWith(ending)) {
				// clickOnItem runs the dialog's item listener, and idling lets the screen apply
				// it.
				shadowOf(dialog).clickOnItem(i);
				shadowOf(screen.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no choice " + ending);
	}

	@Test
	public void chosenCurrencyAndUnitsShowOnOtherScreens() {
		Screens.addVehicle("Toyota", "Corolla", "daily");
		vehicle car = Screens.addVehicle("Honda", "Civic", "weekend");
		Screens.addFillup(car, "1000", "2", "50");
		// LKR is the currency the vehicle has before any setting is chosen.
		assertEquals("LKR", app().getVehiclebyID((int) car.getId()).getCurrencycode());
		ViewMain6 home = HomeTest.home();
		// Navigation item 1 is the second vehicle added, the Civic; the test expects the currency
		// change to reach this vehicle.
		home.getSupportActionBar().setSelectedNavigationItem(1);
		shadowOf(home.getMainLooper()).idle();
		ViewSettings screen = settings();
		assertEquals("LKR", text(screen, R.id.main_view1_currancy));
		choose(screen, "Currency", "- USD");
		choose(screen, "Distance unit", "miles(mi)");
		choose(screen, "Volume unit", "gallons(gal)");
		clickText(screen, "Consumption unit");
		// the units that fill-ups work out: distance over volume
		ListView units = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// With miles and gallons chosen, exactly two units are offered, km/l first and mpg second.
		assertEquals("km/l mpg", units.getItemAtPosition(0) + " " + units.getItemAtPosition(1));
		assertEquals(2, units.getCount());
		choose(screen, "Consumption unit", "mpg");

		screen = settings();
		assertEquals("USD", text(screen, R.id.main_view1_currancy));
		assertEquals("mi", text(screen, R.id.main_view1_distance_units));
		assertEquals("gallons(gal)", text(screen, R.id.main_view1_Volune_units));
		assertEquals("mpg", text(screen, R.id.main_view1_consumption_units));
		assertEquals("USD", app().getVehiclebyID((int) car.getId()).getCurrencycode());

		home = HomeTest.home();
		ListView fillups = (ListView) HomeTest.chart(home);
		// The first row shows the fill-up's total with the new currency, the unit price per gallon
		// and the distance in miles.
		assertEquals("USD 50.00", text(fillups, R.id.viewfillup_lst2_odometer));
		assertEquals("USD 2.00 /gal", text(fillups, R.id.viewfillup_lst2_unitprice));
		assertEquals("1000mi", text(fillups, R.id.viewfillup_lst2_distance));
	}

	private static String text(ListView list, int id) {
		// Reads from the first laid-out row, which holds the only fill-up.
		return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
	}

	@Test
	public void homeChartAndDefaultVehicleChosenOpenTheHomeScreen() {
		Screens.addVehicle("Toyota", "Corolla", "daily");
		Screens.addVehicle("Honda", "Civic", "weekend");
		ViewSettings screen = settings();
		choose(screen, "Home chart", "Unit price");
		choose(screen, "Default vehicle", "Honda Civic");
		assertEquals("Unit price", text(screen, R.id.main_view1_startup_chart));
		assertEquals("Honda Civic", text(settings(), R.id.main_view1_defaultvehicle));

		ViewMain6 home = HomeTest.home();
		assertEquals("Unit price", HomeTest.chartTitle(home));
		// Index 1 is the Civic, the second vehicle added.
		assertEquals(1, home.getSupportActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void defaultVehicleRulesAfterARestart() {
		Screens.addVehicle("Toyota", "Corolla", "daily");
		Screens.addVehicle("Honda", "Civic", "weekend");
		choose(settings(), "Default vehicle", "Remember last selected");
		HomeTest.home().getSupportActionBar().setSelectedNavigationItem(1);
		shadowOf(app().getMainLooper()).idle();
		// Clearing the selected vehicle makes the home screen choose one again by the
		// default-vehicle rule.
		app().setmSelectedVehicle(null); // the app starts again
		// "Remember last selected" brings back the Civic picked above; after "System default" the
		// first vehicle, index 0, is shown.
		assertEquals(1, HomeTest.home().getSupportActionBar().getSelectedNavigationIndex());

		choose(settings(), "Default vehicle", "System default");
		app().setmSelectedVehicle(null);
		assertEquals(0, HomeTest.home().getSupportActionBar().getSelectedNavigationIndex());
	}
}
