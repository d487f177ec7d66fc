/*
 * Feeds vehicles to a spinner, each drawn by a VehicleSpinnerItem that gets its vehicle in
 * getView.
 */
package com.torlevik.android.wheels.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torlevik.android.wheels.R;
import com.torlevik.android.wheels.model.vehicle.VehicleSpinnerItem;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;

public class VehicleSpinBaseAdapter extends BaseAdapter {
	ArrayList<vehicle> vehicles;
	Context contxt;
	public VehicleSpinBaseAdapter(ArrayList<vehicle> vehicles,Context contxt){
		this.vehicles = vehicles;
		this.contxt = contxt;
	}
	@Override
	public int getCount() {
		// The list must not be null, because getCount reads its size directly.
		return vehicles.size();
	}

	@Override
	public vehicle getItem(int position) {
		return vehicles == null ? null : vehicles.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	/**
	 * BaseAdapter's default getDropDownView calls this, so the open list uses the same item
	 * layout. The layout root must be a VehicleSpinnerItem.
	 */
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		VehicleSpinnerItem vsi;
		if(v == null){
			vsi = (VehicleSpinnerItem)View.inflate(this.contxt, R.layout.view_spinner_list_item, null);
		}
		else{
			vsi = (VehicleSpinnerItem)v;
		}
	
		vsi.setVehicle(vehicles.get(position));
		return vsi;
	}

}
