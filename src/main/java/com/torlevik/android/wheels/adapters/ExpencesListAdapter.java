/*
 * Lists ExpenseRecord entries, each drawn by an ExpenseListItem2 row view that gets the record and
 * the vehicle held by the adapter. The list is the caller's own, kept by reference, so callers
 * change it and then call refreshAdapter to redraw.
 */
package com.torlevik.android.wheels.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torlevik.android.wheels.R;
import com.torlevik.android.wheels.model.expenses.ExpenseListItem2;
import com.torlevik.android.wheels.model.expenses.ExpenseRecord;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;

public class ExpencesListAdapter extends BaseAdapter {
	private ArrayList<ExpenseRecord> exp;
	private Context context;
	private String h1,h2;
	private boolean isHeader=false;
	/**
	 * Set only by the three-argument constructor. The other constructors leave it null, and
	 * getView passes that null on.
	 */
	private vehicle selectedVehicle;

	public ExpencesListAdapter(ArrayList<ExpenseRecord>  expences,Context context){
		this.exp = expences;
		this.context = context;
	}
	public ExpencesListAdapter(ArrayList<ExpenseRecord> expenseslist,
			Context context2, vehicle stSelectedVehicle) {
		this.exp = expenseslist;
		this.context = context2;
		this.selectedVehicle = stSelectedVehicle;
	}
	public ExpencesListAdapter(ArrayList<ExpenseRecord>  expences,Context context,boolean isHeader,String Header1,String Header2){
		this.exp = expences;
		this.context = context;
		this.isHeader = isHeader;
		this.h1 = Header1;
		this.h2 = Header2;
	}

	@Override
	public int getCount() {
		return exp.size();
	}

	@Override
	public ExpenseRecord getItem(int position) {
		return exp.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
			ExpenseListItem2 expListItem;
			// The layout's root must be an ExpenseListItem2, since both a fresh view and a
			// recycled view are cast to it.
			if(v == null){
				expListItem = (ExpenseListItem2)View.inflate(this.context, R.layout.expence_list_item, null);
			}
			else{
				expListItem = (ExpenseListItem2)v;
			}
			expListItem.setText(exp.get(position),this.selectedVehicle);
			
			return expListItem;
	}
	
	public void refreshAdapter(ArrayList<ExpenseRecord> exp){
		this.notifyDataSetChanged();
	}
	/**
	 * Redraws from the held list; both overloads only call notifyDataSetChanged.
	 */
	public void refreshAdapter(){
		this.notifyDataSetChanged();
	}

}
