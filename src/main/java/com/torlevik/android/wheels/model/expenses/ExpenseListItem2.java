/*
 * Row view that shows either an expense record or a reminder. onFinishInflate finds its five text
 * views once the layout is inflated, and setText or setReminder then fill four of them, leaving
 * bar as the layout set it. Both setters need inflation to have finished, since the fields are
 * null before it.
 */
package com.torlevik.android.wheels.model.expenses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.android.wheels.R;
import com.torlevik.android.wheels.model.reminders.Reminder;
import com.torlevik.android.wheels.model.vehicle.vehicle;

public class ExpenseListItem2 extends LinearLayout {

	private TextView date, title, cost, disc, bar;

	public ExpenseListItem2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		date = (TextView) findViewById(R.id.exp_list2_dates);
		title = (TextView) findViewById(R.id.exp_list2_title);
		cost = (TextView) findViewById(R.id.exp_list2_price);
		disc = (TextView) findViewById(R.id.exp_list2_disc);
		bar = (TextView) findViewById(R.id.exp_list2_bottombar);
	}

	public void setText(ExpenseRecord expence, vehicle selectedVehicle) {
		date.setText(expence.getDate());
		title.setText(expence.getTitle());
		// The currency code, a space and the double as Java prints it, so a cost of 1500 shows as
		// the code followed by 1500.0.
		cost.setText(selectedVehicle.getCurrencycode() + " " + expence.getTotalCost());
		disc.setText(expence.getOdometer() + selectedVehicle.getDistanceUnits());
	}
	
	public void setReminder(Reminder reminder) {
		date.setText("recurrance : "+reminder.getReminderMonth()+" months");
		title.setText(reminder.getReminderTitle());
		cost.setText(reminder.getReminderDate());
		disc.setText(reminder.getVehicle());
	}
}
