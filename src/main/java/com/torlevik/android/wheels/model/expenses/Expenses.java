/*
 * Carries one row of the older costs table, whose vid, date, odometer, title, discription and cost
 * columns are what data.moveCostintoExpenses copies into the expense tables. getContentValues
 * writes fields under column names, but getInstance reads them back by position, so the two only
 * agree when a query returns columns in the order id, vid, date, category, odometer, title,
 * discription, period, cost. The header flag lives only in the object; neither database method
 * writes or reads it.
 */
package com.torlevik.android.wheels.model.expenses;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class Expenses implements Serializable {
	long lExpenceId = 0;
	long lVehicleID = 0;
	String sDate = "";
	String sOdometer = "";
	String sTitle = "";
	String sDiscription = "";
	String sPeriod = "";
	String categoty = "";
	double cost = 0;
	boolean header = false;

	public Expenses() {

	}

	/**
	 * Constructor for a row already stored; the other constructor leaves lExpenceId at 0.
	 */
	public Expenses(long lExpenceId, long lVehicleID, String sDate,
			String sOdometer, String sTitle, String sDiscription,
			String sPeriod, double cost, String categoty) {
		this.lExpenceId = lExpenceId;
		this.lVehicleID = lVehicleID;
		this.sDate = sDate;
		this.sOdometer = sOdometer;
		this.sTitle = sTitle;
		this.sDiscription = sDiscription;
		this.sPeriod = sPeriod;
		this.cost = cost;
		this.categoty = categoty;
	}

	public Expenses(long lVehicleID, String sDate, String sOdometer,
			String sTitle, String sDiscription, String sPeriod, double cost,
			String categoty) {
		this.lVehicleID = lVehicleID;
		this.sDate = sDate;
		this.sOdometer = sOdometer;
		this.sTitle = sTitle;
		this.sDiscription = sDiscription;
		this.sPeriod = sPeriod;
		this.cost = cost;
		this.categoty = categoty;
	}

	public boolean isHeader() {
		return header;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}

	public long getlExpenceId() {
		return lExpenceId;
	}

	public void setlExpenceId(long lExpenceId) {
		this.lExpenceId = lExpenceId;
	}

	public long getlVehicleID() {
		return lVehicleID;
	}

	public void setlVehicleID(long lVehicleID) {
		this.lVehicleID = lVehicleID;
	}

	public String getsDate() {
		return sDate;
	}

	public void setsDate(String sDate) {
		this.sDate = sDate;
	}

	public String getsOdometer() {
		return sOdometer;
	}

	public void setsOdometer(String sOdometer) {
		this.sOdometer = sOdometer;
	}

	public String getsTitle() {
		return sTitle;
	}

	public void setsTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public String getsDiscription() {
		return sDiscription;
	}

	public void setsDiscription(String sDiscription) {
		this.sDiscription = sDiscription;
	}

	public String getsPeriod() {
		return sPeriod;
	}

	public void setsPeriod(String sPeriod) {
		this.sPeriod = sPeriod;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public String getCategoty() {
		return categoty;
	}

	public void setCategoty(String categoty) {
		this.categoty = categoty;
	}

	/**
	 * lExpenceId is not written, so an insert gets its id from the table; cost goes in as a
	 * double, while getInstance reads it back as a string and parses it.
	 */
	public static ContentValues getContentValues(Expenses expence) {
		ContentValues cValues = new ContentValues();

		cValues.put("vid", expence.getlVehicleID());
		cValues.put("date", expence.getsDate());
		cValues.put("odometer", expence.getsOdometer());
		cValues.put("title", expence.getsTitle());
		cValues.put("discription", expence.getsDiscription());
		cValues.put("period", expence.getsPeriod());
		cValues.put("cost", expence.getCost());
		cValues.put("category", expence.getCategoty());

		return cValues;
	}

	public static Expenses getInstance(Cursor cursorExpence) {
		Expenses dbExpenses = new Expenses();

		// Ids are read as text and parsed, which works for an integer column because its text form
		// is its decimal digits; positions 0 to 8 must follow the order given for this class.
		dbExpenses.setlExpenceId(Long.parseLong(cursorExpence.getString(0)));
		dbExpenses.setlVehicleID(Long.parseLong(cursorExpence.getString(1)));
		dbExpenses.setsDate(cursorExpence.getString(2));
		dbExpenses.setCategoty(cursorExpence.getString(3));
		dbExpenses.setsOdometer(cursorExpence.getString(4));
		dbExpenses.setsTitle(cursorExpence.getString(5));
		dbExpenses.setsDiscription(cursorExpence.getString(6));
		dbExpenses.setsPeriod(cursorExpence.getString(7));

		// An empty cost string counts as 0, so a row saved with no amount gives cost 0.0; the
		// column is expected to be non-null, as equalsIgnoreCase is called on it.
		String insCost = cursorExpence.getString(8);
		if (insCost.equalsIgnoreCase("")) {
			insCost = "0";
		}

		double inCost = Double.parseDouble(insCost);
		dbExpenses.setCost(inCost);

		return dbExpenses;
	}

}
