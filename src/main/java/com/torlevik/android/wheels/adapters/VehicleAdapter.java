/*
 * Lists vehicles with VehicleListItem rows and lets callers remove or update an entry by position.
 * The list is the caller's, held by reference, so removeVehicle and updatevehicle change it for
 * the caller too and then redraw.
 */
package com.torlevik.android.wheels.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torlevik.android.wheels.R;
import com.torlevik.android.wheels.model.vehicle.VehicleListItem;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;

public class VehicleAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<vehicle> vh;
	
	
	public VehicleAdapter(ArrayList<vehicle> List,Context context){
		this.vh = List;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows.
		return vh == null ? 0 : vh.size();
	}

	@Override
	public vehicle getItem(int position) {
		return vh == null ? null : vh.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		VehicleListItem vli;
		if(v == null){
			vli = (VehicleListItem)View.inflate(this.context, R.layout.vehicle_list_item, null);
		}
		else{
			vli = (VehicleListItem)v;
		}
		
		vli.setVehicle(vh.get(position));

		return vli;
	}
	
	public void refresh(){
		this.notifyDataSetChanged();
	}
	
	/**
	 * Removes by index from the shared list; a position outside the list throws before any redraw.
	 */
	public void removeVehicle(int position){
		this.vh.remove(position);
		this.refresh();
	}
	
	public void updatevehicle(int selectedposition,vehicle updatedvehicle){
		// The stored object is updated in place through setVehicle, so it keeps its slot and
		// identity in the list.
		vehicle uvehicle = this.vh.get(selectedposition);
		uvehicle.setVehicle(updatedvehicle);
		Log.v("Tank", uvehicle.getTank_capasity()+""+uvehicle.getMake());
		this.refresh();
	}
	

}
