/*
 * Checks ViewMain6, the home screen. Its action-bar navigation lists the vehicles, and the picked
 * vehicle drives the chart area, the dashboard buttons and the menu items; the chart type is
 * chosen from a dialog and kept across launches. Each step that loads data or opens a window is
 * followed by idling the main looper so the result exists before it is read. Started activities
 * are taken off the shadow queue one at a time and checked by class name, page extra and vehicle
 * id.
 */
package com.torlevik.android.wheels;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.torlevik.android.wheels.Screens.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Drains the main looper after setup so the chart content is loaded before tests inspect it.
	 */
	static ViewMain6 home() {
		ViewMain6 home = Robolectric.buildActivity(ViewMain6.class).setup().get();
		shadowOf(home.getMainLooper()).idle();
		return home;
	}

	static View chart(ViewMain6 home) {
		ViewGroup content = (ViewGroup) home.findViewById(R.id.viewmain6_charts_content);
		// The chart area must hold exactly one view: a ListView for type 0, and something other
		// than a list for the other types.
		assertEquals(1, content.getChildCount());
		return content.getChildAt(0);
	}

	static String chartTitle(ViewMain6 home) {
		return ((TextView) home.findViewById(R.id.viewmain6_charts_title)).getText().toString();
	}

	private static void chooseChart(ViewMain6 home, int type) {
		clickText(home, "Chart");
		// Items are clicked by index in the dialog's list, so type is a position among the chart
		// choices.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
		shadowOf(home.getMainLooper()).idle();
	}

	/** Presses the menu key and picks the item of the menu it opens. */
	private static void menu(ViewMain6 home, String title) {
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		shadowOf(home.getMainLooper()).idle();
		// The menu opens in its own window; the last registered root is taken as the newest
		// window, which is the menu.
		String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
		ListView items = list(WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]));
		for (int i = 0; i < items.getCount(); i++) {
			// Items are matched on their text and the first match is clicked.
			if (items.getItemAtPosition(i).toString().equals(title)) {
				items.performItemClick(null, i, i);
				shadowOf(home.getMainLooper()).idle();
				return;
			}
		}
		// Reaching here means no menu entry had that title.
		throw new AssertionError("no menu item " + title);
	}

	private static ListView list(View view) {
		// Depth-first search: the loop only descends into groups that are not ListViews and
		// returns the first ListView found below; a leaf that is no ListView gives null.
		for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = list(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return view instanceof ListView ? (ListView) view : null;
	}

	private static Intent next(ViewMain6 home, Class<?> screen) {
		// Takes the oldest start not yet read, so checks must follow the order in which screens
		// were opened.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void pickAVehicleSeeItsFillupsChartsAndOpenItsScreens() {
		Screens.addVehicle("Toyota", "Corolla", "daily");
		vehicle civic = Screens.addVehicle("Honda", "Civic", "weekend");
		Screens.addFillup(civic, "1000", "2", "50");
		ViewMain6 home = home();
		ActionBar bar = home.getSupportActionBar();
		// Two vehicles give two navigation entries; index 0, the Toyota with no fill-ups, is
		// chosen first, so the list chart is empty.
		assertEquals(2, bar.getNavigationItemCount());
		assertEquals(0, bar.getSelectedNavigationIndex());
		assertEquals(0, ((ListView) chart(home)).getAdapter().getCount());

		bar.setSelectedNavigationItem(1);
		shadowOf(home.getMainLooper()).idle();
		assertEquals(1, ((ListView) chart(home)).getAdapter().getCount());
		// A second home screen reopens on index 1, so the choice survives a new launch.
		assertEquals(1, home().getSupportActionBar().getSelectedNavigationIndex());

		clickText(home, "Fill-ups");
		Intent fillups = next(home, ViewMain5.class);
		// Fill-ups opens ViewMain5 on page 0 for the chosen Civic.
		assertEquals(0, fillups.getIntExtra("page", -1));
		assertEquals(civic.getId(), ((vehicle) fillups.getSerializableExtra("vehicle")).getId());

		chooseChart(home, 2);
		assertEquals("Total price", chartTitle(home));
		assertFalse(chart(home) instanceof ListView);

		menu(home, "Settings");
		next(home, ViewSettings.class);
	}

	@Test
	public void dashboardButtonsOpenTheirScreensForThePickedVehicle() {
		vehicle car = Screens.addVehicle("Toyota", "Corolla", "daily");
		ViewMain6 home = home();
		// Each row is button text, expected screen and expected page extra; -1 equals
		// getIntExtra's default here, meaning no page is passed.
		Object[][] buttons = { { "Expenses", ViewMain5.class, 1 }, { "Statistics", ViewMain5.class, 2 },
				{ "Charts", ViewMain5.class, 3 }, { "Reminders", ViewReminders.class, -1 },
				{ "Vehicles", ViewVehicalActivity.class, -1 }, { "Settings", ViewSettings.class, -1 },
				{ "Help", HelpActivity.class, -1 }, { "About", Aboutus.class, -1 } };
		for (Object[] button : buttons) {
			clickText(home, (String) button[0]);
			Intent intent = next(home, (Class<?>) button[1]);
			assertEquals((String) button[0], button[2], intent.getIntExtra("page", -1));
			// Only the screens that work per vehicle are checked for the vehicle extra.
			if (button[1] == ViewMain5.class || button[1] == ViewReminders.class) {
				assertEquals(car.getId(), ((vehicle) intent.getSerializableExtra("vehicle")).getId());
			}
		}
	}

	@Test
	public void menuKeyItemsOpenTheirScreens() {
		Screens.addVehicle("Toyota", "Corolla", "daily");
		ViewMain6 home = home();
		Object[][] items = { { "Vehicles", ViewVehicalActivity.class }, { "Reminders", ViewReminders.class },
				{ "Backups", BackupsActivity.class }, { "Settings", ViewSettings.class },
				{ "Help", HelpActivity.class }, { "About", Aboutus.class } };
		for (Object[] item : items) {
			menu(home, (String) item[0]);
			next(home, (Class<?>) item[1]);
		}
	}

	@Test
	public void eachChartTypeDrawsAndStaysChosen() {
		vehicle car = Screens.addVehicle("Toyota", "Corolla", "daily");
		Screens.addFillup(car, "1000", "2", "50");
		Screens.addFillup(car, "1400", "2", "40");
		ViewMain6 home = home();
		String[] titles = home.getResources().getStringArray(R.array.startup_chart);
		for (int type = 1; type <= 5; type++) {
			chooseChart(home, type);
			assertEquals(titles[type], chartTitle(home));
			assertFalse(chart(home) instanceof ListView);
		}
		// A fresh home screen reopens on the last type chosen, 5.
		home = home();
		assertEquals(titles[5], chartTitle(home));
		assertFalse(chart(home) instanceof ListView);
		chooseChart(home, 0);
		// Type 0 is a list with one row per fill-up, two here.
		assertEquals(2, ((ListView) chart(home)).getAdapter().getCount());
	}
}
