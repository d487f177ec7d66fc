/*
 * Drives the app's screens under Robolectric the way a user would: it builds an activity, types
 * into its EditTexts by id, and clicks buttons by id or by their shown text. After each click it
 * drains the main looper, so posted work and toasts have landed before the test looks. The higher
 * helpers chain these steps to create vehicles, fill-ups, expense items, service centres and
 * expense records, and some read the result back through the app object. The dialog helpers act on
 * whatever dialog Robolectric saw last, so they must run right after the click that opens it.
 */
package com.torlevik.android.wheels;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.android.wheels.model.Dates;
import com.torlevik.android.wheels.model.ManageYourCarApplication;
import com.torlevik.android.wheels.model.expenses.ExpenseRecord;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/** What the tests type into the app's screens. */
public class Screens {

	public static ManageYourCarApplication app() {
		// The cast throws ClassCastException if the running application is of any other class.
		return (ManageYourCarApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * The id must name an EditText on the screen: a missing id gives a NullPointerException, and
	 * another view type gives a ClassCastException.
	 */
	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Idling runs everything the click queued on the main looper, so its effects are in place
		// when click returns.
		shadowOf(screen.getMainLooper()).idle();
	}

	/** Adds a fill-up through AddFillUp started for the vehicle, as the fill-up list starts it. */
	public static void addFillup(vehicle v, String odometer, String unitPrice, String total) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// anything is typed.
		AddFillUp screen = Robolectric.buildActivity(AddFillUp.class,
				new Intent(app(), AddFillUp.class).putExtra("vehicle", v)).setup().get();
		type(screen, R.id.addfillup_odometerValue, odometer);
		type(screen, R.id.addfillup_VolumPriceValue, unitPrice);
		type(screen, R.id.addfillup_TotalPriceValue, total);
		// Nothing checks that the save succeeded; callers find out by loading the data.
		click(screen, R.id.addfillup_saveButton);
	}

	/** Adds a vehicle through AddVehicleActivuty and gives it back as the app loads it. */
	public static vehicle addVehicle(String make, String model, String note) {
		AddVehicleActivuty screen = Robolectric.buildActivity(AddVehicleActivuty.class).setup().get();
		type(screen, R.id.add_vehicle_make, make);
		type(screen, R.id.add_vehicle_model, model);
		type(screen, R.id.add_vehicle_note, note);
		click(screen, R.id.add_vehical_saveButton);
		// Matches on make and model only, so with two vehicles alike the first in loadVehicles'
		// order is returned.
		for (vehicle v : app().loadVehicles()) {
			if (v.getMake().equals(make) && v.getModel().equals(model)) {
				return v;
			}
		}
		// Reached when no vehicle matches, for example when the screen refused to save.
		return null;
	}

	/** Clicks the shown view whose text is the one given (for buttons that have no id). */
	public static void clickText(Activity screen, String text) {
		// If no text matches, find returns null and performClick throws a NullPointerException.
		find(screen.getWindow().getDecorView(), text).performClick();
		shadowOf(screen.getMainLooper()).idle();
	}

