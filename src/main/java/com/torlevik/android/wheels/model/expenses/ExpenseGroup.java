/*
 * Carries one expense group between code and the database: built from a name and a note, given its
 * id through setId, and turned into ContentValues for writes.
 */
package com.torlevik.android.wheels.model.expenses;

import android.content.ContentValues;

/**
 * One row of the expenseGroups table (_id, name, note).
 */
public class ExpenseGroup {
	/**
	 * Stays 0 until setId is called, since the constructor does not set it.
	 */
	private int id;
	private String name;
	private String note;

	public ExpenseGroup(String name, String note) {
		this.name = name;
		this.note = note;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	// The id is left out, so an insert lets autoincrement assign _id.
	public static ContentValues getContentvalues(ExpenseGroup g) {
		ContentValues cv = new ContentValues();
		cv.put("name", g.getName());
		cv.put("note", g.getNote());
		return cv;
	}
}
