/*
 * Shows one vehicle in a picker row as make and model joined by a space, e.g. "Audi A4", through
 * one text view kept after inflation.
 */
package com.torlevik.android.wheels.model.vehicle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.android.wheels.R;

/**
 * Row of every vehicle picker (root of view_spinner_list_item). The text view is looked up in
 * onFinishInflate, so setVehicle only works after inflation has finished.
 */
public class VehicleSpinnerItem extends LinearLayout {

	private TextView name;

	/**
	 * Used by the inflater when the class names a tag in the layout XML.
	 */
	public VehicleSpinnerItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		name = (TextView) findViewById(R.id.view_spinner_list_item_name);
	}

	public void setVehicle(vehicle v) {
		name.setText(v.getMake() + " " + v.getModel());
	}
}