	private static View find(View view, String text) {
		// Buttons are TextViews, so their labels match here; the whole text must equal the given
		// text, case included.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		// The search goes depth-first in child order and stops at the first match, so a label that
		// appears twice picks the one laid out earlier.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Adds an expense item through AddNewExpense; gives back the screen. */
	public static AddNewExpense addExpenseItem(String name, String note) {
		AddNewExpense screen = Robolectric.buildActivity(AddNewExpense.class).setup().get();
		type(screen, R.id.view_new_service_name, name);
		type(screen, R.id.view_new_service_note, note);
		// The label must be exactly the button's shown text.
		clickText(screen, "Save");
		return screen;
	}

	/** Adds a service centre through AddEditServiceCenter; gives back the screen. */
	public static AddEditServiceCenter addServiceCentre(String name, String address) {
		AddEditServiceCenter screen = Robolectric.buildActivity(AddEditServiceCenter.class).setup().get();
		type(screen, R.id.add_service_centre_name, name);
		type(screen, R.id.add_service_centre_note, address);
		clickText(screen, "Save");
		return screen;
	}

	/** Stores an expense record the way AddExpences saves one. */
	public static ExpenseRecord saveRecord(long vehicleId, String title, int centreId, int... itemIds) {
		// Only the vehicle, centre, title and item ids vary; the other arguments are the same for
		// every record made here, and the vehicle id is narrowed from long to int.
		ExpenseRecord record = new ExpenseRecord((int) vehicleId, "100", 10, "2024/01/01", centreId, "", "",
				null, title);
		for (int id : itemIds) {
			record.addExpenseId(id);
		}
		app().saveExpenseRecord(record, false);
		return record;
	}

	/** Long-presses a list row and picks the context menu item with the title given. */
	public static void contextMenu(ListView list, int row, String title) {
		// getChildAt counts laid-out rows, so row must be among the visible ones.
		list.getChildAt(row).performLongClick();
		choose(title);
	}

	/** Picks the item with the title given from the list of the dialog shown last. */
	public static void choose(String title) {
		// Every item whose text equals the title is clicked; if none does, nothing happens and no
		// error is raised.
		ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (items.getItemAtPosition(i).toString().equals(title)) {
				items.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a date ("yyyy/MM/dd") in the DatePickerDialog that the button opens. */
	public static void pickDate(Activity screen, int id, String date) {
		click(screen, id);
		Calendar day = Calendar.getInstance();
		// Calendar months count from 0, and updateDate takes the same count, so "2024/03/05" gives
		// 2024, 2, 5.
		day.setTime(Dates.parseDate(date));
		// The cast holds only if the click opened a DatePickerDialog and no other dialog came
		// after it.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(screen.getMainLooper()).idle();
	}

	/** Leaves the device a browser and no store app; gives back the store's web page. */
	public static Intent browserOnly() {
		// With the check on, startActivity throws when no activity resolves an intent, so only the
		// browser registered below can answer.
		shadowOf(app()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=com.torlevik.android.wheels"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// The ResolveInfo is registered for this one intent; any other intent, such as one aimed
		// at a store app, resolves to nothing.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
		return web;
	}

	/** The intent as another screen gets it: a parcelled copy, not the same extras. */
	public static Intent delivered(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Writing leaves the position at the end, so reading must start again from 0.
		parcel.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(parcel);
	}

	/** Adds an expense record through AddExpences, ticking the item in ViewExsistingExpenseList. */
	public static AddExpences addExpenseRecord(vehicle v, String item, String odometer, String cost, String date) {
		// AsyncTasks then run their background work on the calling thread, so the screens have
		// loaded by the time setup returns.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		AddExpences screen = Robolectric.buildActivity(AddExpences.class,
				new Intent(app(), AddExpences.class).putExtra("vehicle", v)).setup().get();
		click(screen, R.id.add_expence_title);
		// This is the intent the title button started; ViewExsistingExpenseList is built from it
		// by hand, since Robolectric starts no second activity itself.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		ViewExsistingExpenseList items = Robolectric.buildActivity(ViewExsistingExpenseList.class, pick).setup().get();
		for (int i = 0; i < items.getListView().getChildCount(); i++) {
			View row = items.getListView().getChildAt(i);
			// A row matches when any TextView in it shows the item's text exactly, and every
			// matching row is ticked.
			if (find(row, item) != null) {
				row.findViewById(R.id.view_expense_list_chk).performClick();
			}
		}
		items.done(null);
		// The result is matched to its request by the pick intent and handed over as a parcelled
		// copy, so AddExpences reads the extras as they would arrive from another activity.
		shadowOf(screen).receiveResult(pick, shadowOf(items).getResultCode(), delivered(shadowOf(items).getResultIntent()));
		pickDate(screen, R.id.add_expence_dateButton, date);
		type(screen, R.id.add_expence_odometerValue, odometer);
		type(screen, R.id.add_expence_cost, cost);
		click(screen, R.id.add_expence_saveButton);
		return screen;
	}
}
