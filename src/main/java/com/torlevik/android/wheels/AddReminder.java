/*
 * Form for adding or editing a reminder with a title, description, date, time and a repeat period
 * taken from R.array.periods. The date and time buttons show the chosen values as text, while cal
 * holds the same moment to seed the pickers; each picker callback writes cal and then reformats
 * its button. A "reminder" extra fills the form and turns on update mode. saveReminder builds a
 * Reminder from the button texts and spinner position, stores it, and on success starts
 * ReminderService and closes.
 */
package com.torlevik.android.wheels;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.torlevik.android.wheels.model.Dates;
import com.torlevik.android.wheels.model.reminders.Reminder;
import com.torlevik.android.wheels.model.services.ReminderService;
import com.torlevik.android.wheels.model.superActivity;

import java.util.Calendar;

public class AddReminder extends superActivity {

	private EditText ReminderTitle;
	private EditText ReminderDesc;
	private Button btnDate;
	private Button btnTime;
	private Button btnSave;
	private Spinner spPeriod;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	final int date_selector = 0;
	final int time_selector = 1;
	private Calendar cal;
	private boolean updateMode = false;
	private Reminder rem;
 
	private DatePickerDialog.OnDateSetListener datepicker = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Sets only year, month and day; the hour and minute in cal stay as they were.
			cal.set(year, monthOfYear, dayOfMonth);
			updateDateButtonText();

		}
	};
	
	private TimePickerDialog.OnTimeSetListener timepicker = new TimePickerDialog.OnTimeSetListener() {
		
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
			cal.set(Calendar.MINUTE, minute);
			updateTimeButtonText();
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_reminders);

		setContent();

	}

	private void setContent() {
		ReminderTitle = (EditText) findViewById(R.id.add_reminder_title);
		ReminderDesc = (EditText) findViewById(R.id.add_reminder_desc);
		btnDate = (Button) findViewById(R.id.add_reminder_date);
		btnTime = (Button) findViewById(R.id.add_reminder_time);
		btnSave = (Button) findViewById(R.id.add_reminder_save);
		spPeriod = (Spinner) findViewById(R.id.add_reminder_period);

		
		
		btnDate.setText(Dates.getNow());
		btnTime.setText(Dates.getNowTime());
		
		ArrayAdapter<CharSequence> adpPeriods = ArrayAdapter
				.createFromResource(this, R.array.periods,
						android.R.layout.simple_spinner_item);
		adpPeriods
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPeriod.setAdapter(adpPeriods);

		// Without a reminder extra, cal is the current moment, matching the "now" texts put on the
		// buttons.
		cal = Calendar.getInstance();

		if (getIntent().hasExtra("reminder")) {
			rem = (Reminder) getIntent().getSerializableExtra("reminder");
			ReminderTitle.setText(rem.getReminderTitle());
			ReminderDesc.setText(rem.getReminderDesc());	
			btnTime.setText(rem.getReminderTime());
			btnDate.setText(rem.getReminderDate());
			// The period is stored as the spinner position, so the order of R.array.periods
			// defines its meaning.
			spPeriod.setSelection(rem.getReminderPeriod());
			updateMode = true;
			btnSave.setText(getResources().getString(R.string.update));
			// Date and time are parsed together so both pickers open on the saved moment.
			cal.setTime(Dates.parseDateWithTime(rem.getReminderDate(),rem.getReminderTime()));

		}

		

	}

	@SuppressLint("NewApi")
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case date_selector:
			dialog = new DatePickerDialog(this, datepicker, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			break;
	    case time_selector:
			// true shows the time picker in 24-hour mode.
			dialog = new TimePickerDialog(this, timepicker, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
			break;
		default:
			// Any other id is handed to the superclass.
			dialog=super.onCreateDialog(id, args);
		}
		return dialog;
	}
	
	protected void updateTimeButtonText() {
		btnTime.setText(Dates.sdftime.format(cal.getTime()));
	}

	/**
	 * Date and time are taken from the button texts, not from cal.
	 */
	public void saveReminder(View v) {
		Reminder newReminder = new Reminder();
		newReminder.setReminderDate(btnDate.getText().toString());
		newReminder.setReminderDesc(ReminderDesc.getText().toString());
		newReminder.setReminderTime(btnTime.getText().toString());
		newReminder.setReminderTitle(ReminderTitle.getText().toString());
		newReminder.setReminderPeriod(spPeriod.getSelectedItemPosition());
		String toastText ="";
		boolean successreminder = false;		
		if(updateMode){
			
			// Copying the stored id lets the update reach the existing record; a new reminder gets
			// no id here.
			newReminder.setId(rem.getId());
			successreminder = getCarApplication().updateReminder(newReminder);
			toastText = "updated";
		}
		else {
			
			successreminder = getCarApplication().addReminder(newReminder);
			toastText = "added";
		}
		
		
		if (successreminder) {
			// Reads, for example, "Reminder added successfully".
			Toast.makeText(this, "Reminder " + toastText + " successfully", Toast.LENGTH_LONG).show();
			Intent reminderservice = new Intent(this,ReminderService.class);
			// ReminderService is started after every successful add or update.
			startService(reminderservice);
			finish();
		} else {
			Toast.makeText(this, "Unsuccessfull saving", Toast.LENGTH_LONG)
					.show();
		}

	}

	protected void updateDateButtonText() {
		btnDate.setText(Dates.sdf.format(cal.getTime()));
	}

	public void cancelReminder(View v) {
		finish();
	}

	public void setDate(View v) {
		
		showDialog(date_selector);
	}
	/**
	 * Opens the time dialog (id 1), seeded from cal.
	 */
	public void setTime(View v) {
		
		showDialog(time_selector);
	}

}
