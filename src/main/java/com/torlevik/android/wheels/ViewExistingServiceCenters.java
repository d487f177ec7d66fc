/*
 * Lets the user choose a service centre for a record and manage the list of centres. The centres
 * are loaded into the centres field on each resume, in the same order as the list rows. A row
 * position therefore indexes that field directly for picking, editing and deleting. A tap returns
 * the chosen centre to the caller and closes the screen; the context menu either edits a centre in
 * AddEditServiceCenter or deletes it and reloads.
 */
package com.torlevik.android.wheels;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torlevik.android.wheels.model.SuperListActivity;
import com.torlevik.android.wheels.model.expenses.ServiceCentre;

import java.util.ArrayList;

/**
 * Lists the service centres with the one in the "id" extra checked. Picking one returns result 1
 * with "centreId" and "centreName".
 */
public class ViewExistingServiceCenters extends SuperListActivity {
	private ArrayList<ServiceCentre> centres;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_existing_service_centers);
		setActionBar(getResources().getString(R.string.existing_service_centers_title));
		// Single choice mode is what lets loadCentres show the current centre as a checked radio
		// row.
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		registerForContextMenu(getListView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// AddEditServiceCenter sets no result, so the list is reloaded on every return.
		loadCentres();
	}

	private void loadCentres() {
		centres = getCarApplication().getServiceCenters();
		ArrayList<String> names = new ArrayList<String>();
		for (ServiceCentre centre : centres) {
			names.add(centre.getName());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		// Falls back to 0 when the caller passes no id, so no row is checked unless a centre has
		// id 0.
		int id = getIntent().getIntExtra("id", 0);
		// Every matching row is checked; in single choice mode a later match replaces an earlier
		// one.
		for (int i = 0; i < centres.size(); i++) {
			if (centres.get(i).getId() == id) {
				getListView().setItemChecked(i, true);
			}
		}
	}

	public void addServiceCentre(View v) {
		startActivity(new Intent(this, AddEditServiceCenter.class));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent data = new Intent();
		// The position is only valid while centres and the adapter come from the same load, which
		// loadCentres ensures by setting both together.
		data.putExtra("centreId", centres.get(position).getId());
		// name and address, as a record restored from a backup carries its centre
		data.putExtra("centreName", centres.get(position).getName() + "\n" + centres.get(position).getAddress());
		setResult(1, data);
		finish();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.view_vehicle_list_edit, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu position is a row index into centres, the same list the adapter was built from.
		ServiceCentre centre = centres.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		switch (item.getItemId()) {
		case R.id.view_vehicle_menu_edit:
			startActivity(new Intent(this, AddEditServiceCenter.class).putExtra("selected", centre));
			return true;
		case R.id.view_vehicle_menu_delete:
			// deleteServiceCentre shows its own message, and refuses while a record uses the centre.
			getCarApplication().deleteServiceCentre(centre.getId());
			// Reloaded whether or not the delete went through, so the list shows what is stored.
			loadCentres();
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}
}
