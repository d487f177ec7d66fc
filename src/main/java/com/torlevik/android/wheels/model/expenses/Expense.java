/*
 * Maps one row of the expenses table, created in data.upgradetoversion8, to an object and back.
 * getInstance builds an Expense from a cursor placed on a row, and getContentValues turns an
 * Expense into column values for an insert or update. The id only travels in the read direction,
 * so an Expense made with the five-argument constructor keeps Id 0 until it is set from a stored
 * row.
 */
package com.torlevik.android.wheels.model.expenses;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class Expense implements Serializable{
	/***********	member variables and getters & setters	****************/
	private static final long serialVersionUID = 1L;
	private int Id;
	/**
	 * Matches the gId column, the _id of a row in expenseGroups; costs migrated by
	 * moveCostintoExpenses all get 1, the first group upgradetoversion8 inserts.
	 */
	private int groupId;
	private String name;
	private String note;
	private int monthReminder;						//how frequent should be getting reminded about this expense in monthly basis
	private int distanceReminder;					//how frequent should be getting reminded about this expense in distance-odometer basis
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public int getMonthReminder() {
		return monthReminder;
	}
	public void setMonthReminder(int monthReminder) {
		this.monthReminder = monthReminder;
	}
	public int getDistanceReminder() {
		return distanceReminder;
	}
	public void setDistanceReminder(int distanceReminder) {
		this.distanceReminder = distanceReminder;
	}
	
	/******************************	establishing	************************************/
	
	public Expense(int groupId, String name, String note,
			int monthReminder, int distanceReminder) {
		this.groupId = groupId;
		this.name = name;
		this.note = note;
		this.monthReminder = monthReminder;
		this.distanceReminder = distanceReminder;
	}
	
	//empty constructor
	public Expense() {
		
	}
	
	//getting instance from database
	public static Expense getInstance(Cursor cursorExpence) {
		Expense expense = new Expense();
		// Column 0 is taken as the id, which holds for select * on the expenses table because _id
		// is its first column; a projection starting with another column would give a wrong id.
		expense.setId(cursorExpence.getInt(0));
		expense.setGroupId(cursorExpence.getInt(cursorExpence.getColumnIndex("gId")));
		expense.setMonthReminder(cursorExpence.getInt(cursorExpence.getColumnIndex("monthReminder")));
		expense.setDistanceReminder(cursorExpence.getInt(cursorExpence.getColumnIndex("distanceReminder")));
		expense.setName(cursorExpence.getString(cursorExpence.getColumnIndex("name")));
		expense.setNote(cursorExpence.getString(cursorExpence.getColumnIndex("note")));
		return expense;
	}
	
	//getting content values for database
	public static ContentValues getContentValues(Expense e) {
		// The id is left out, so an insert lets the autoincrement _id pick it, and an update has
		// to name its row through the where clause.
		ContentValues cv = new ContentValues();
		cv.put("gId", e.getGroupId());
		cv.put("monthReminder", e.getMonthReminder());
		cv.put("distanceReminder", e.getDistanceReminder());
		cv.put("note", e.getNote());
		cv.put("name", e.getName());
		
		return cv;
	}
	/****************************************************************************************/
	
}
