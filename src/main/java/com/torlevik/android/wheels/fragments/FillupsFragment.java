/*
 * Lists one vehicle's fill-ups on a ViewMain5 page and opens AddFillUp to add or edit them. The
 * vehicle travels in the fragment arguments and is read back in onActivityCreated. That method
 * also wires the list, the add button and the click handlers to an adapter that starts empty.
 * onResume then fills the adapter, and loadData runs again after a delete, so the list and its
 * empty-state text follow what is stored.
 */
package com.torlevik.android.wheels.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.android.wheels.AddFillUp;
import com.torlevik.android.wheels.R;
import com.torlevik.android.wheels.adapters.FillupsBaseAdapter;
import com.torlevik.android.wheels.model.ManageYourCarApplication;
import com.torlevik.android.wheels.model.fillups.Fillup;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;

/**
 * The fill-ups page of ViewMain5: the vehicle's fill-ups, newest first, with their consumption.
 * A tap edits a fill-up, a long press deletes it after a confirm.
 */
@SuppressLint("ValidFragment")
public class FillupsFragment extends Fragment {

	private ManageYourCarApplication mCarApp;
	private vehicle selectedVehicle;
	private ListView lstFillups;
	private TextView txtEmptytext;
	private FillupsBaseAdapter adpFillups;

	/**
	 * Needed so the system can recreate the fragment; the vehicle then comes only from the
	 * arguments.
	 */
	public FillupsFragment() {

	}

	public FillupsFragment(vehicle selectedVehicle) {
		this.selectedVehicle = selectedVehicle;
		// The arguments outlive the fragment: the system hands them to the one it recreates.
		Bundle arguments = new Bundle();
		arguments.putSerializable("vehicle", selectedVehicle);
		setArguments(arguments);
	}

	/**
	 * Used by ViewMain5.createPage; the arguments set by the constructor are what
	 * onActivityCreated reads.
	 */
	public static FillupsFragment newInstance(vehicle selectedVehicle) {
		return new FillupsFragment(selectedVehicle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container, because the fragment manager adds the view
		// itself.
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.frag_view_fillups, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read from the arguments rather than the field, since a recreated fragment was built with
		// the empty constructor and the field would be null.
		selectedVehicle = (vehicle) getArguments().getSerializable("vehicle");
		mCarApp = (ManageYourCarApplication) getActivity().getApplication();
		// Views are found through the activity, so their ids must be unique in the activity's
		// layout while this page is shown.
		lstFillups = (ListView) getActivity().findViewById(R.id.frag_view_fillups_list);
		txtEmptytext = (TextView) getActivity().findViewById(R.id.frag_view_fillups_empty);
		// Starts empty; onResume, which follows this on the first showing too, fills it.
		adpFillups = new FillupsBaseAdapter(getActivity(), new ArrayList<Fillup>(), selectedVehicle);
		lstFillups.setAdapter(adpFillups);

		Button btnAdd = (Button) getActivity().findViewById(R.id.frag_view_fillups_add);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent addFill = new Intent(getActivity(), AddFillUp.class);
				addFill.putExtra("vehicle", selectedVehicle);
				// Started from the fragment; onResume reloads the list on return, whatever result
				// AddFillUp gives.
				startActivityForResult(addFill, 1);
			}
		});

		lstFillups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent updateFill = new Intent(getActivity(), AddFillUp.class);
				// Both extras are sent: the Fillup at the tapped row and its vehicle.
				updateFill.putExtra("sFillUp", adpFillups.getItem(position));
				updateFill.putExtra("vehicle", selectedVehicle);
				startActivityForResult(updateFill, 1);
			}
		});

		lstFillups.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The id is narrowed to int for deleteSelectedFillFromDatabase; returning true
				// keeps the tap handler from also firing.
				openDeleteConfirm((int) adpFillups.getItem(position).getId());
				return true;
			}
		});
	}

	/**
	 * Runs on every resume, so the list is current when AddFillUp returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	/**
	 * The application refills one shared list on each load, so the page keeps its own copy.
	 */
	private void loadData() {
		adpFillups.refreshAdapter(new ArrayList<Fillup>(mCarApp.loadFillUpsByVehicle(selectedVehicle.getId())));
		// The empty text shows only when the reloaded list has no rows, for example after the last
		// fill-up is deleted.
		txtEmptytext.setVisibility(adpFillups.getCount() > 0 ? View.GONE : View.VISIBLE);
	}

	private void openDeleteConfirm(final int fillupId) {
		new AlertDialog.Builder(getActivity())
				.setTitle(getResources().getString(R.string.app_name))
				.setMessage(getResources().getString(R.string.fillups_delete_confirm))
				.setPositiveButton(getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Deletes by id and reloads, so the list and the empty text match
								// storage.
								mCarApp.deleteSelectedFillFromDatabase(fillupId);
								loadData();
							}
						})
				.setNegativeButton(getResources().getString(R.string.no), null)
				.create().show();
	}
}
