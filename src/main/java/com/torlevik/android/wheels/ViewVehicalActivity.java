/*
 * Lists the vehicles stored by the application and lets the user add, edit or delete them.
 * onCreate and every onResume reload the list through getCarApplication().loadVehicles() into a
 * fresh VehicleAdapter set as the list adapter. A tap or the context-menu edit entry opens
 * AddVehicleActivuty with the chosen vehicle as the "selected" extra under request code 1, while
 * the delete entry asks for confirmation first. The long-pressed row's position is kept in
 * selectedposition so the dialog's yes handler can remove that row after deleting the vehicle.
 */
package com.torlevik.android.wheels;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.torlevik.android.wheels.adapters.VehicleAdapter;
import com.torlevik.android.wheels.model.ManageYourCarApplication;
import com.torlevik.android.wheels.model.SuperListActivity;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;

public class ViewVehicalActivity extends SuperListActivity {
	private AlertDialog showConfirmDialog;
	private ArrayList<vehicle> vh;
	private Intent vehicledata;
	private VehicleAdapter adapter;
	private vehicle updatedvehicle;
	private TextView title;
	private int selectedposition;
	/**
	 * Result code compared in onActivityResult to decide whether the vehicle list is reloaded.
	 */
	int UPDATE_VEHICLE = 1112;
	private ManageYourCarApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_vehicle);
		this.setView();
		this.loadVehicles();
		this.setActionBar(getResources().getString(R.string.view_vehicles));
	}

	private void setView() {
		title = (TextView) this.findViewById(R.id.view_vehicle_title);
		// Registering the list lets a long press open the context menu built in
		// onCreateContextMenu.
		this.registerForContextMenu(this.getListView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up vehicles added or changed in other screens while this one was
		// paused.
		this.loadVehicles();
		this.adapter.refresh();
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, ViewMain6 is started with FLAG_ACTIVITY_CLEAR_TOP. If
		// an instance is already in the task, the activities above it are cleared instead of a new
		// one being stacked.
		super.onBackPressed();
		Intent intntMain = new Intent(this, ViewMain6.class);
		intntMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intntMain);
		ViewVehicalActivity.this.finish();
	}

	private void loadVehicles() {
		ArrayList<vehicle> vehicles = getCarApplication().loadVehicles();
		adapter = new VehicleAdapter(vehicles, this);
		this.setListAdapter(adapter);
	}

	/**
	 * Public with a single View parameter, the signature a layout android:onClick handler needs.
	 */
	public void addVehicle(View v) {

		Intent intent = new Intent(this, AddVehicleActivuty.class);
		startActivity(intent);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		vehicle selectedVehicle = this.adapter.getItem(position);
		Intent vehicleIntent = new Intent(ViewVehicalActivity.this,
				AddVehicleActivuty.class);
		vehicleIntent.putExtra("selected", selectedVehicle);
		// Request code 1 is the one onActivityResult checks.
		startActivityForResult(vehicleIntent, 1);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.view_vehicle_list_edit, menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only UPDATE_VEHICLE returned for request 1 builds an adapter from freshly loaded
		// vehicles; in every case notifyDataSetChanged is then called on the adapter field.
		if (requestCode == 1) {
			if (resultCode == UPDATE_VEHICLE) {
				adapter = new VehicleAdapter(
						this.getCarApplication().loadVehicles(), this);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo aInfo = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo());
		// Stored in a field because the delete confirmation runs later, in the dialog's click
		// handler, and needs this row position.
		this.selectedposition = aInfo.position;
		final vehicle selectedVehicle = adapter.getItem(this.selectedposition);
		switch (item.getItemId()) {
		case R.id.view_vehicle_menu_edit:
			Intent vehicleIntent = new Intent(ViewVehicalActivity.this,
					AddVehicleActivuty.class);
			vehicleIntent.putExtra("selected", selectedVehicle);
			startActivityForResult(vehicleIntent, 1);
			break;

		case R.id.view_vehicle_menu_delete:
			confirmDialog(selectedVehicle);
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	/**
	 * The title is the confirm_delete string plus the vehicle's make. Yes deletes the vehicle
	 * through the application and then removes the row at selectedposition from the adapter; No
	 * cancels the dialog.
	 */
	public void confirmDialog(final vehicle vehi) {
		showConfirmDialog = new AlertDialog.Builder(ViewVehicalActivity.this)
				.setTitle(
						this.getResources().getString(
								R.string.confirm_delete)
								+ " " + vehi.getMake())
				.setMessage(
						this.getResources().getString(
								R.string.addvehicle_delete_msg))
				.setPositiveButton(
						this.getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								getCarApplication().deleteVehicle(vehi);
								adapter.removeVehicle(selectedposition);
							}
						}).setNegativeButton(
						this.getResources().getString(R.string.no),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showConfirmDialog.cancel();
							}
						}).create();
		showConfirmDialog.show();
	}
	
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch(item.getItemId()){
		case R.id.actionbar_addbutton_menu:
			Intent intent = new Intent(this, AddVehicleActivuty.class);
			startActivity(intent);
			break;
		}
		// The add entry is handled above, and the call still falls through to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 // The support inflater from ActionBarSherlock is used because the menu is a Sherlock
		 // Menu.
		 com.actionbarsherlock.view.MenuInflater inf = getSupportMenuInflater();
		 inf.inflate(R.menu.actionbar_addbutton,menu);
		return super.onCreateOptionsMenu(menu);
	}

}
