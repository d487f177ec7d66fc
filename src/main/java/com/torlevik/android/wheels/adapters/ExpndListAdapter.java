/*
 * Adapts a list of expense groups for an expandable list: each group row is one line of text and
 * each child row is a record. Child rows come from an ExpencesListAdapter built over the group's
 * records and asked for that one row, so both lists draw records the same way. The groups list is
 * held in a field; refreshAdapter either redraws after the caller changed it or swaps in a new
 * list.
 */
package com.torlevik.android.wheels.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torlevik.android.wheels.model.expenses.ExpandListItem;
import com.torlevik.android.wheels.model.expenses.ExpenseRecord;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;

/**
 * Groups show their name and record count; ExpencesListAdapter draws each group's records as the
 * child rows.
 */
public class ExpndListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<ExpandListItem> groups;
	private vehicle selectedVehicle;

	public ExpndListAdapter(Context context, ArrayList<ExpandListItem> groups,
			vehicle selectedVehicle) {
		this.context = context;
		this.groups = groups;
		this.selectedVehicle = selectedVehicle;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getRecords().size();
	}

	@Override
	public ExpandListItem getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public ExpenseRecord getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getRecords().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as ids; they move when groups are added or removed, which is why
		// hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View v,
			ViewGroup parent) {
		TextView groupRow;
		// Reuses a recycled row when offered; group rows all come from
		// simple_expandable_list_item_1, so the TextView cast holds.
		if (v == null) {
			groupRow = (TextView) LayoutInflater.from(context).inflate(
					android.R.layout.simple_expandable_list_item_1, parent, false);
		} else {
			groupRow = (TextView) v;
		}
		ExpandListItem group = groups.get(groupPosition);
		// Example: a group named Service with three records shows "Service (3)".
		groupRow.setText(group.getName() + " (" + group.getRecords().size() + ")");
		return groupRow;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View v, ViewGroup parent) {
		// A short-lived ExpencesListAdapter draws the record at childPosition, reusing v as its
		// convert view.
		return new ExpencesListAdapter(groups.get(groupPosition).getRecords(), context,
				selectedVehicle).getView(childPosition, v, parent);
	}

	// true, so that child clicks reach the list's OnChildClickListener.
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void refreshAdapter() {
		this.notifyDataSetChanged();
	}

	public void refreshAdapter(ArrayList<ExpandListItem> groups) {
		this.groups = groups;
		this.notifyDataSetChanged();
	}
}
