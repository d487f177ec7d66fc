/*
 * Form for creating or editing an expense item: a name, a note and reminder intervals in months
 * and distance. A "selected" extra fills the form and turns on update mode; without it a blank
 * Expense is filled in. doSave parses the intervals, requires a name, refuses a duplicate name and
 * note when creating, and saves through the application object, closing with result 1 on success.
 */
package com.torlevik.android.wheels;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevik.android.wheels.model.expenses.Expense;
import com.torlevik.android.wheels.model.superActivity;

public class AddNewExpense extends superActivity {
	private EditText txtName, txtNote,txtReMonth, txtReDistance;	
	private TextView tvDistanceUnits;
	private Expense expense;
private boolean isUpdateMode = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_new_service);

		txtName = (EditText) findViewById(R.id.view_new_service_name);
		txtNote = (EditText) findViewById(R.id.view_new_service_note);
		txtReMonth = (EditText) findViewById(R.id.view_new_service_reoccurrance_month);
		txtReDistance = (EditText) findViewById(R.id.view_new_service_reoccurrance_distance);
		tvDistanceUnits = (TextView) findViewById(R.id.view_new_service_reoccurrance_distance_units);

		// Distance units come from the application-wide setting, not from a vehicle.
		tvDistanceUnits.setText(getCarApplication().getDistanceUnits());
		
		if(getIntent().hasExtra("selected"))
		{
			isUpdateMode = true;
			expense = (Expense)getIntent().getSerializableExtra("selected");
			txtName.setText(expense.getName());
			txtNote.setText(expense.getNote());
			// Number fields show "0" when the reminder is zero.
			txtReMonth.setText(""+expense.getMonthReminder());
			txtReDistance.setText(""+expense.getDistanceReminder());
			
		}
		else
		{
			expense = new Expense();
		}
	}

	public void doSave(View v) {
		
		String name =txtName.getText().toString();
		String note = txtNote.getText().toString();
		String sMonths = txtReMonth.getText().toString();
		String sDistance = txtReDistance.getText().toString();
		
		int months = 0;
		int distance = 0;
		
		// A bad month or distance shows a toast, and nothing is saved.
		try {
			
			// Blank means 0; "12" parses to 12, and "1.5" or "abc" shows the month toast.
			if (!sMonths.trim().equalsIgnoreCase("")) {
				months = Integer.parseInt(sMonths);				
			}	
			
		} catch (Exception e) {
			
			Toast.makeText(this, getResources().getString(R.string.addnewexpense_check_month), Toast.LENGTH_LONG).show();
			return;
		}
		
		try {
			if (!sDistance.trim().equalsIgnoreCase("")) {
				distance = Integer.parseInt(sDistance);				
			}	
		} catch (Exception e) {
			Toast.makeText(this, getResources().getString(R.string.addnewexpense_check_distance), Toast.LENGTH_LONG).show();
			return;
		}
		
		if(name.equalsIgnoreCase("")) {
			Toast.makeText(this, getResources().getString(R.string.addnewexpense_check_name), Toast.LENGTH_LONG).show();
		} else {
			// Group id is fixed at 1 on every save.
			expense.setGroupId(1);
			expense.setName(name);
			expense.setNote(note);
			expense.setMonthReminder(months);
			expense.setDistanceReminder(distance);
			// The duplicate check runs only when creating, so an edit can keep its own name and
			// note.
			if(getCarApplication().getExpenseItemExist(name,note)!=null && !isUpdateMode) {				
				Toast.makeText(this, getResources().getString(R.string.addnewexpense_record_exists), Toast.LENGTH_LONG).show();
			} else if(getCarApplication().saveExpenseItem(expense,isUpdateMode)) {
				Toast.makeText(this, getResources().getString(R.string.expense_record_saved), Toast.LENGTH_LONG).show();
				// Result 1 is set only after a successful save; a failed save keeps the form open
				// with a toast.
				setResult(1);
				finish();
			}else {Toast.makeText(this, getResources().getString(R.string.expense_record_not_saved), Toast.LENGTH_LONG).show();}
						
		}
		
		
	}

	public void doCancel(View v) {
		finish();
	}

}
