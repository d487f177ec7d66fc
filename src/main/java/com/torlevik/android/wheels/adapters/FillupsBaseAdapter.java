/*
 * Lists Fillup entries with FillupListItem2 rows for one vehicle, like FillupBaseAdapter2, but its
 * list can be swapped. refresh(fills) and refreshAdapter(fills) replace the held list and redraw.
 * refresh() only redraws, after the caller has changed the current list in place.
 */
package com.torlevik.android.wheels.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torlevik.android.wheels.R;
import com.torlevik.android.wheels.model.fillups.Fillup;
import com.torlevik.android.wheels.model.fillups.FillupListItem2;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;

public class FillupsBaseAdapter extends BaseAdapter{
	ArrayList<Fillup> flp = new ArrayList<Fillup>();
	vehicle relatedVehicle;
	Context ct;
	public FillupsBaseAdapter(Context ct,ArrayList<Fillup> flps,vehicle selectedVehicle){
		this.ct = ct;
		this.flp = flps;
		this.relatedVehicle = selectedVehicle;
	}
	@Override
	public int getCount() {
		return flp.size();
	}

	@Override
	public Fillup getItem(int position) {
		return flp == null ? null : flp.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		FillupListItem2 fli;
		if(v == null){
			fli = (FillupListItem2)View.inflate(ct, R.layout.viewfillup_listitem2, null);
		}
		else{
			fli = (FillupListItem2)v;
		}
		// Positions past the end of flp leave the row as it came.
		if(position<flp.size()){
			Fillup listItemFill = flp.get(position);
			fli.setFillup(listItemFill,this.relatedVehicle);	
		}
		

		return fli;
	}
	public void refresh(ArrayList<Fillup> fills){
		this.flp = fills;
		this.notifyDataSetChanged();
	}
	public void refresh(){
		this.notifyDataSetChanged();
	}
	/**
	 * Does the same swap as refresh(fills) but holds the adapter's monitor while doing it;
	 * refresh(fills) takes no lock.
	 */
	public synchronized void refreshAdapter(ArrayList<Fillup> fills){
		this.flp = fills;
		this.notifyDataSetChanged();
	}
}
