/*
 * Shows expenses as rows with name, note, distance reminder, month reminder and a checkbox, and
 * keeps the ids of ticked expenses in a list. getView fills each row and hooks its checkbox to add
 * or remove that expense's id. getIds hands the same list back, so a caller can read the selection
 * after the user ticks rows.
 */
package com.torlevik.android.wheels.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torlevik.android.wheels.R;
import com.torlevik.android.wheels.model.expenses.Expense;

import java.util.ArrayList;

public class ExistingExpenseListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<Expense> e;
	/**
	 * Ids of ticked expenses. It starts empty, or is the caller's own list when given to the
	 * three-argument constructor, so ticks made in the rows land in that list.
	 */
	private ArrayList<Integer> ids = new ArrayList<Integer>();
	
	public ExistingExpenseListAdapter(ArrayList<Expense> e,Context context){
		this.e = e;
		this.context = context;
	}
	public ExistingExpenseListAdapter(ArrayList<Expense> e,Context context,ArrayList<Integer> checkedItems){
		this.e = e;
		this.context = context;
		this.ids.clear();
		this.ids = checkedItems;
	}
	/**
	 * Returns the live list, not a copy, so later ticks keep changing what the caller holds.
	 */
	public ArrayList<Integer> getIds(){
		Log.v("ids return", ids.size()+"");
		return this.ids;
	}

	@Override
	public int getCount() {
		return e.size();
	}

	@Override
	public Expense getItem(int position) {
		return e.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated only when no recycled view is offered.
		if(v == null){
			v = inf.inflate(R.layout.view_expense_list, null);
			v.setClickable(true);
		}
		TextView title = (TextView) v.findViewById(R.id.view_expense_list_title);
		TextView desc = (TextView) v.findViewById(R.id.view_expense_list_desc);
		TextView top = (TextView) v.findViewById(R.id.view_expense_list_rem_top);
		TextView bottom = (TextView) v.findViewById(R.id.view_expense_list_rem_bottom);
		CheckBox cheked = (CheckBox) v.findViewById(R.id.view_expense_list_chk);
		
		title.setText(e.get(position).getName());
		desc.setText(e.get(position).getNote());
		top.setText(e.get(position).getDistanceReminder()+"");
		bottom.setText(e.get(position).getMonthReminder()+"");
		
		// The old listener is cleared first; otherwise resetting a recycled row below would fire
		// it and drop the previous row's id from ids.
		cheked.setOnCheckedChangeListener(null);
		// A recycled row starts unticked; only the rows in ids are ticked.
		cheked.setChecked(false);
		if(ids.size() >0){
			for(Integer id:ids){
				if(e.get(position).getId() == id){
					cheked.setChecked(true);
				}
			}
		}
		
		final int id = e.get(position).getId();
		cheked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Integer.valueOf makes this remove by value, where remove(int) would remove by
				// index. Removing before the conditional add keeps a re-ticked id from being
				// listed twice.
				ids.remove(Integer.valueOf(id));
				if (isChecked)
					ids.add(id);
			}
		});
		
		return v;
	}
	
	
	
}
