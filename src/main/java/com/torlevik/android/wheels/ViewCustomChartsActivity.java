/*
 * Builds a comparison chart across all vehicles on request and shows it in one content area.
 * onCreate loads every vehicle once into the two parallel lists. After that, each spinner
 * selection drives showChart, which maps the position to a Charts call and swaps the result into
 * the layout through setChart. For the per-item expense chart, the choice first goes through a
 * dialog listing the existing expense items, and the chart is drawn from that dialog's click
 * handler. The Charts helper and the vehicle lists are built once and reused by every later
 * selection.
 */
package com.torlevik.android.wheels;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.torlevik.android.wheels.model.Charts;
import com.torlevik.android.wheels.model.expenses.Expense;
import com.torlevik.android.wheels.model.superActivity;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;

/**
 * Compares all vehicles in one chart, picked from the spinner. Entries 0-4 are the fill-up
 * charts 1-5 of Charts.compareConsumptions; the last one asks for an expense item first.
 */
public class ViewCustomChartsActivity extends superActivity {

	private LinearLayout chartView;
	private Charts charts;
	/**
	 * Parallel lists: a vehicle id and its "make model" label at the same index.
	 */
	private ArrayList<Integer> idsList = new ArrayList<Integer>();
	private ArrayList<String> vehicleList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_custom_charts);
		setActionBarTitle(getResources().getString(R.string.custom_charts_title));
		// Created before the listener is attached; the spinner reports its initial selection,
		// position 0, after layout, so the first consumption chart appears without any user
		// action.
		charts = new Charts(getCarApplication());
		for (vehicle v : getCarApplication().loadVehicles()) {
			// The id is narrowed from long to int to fit the Integer list that the Charts methods
			// take.
			idsList.add((int) v.getId());
			vehicleList.add(v.getMake() + " " + v.getModel());
		}
		chartView = (LinearLayout) findViewById(R.id.view_custom_charts_content);

		Spinner spChart = (Spinner) findViewById(R.id.view_custom_charts_spinner);
		ArrayAdapter<CharSequence> adpCharts = ArrayAdapter.createFromResource(this,
				R.array.custom_charts, android.R.layout.simple_spinner_item);
		adpCharts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spChart.setAdapter(adpCharts);
		spChart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
				showChart(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Building a chart throws on a fill-up value that is not a number; the area is then left
	 * as it was.
	 */
	private void showChart(int position) {
		try {
			// Example: spinner entry 2 falls to default and asks compareConsumptions for chart 3,
			// while entries 6 and 7 both use compareFillups with 0 and 1 as its second argument.
			switch (position) {
			case 5:
				setChart(charts.compareExpenses(this, idsList, vehicleList));
				break;
			case 6:
				setChart(charts.compareFillups(this, 0, idsList, vehicleList));
				break;
			case 7:
				setChart(charts.compareFillups(this, 1, idsList, vehicleList));
				break;
			case 8:
				// Draws nothing yet; the chart is set later from the dialog's click handler, so
				// the previous chart stays until an item is picked.
				pickExpenseItem();
				break;
			default:
				setChart(charts.compareConsumptions(this, position + 1, idsList, vehicleList));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void pickExpenseItem() {
		final ArrayList<Expense> expenses = getCarApplication().getExistingExpenseList();
		// With no expense items there is nothing to compare, so a toast explains this and the
		// current chart stays.
		if (expenses.size() == 0) {
			Toast.makeText(this, getResources().getString(R.string.custom_charts_no_items),
					Toast.LENGTH_LONG).show();
			return;
		}
		// The dialog rows are the item names in list order, so the clicked index which points into
		// the same expenses list.
		String[] names = new String[expenses.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = expenses.get(i).getName();
		}
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.custom_charts_pick_item))
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Expense e = expenses.get(which);
						setChart(charts.compareExpensesByItems(ViewCustomChartsActivity.this,
								e.getId(), e.getName(), idsList, vehicleList));
					}
				}).create().show();
	}

	private void setChart(View chart) {
		// Only one chart is shown at a time, so earlier charts are dropped before the new one is
		// added.
		chartView.removeAllViews();
		chartView.addView(chart);
	}
}
