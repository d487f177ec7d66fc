/*
 * Converts a service centre between a database Cursor row and ContentValues. getInstance reads
 * _id, name and address by column name from the cursor's current row, and getContentValues writes
 * only name and address back for an insert or an update.
 */
package com.torlevik.android.wheels.model.expenses;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * One row of the serviceCentres table. Id 0 means no service centre.
 */
public class ServiceCentre implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * A centre made with new and never filled writes empty text, not null.
	 */
	private String name = "";
	private String address = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public static ServiceCentre getInstance(Cursor c) {
		ServiceCentre centre = new ServiceCentre();
		// The cursor must already be on a row; getInstance reads that row without moving the
		// cursor.
		centre.setId(c.getInt(c.getColumnIndex("_id")));
		centre.setName(c.getString(c.getColumnIndex("name")));
		centre.setAddress(c.getString(c.getColumnIndex("address")));
		return centre;
	}

	// The id is left out, so an insert lets autoincrement assign _id and an update keeps the key.
	public static ContentValues getContentValues(ServiceCentre s) {
		ContentValues cv = new ContentValues();
		cv.put("name", s.getName());
		cv.put("address", s.getAddress());
		return cv;
	}
}
