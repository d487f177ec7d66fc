/*
 * Lets the user tick the expense items that belong to a record and maintain the item list. The
 * ticked ids live in ExistingExpenseListAdapter. Every rebuild of the adapter passes in the
 * current ids, so ticks survive an add, an edit or a delete. done reads those ids back, builds the
 * display text from the ticked rows, and returns both to the caller.
 */
package com.torlevik.android.wheels;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.torlevik.android.wheels.adapters.ExistingExpenseListAdapter;
import com.torlevik.android.wheels.model.SuperListActivity;
import com.torlevik.android.wheels.model.expenses.Expense;

import java.util.ArrayList;

/**
 * Lists the expense items with check boxes, ticked as in the "ids" extra. Done returns result 1
 * with the ticked "ids" and their names joined in "titles".
 */
public class ViewExsistingExpenseList extends SuperListActivity {
	private ExistingExpenseListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_exsisting_expense_list);
		setActionBar(getResources().getString(R.string.exsisting_expense_list_title));
		registerForContextMenu(getListView());
		// The caller's ids seed the ticks; when the extra is absent, null is what reaches the
		// adapter.
		loadExpenses(getIntent().getIntegerArrayListExtra("ids"));
	}

	private void loadExpenses(ArrayList<Integer> ids) {
		adapter = new ExistingExpenseListAdapter(getCarApplication().getExistingExpenseList(), this, ids);
		setListAdapter(adapter);
	}

	public void addExpense(View v) {
		startActivityForResult(new Intent(this, AddNewExpense.class), 1);
	}

	public void done(View v) {
		ArrayList<Integer> ids = adapter.getIds();
		StringBuilder titles = new StringBuilder();
		// Names follow list order, not the order the items were ticked: rows Oil (id 3) then Tyres
		// (id 7), ticked as [7, 3], give "Oil, Tyres".
		for (int i = 0; i < adapter.getCount(); i++) {
			if (ids.contains(adapter.getItem(i).getId())) {
				// The separator goes before every name but the first, so no trailing comma is
				// left.
				if (titles.length() > 0) {
					titles.append(", ");
				}
				titles.append(adapter.getItem(i).getName());
			}
		}
		Intent data = new Intent();
		data.putIntegerArrayListExtra("ids", ids);
		data.putExtra("titles", titles.toString());
		setResult(1, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AddNewExpense returns 1 only after a save.
		if (requestCode == 1 && resultCode == 1) {
			// Rebuilds from storage so a new or edited item shows, carrying over the ids ticked so
			// far.
			loadExpenses(adapter.getIds());
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.view_vehicle_list_edit, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Expense expense = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		switch (item.getItemId()) {
		case R.id.view_vehicle_menu_edit:
			startActivityForResult(new Intent(this, AddNewExpense.class).putExtra("selected", expense), 1);
			return true;
		case R.id.view_vehicle_menu_delete:
			// deleteExpense shows its own message, and refuses while a record uses the item.
			getCarApplication().deleteExpense(expense.getId());
			// Rebuilt even when the delete was refused, keeping the current ticks.
			loadExpenses(adapter.getIds());
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}
}
