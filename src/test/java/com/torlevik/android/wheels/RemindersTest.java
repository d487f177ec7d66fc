/*
 * Covers reminders. AddReminder saves a title and a period chosen by spinner position and starts
 * ReminderService; ViewReminders lists, edits and deletes reminders and also lists due recurring
 * expenses; the service posts notifications and sets the next alarm. An expense item with a
 * recurrence in months plus a record of it dated some months back makes it due, and recording it
 * again clears the due row. Lists are refreshed by pausing and resuming ViewReminders, and
 * reminders saved without a vehicle are read back under vehicle 0.
 */
package com.torlevik.android.wheels;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.torlevik.android.wheels.model.Dates;
import com.torlevik.android.wheels.model.expenses.ExpenseRecord;
import com.torlevik.android.wheels.model.reminders.Reminder;
import com.torlevik.android.wheels.model.services.ReminderService;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.torlevik.android.wheels.Screens.app;
import static com.torlevik.android.wheels.Screens.click;
import static com.torlevik.android.wheels.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

	/** Saves the reminder in AddReminder with the period at that position. */
	private static AddReminder save(Intent intent, String title, int period) {
		// The intent decides between adding and editing; the one ViewReminders starts on an item
		// click opens the saved reminder.
		AddReminder screen = Robolectric.buildActivity(AddReminder.class, intent).setup().get();
		type(screen, R.id.add_reminder_title, title);
		((Spinner) screen.findViewById(R.id.add_reminder_period)).setSelection(period);
		click(screen, R.id.add_reminder_save);
		return screen;
	}

	private static String monthsAgo(int months) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.MONTH, -months);
		// Formatted with Dates.sdf, the same formatter the other date checks in this class use.
		return Dates.sdf.format(day.getTime());
	}

	private static void addItem(String name, String months) {
		AddNewExpense screen = Robolectric.buildActivity(AddNewExpense.class).setup().get();
		type(screen, R.id.view_new_service_name, name);
		// The second field is the item's recurrence in months.
		type(screen, R.id.view_new_service_reoccurrance_month, months);
		Screens.clickText(screen, "Save");
	}

	@Test
	public void addEditAndDeleteReminders() {
		ActivityController<ViewReminders> list = Robolectric.buildActivity(ViewReminders.class).setup();
		Screens.clickText(list.get(), "Add");
		Intent add = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(AddReminder.class.getName(), add.getComponent().getClassName());
		// Spinner position 6 is shown in the list as Yearly.
		AddReminder screen = save(add, "Insurance", 6);
		assertEquals("Reminder added successfully", ShadowToast.getTextOfLatestToast());
		// Saving starts ReminderService.
		assertEquals(ReminderService.class.getName(),
				shadowOf(screen).getNextStartedService().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		list.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		ListView reminders = (ListView) list.get().findViewById(R.id.view_reminders_list);
		assertEquals(1, reminders.getCount());
		Reminder added = (Reminder) reminders.getItemAtPosition(0);
		// Date, time and period label are shown together as one text.
		assertTrue(Start.visibleTexts(list.get()).containsAll(Arrays.asList("Insurance",
				added.getReminderDate() + " " + added.getReminderTime() + " Yearly")));

		reminders.performItemClick(null, 0, 0);
		save(shadowOf(list.get()).getNextStartedActivity(), "Car insurance", 3);
		assertEquals("Reminder updated successfully", ShadowToast.getTextOfLatestToast());
		list.pause().resume();
		Reminder saved = (Reminder) reminders.getItemAtPosition(0);
		assertEquals("Car insurance", saved.getReminderTitle());
		// The stored period is the spinner position, 3.
		assertEquals(3, saved.getReminderPeriod());

		reminders.getOnItemLongClickListener().onItemLongClick(reminders, null, 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm dialog names the reminder it deletes.
		assertEquals("Delete Car insurance", shadowOf(confirm).getTitle());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, reminders.getCount());
		assertEquals(0, app().loadRemindersByVehicle(0).size());
	}

	@Test
	public void serviceNotifiesDueRemindersAndMovesThemOn() {
		Calendar nextMonth = Calendar.getInstance();
		nextMonth.add(Calendar.MONTH, 1);
		save(new Intent(), "Oil", 3);
		save(new Intent(), "Wash", 0);

		// startCommand with flags 0 and start id 1 runs one pass of the service.
		Robolectric.buildService(ReminderService.class).create().startCommand(0, 1);

		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		List<String> titles = new ArrayList<String>();
		for (Notification n : shadowOf(notifications).getAllNotifications()) {
			titles.add(n.extras.getString(Notification.EXTRA_TITLE));
		}
		// Both saved reminders are notified, each with its own title as the notification title.
		assertEquals(2, titles.size());
		assertTrue(titles.contains("Oil") && titles.contains("Wash"));
		// the monthly one moves on a month and is set as the next alarm; the one-off is gone
		List<Reminder> left = app().loadRemindersByVehicle(0);
		assertEquals(1, left.size());
		assertEquals(Dates.sdf.format(nextMonth.getTime()), left.get(0).getReminderDate());
		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// The next alarm fires at the moved-on reminder's date and time.
		assertEquals(Dates.parseDateWithTime(left.get(0).getReminderDate(), left.get(0).getReminderTime()).getTime(),
				shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
	}

	@Test
	public void dueExpenseOpensAddExpences() {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		addItem("Oil", "1");
		addItem("Tyres", "6");
		// Both items were last recorded two months ago: Oil, every month, is overdue, while Tyres,
		// every six months, is not, so one row is due.
		Screens.addExpenseRecord(car, "Oil", "1000", "40", monthsAgo(2));
		Screens.addExpenseRecord(car, "Tyres", "1000", "300", monthsAgo(2));

		ActivityController<ViewReminders> list = Robolectric.buildActivity(ViewReminders.class).setup();
		ListView due = (ListView) list.get().findViewById(R.id.view_reminders_due);
		assertEquals(1, due.getCount());
		// The due row names the item and the vehicle's make and model.
		assertTrue(Start.visibleTexts(list.get()).containsAll(Arrays.asList("Oil", "Audi A4")));

		due.performItemClick(null, 0, 0);
		Intent intent = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(AddExpences.class.getName(), intent.getComponent().getClassName());
		assertEquals(car.getId(), ((vehicle) intent.getSerializableExtra("vehicle")).getId());
		AddExpences screen = Robolectric.buildActivity(AddExpences.class, intent).setup().get();
		// The title button comes preset with the due item's name.
		assertEquals("Oil", ((Button) screen.findViewById(R.id.add_expence_title)).getText().toString());
		type(screen, R.id.add_expence_odometerValue, "2000");
		type(screen, R.id.add_expence_cost, "42");
		click(screen, R.id.add_expence_saveButton);
		ExpenseRecord record = app().getExpenseRecords((int) car.getId()).get(0);
		assertEquals("Oil", record.getTitle());
		// The record links to the first expense item, Oil.
		assertEquals(app().getExistingExpenseList().get(0).getId(), (int) record.getExpenseIds().get(0));

		// the new record is the one the reminder counts from
		list.pause().resume();
		assertEquals(0, due.getCount());
	}

	@Test
	public void deletingTheFirstReminderDropsItFromTheSharedList() {
		save(new Intent(), "Oil", 0);
		save(new Intent(), "Wash", 0);
		List<Reminder> shared = app().loadRemindersByVehicle(0);
		// The list read before deleting is checked afterwards; the test expects the entry gone
		// from that same list object without reloading.
		app().deleteReminder(shared.get(0).getId(), 0);
		assertEquals(1, shared.size());
		assertEquals("Wash", shared.get(0).getReminderTitle());
	}
}
