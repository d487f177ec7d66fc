/*
 * A plain holder, set once in the constructor, that ExpndListAdapter reads: the name for the group
 * row and the records for its children.
 */
package com.torlevik.android.wheels.model.expenses;

import java.util.ArrayList;

/**
 * One group of the expandable expense list: a name, a note and the records under it.
 */
public class ExpandListItem {
	private String name;
	private String note;
	/**
	 * Kept by reference, so changes the caller makes to this list appear in the adapter after a
	 * refresh.
	 */
	private ArrayList<ExpenseRecord> records;

	public ExpandListItem(String name, String note, ArrayList<ExpenseRecord> records) {
		this.name = name;
		this.note = note;
		this.records = records;
	}

	public String getName() {
		return name;
	}

	public ArrayList<ExpenseRecord> getRecords() {
		return records;
	}
}
