/*
 * Shows one vehicle in a list row. The three text views are found once after inflation and reused
 * each time the row is bound, showing make and model, the note and the plate.
 */
package com.torlevik.android.wheels.model.vehicle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.android.wheels.R;

/**
 * Row of the vehicle list (root of vehicle_list_item). Its text views are looked up in
 * onFinishInflate, so setVehicle only works after inflation has finished.
 */
public class VehicleListItem extends LinearLayout {

	private TextView name, note, plate;

	/**
	 * The constructor the layout inflater calls when this class is used as a tag in XML.
	 */
	public VehicleListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		name = (TextView) findViewById(R.id.vehicle_list_item_name);
		note = (TextView) findViewById(R.id.vehicle_list_item_note);
		plate = (TextView) findViewById(R.id.vehicle_list_item_plate);
	}

	public void setVehicle(vehicle v) {
		name.setText(v.getMake() + " " + v.getModel());
		note.setText(v.getNote());
		plate.setText(v.getLic_plate());
	}
}
