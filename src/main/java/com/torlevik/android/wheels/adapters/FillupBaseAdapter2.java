/*
 * Lists Fillup entries with FillupListItem2 row views, giving each row its fillup and the one
 * vehicle passed at construction. The fillup list is held by reference, and refresh asks the view
 * to redraw after the caller changes it.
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

public class FillupBaseAdapter2 extends BaseAdapter{
	private Context context;
	private ArrayList<Fillup> mFillups;
	private vehicle vehicleItem;
	
	public FillupBaseAdapter2(ArrayList<Fillup> fillups,Context context,vehicle vehicleItem){
		this.mFillups = fillups;
		this.context = context;
		this.vehicleItem = vehicleItem;
	}

	@Override
	public int getCount() {
		return mFillups.size();
	}

	@Override
	public Fillup getItem(int position) {
		return mFillups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		FillupListItem2 fill;
		// The inflated root must be a FillupListItem2, as both paths cast to it.
		if(v == null){
			fill = (FillupListItem2)View.inflate(this.context, R.layout.viewfillup_listitem2, null);
		}
		else{
			fill = (FillupListItem2)v;
		}
		// A position past the end leaves the row unfilled, as it was inflated or recycled.
		if(position<mFillups.size()){
			Fillup listItemFill = mFillups.get(position);
			fill.setFillup(listItemFill,this.vehicleItem);	
		}
		

		return fill;
	}
	
	public void refresh(){
		this.notifyDataSetChanged();
	}

}
