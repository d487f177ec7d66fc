/*
 * Shows the reminders for the vehicle passed in, or for vehicle id 0 when none is passed, together
 * with the list of due expenses. onResume reloads both lists, so edits made in AddReminder or
 * AddExpences show on return. Each list keeps its Reminder objects in its adapter, and the click
 * handlers take the row's Reminder straight from the adapter to hand to the next screen. Deleting
 * goes through a confirm dialog that calls the application and then reloads.
 */
package com.torlevik.android.wheels;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.android.wheels.model.expenses.ExpenseListItem2;
import com.torlevik.android.wheels.model.reminders.Reminder;
import com.torlevik.android.wheels.model.superActivity;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;

/**
 * Lists the reminders, and below them the expenses that are due. A tap on a reminder edits it,
 * a long press deletes it after a confirm; a tap on a due expense opens AddExpences for it.
 */
public class ViewReminders extends superActivity {
	private ListView lvReminders;
	private ListView lvDue;
	private vehicle selectedVehicle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_reminders);
		setActionBarTitle(getResources().getString(R.string.view_reminders_title));
		// The notification opens this screen without a vehicle.
		selectedVehicle = (vehicle) getIntent().getSerializableExtra("vehicle");
		lvReminders = (ListView) findViewById(R.id.view_reminders_list);
		lvDue = (ListView) findViewById(R.id.view_reminders_due);

		lvReminders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ViewReminders.this, AddReminder.class);
				intent.putExtra("reminder", (Reminder) parent.getItemAtPosition(position));
				startActivity(intent);
			}
		});
		lvReminders.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				confirmDelete((Reminder) parent.getItemAtPosition(position), position);
				// Returning true consumes the long press, so the ordinary click that opens the
				// editor does not also fire.
				return true;
			}
		});
		lvDue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Reminder reminder = (Reminder) parent.getItemAtPosition(position);
				Intent intent = new Intent(ViewReminders.this, AddExpences.class);
				intent.putExtra("reminder", reminder);
				// The due list is loaded with 0 rather than with the selected vehicle, so the
				// vehicle is looked up from the reminder's own vid, narrowed to int for
				// getVehiclebyID.
				intent.putExtra("vehicle", getCarApplication().getVehiclebyID((int) reminder.getVid()));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadReminders();
	}

	private void loadReminders() {
		// Looked up once per load and captured by the adapter; getReminderPeriod indexes into it,
		// so it must be a valid position in the periods array.
		final String[] periods = getResources().getStringArray(R.array.periods);
		// A copy, because the application reloads its own list whenever the service runs.
		lvReminders.setAdapter(new ArrayAdapter<Reminder>(this, android.R.layout.simple_list_item_2, android.R.id.text1,
				new ArrayList<Reminder>(getCarApplication().loadRemindersByVehicle(selectedVehicle == null ? 0 : selectedVehicle.getId()))) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base view supplies the two-line layout and recycling; it writes toString
				// into text1, which is then overwritten with the title.
				View v = super.getView(position, convertView, parent);
				Reminder r = getItem(position);
				((TextView) v.findViewById(android.R.id.text1)).setText(r.getReminderTitle());
				((TextView) v.findViewById(android.R.id.text2)).setText(r.getReminderDate() + " " + r.getReminderTime() + " " + periods[r.getReminderPeriod()]);
				return v;
			}
		});
		lvDue.setAdapter(new ArrayAdapter<Reminder>(this, R.layout.expence_list_item, getCarApplication().loadAllDueExpenses(0)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The cast relies on expence_list_item having ExpenseListItem2 as its root view,
				// which makes both the recycled and the newly inflated row castable.
				ExpenseListItem2 item = (ExpenseListItem2) (convertView != null ? convertView
						: View.inflate(getContext(), R.layout.expence_list_item, null));
				item.setReminder(getItem(position));
				return item;
			}
		});
	}

	private void confirmDelete(final Reminder reminder, final int position) {
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.confirm_delete) + " " + reminder.getReminderTitle())
		.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The row position is passed along with the id; afterwards both lists are rebuilt.
				getCarApplication().deleteReminder(reminder.getId(), position);
				loadReminders();
			}
		})
		.setNegativeButton(getResources().getString(R.string.no), null).create().show();
	}

	public void addReminder(View v) {
		startActivity(new Intent(this, AddReminder.class));
	}
}
