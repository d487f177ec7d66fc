/*
 * Holds one vehicle's data as it moves between screens and the database. Being Serializable, it
 * can be put in an Intent extra. setVehicle overwrites this instance with another's values,
 * getContentValues turns it into column values for the vehicles table, and getDistanceUnits and
 * getVolumeUnits cut the short unit out of the stored setting text.
 */
package com.torlevik.android.wheels.model.vehicle;

import android.content.ContentValues;

import java.io.Serializable;

/**
 * A row of the vehicles table. The units are the settings' texts, such as "kilometers(km)". Text
 * fields start as "" and numbers as 0, so a vehicle filled only in part stores no null.
 */
public class vehicle implements Serializable {
	/**
	 * Stays 0 until set; getContentValues leaves it out, so the row's key never comes from this
	 * field.
	 */
	long id = 0;
	String make = "";
	String model = "";
	String note = "";
	String year = "";
	String lic_plate = "";
	double lic_cost = 0;
	String ins = "";
	double ins_cost = 0;
	String tank_capasity = "";
	double purchuse_price = 0;
	double odometer = 0;
	String fuel = "";
	String currencycode = "";
	String distance = "";
	String volume_type = "";
	String consumption = "";

	/**
	 * Leaves every field at its default, so all text is "" and all numbers are 0.
	 */
	public vehicle() {

	}

	/**
	 * The arguments come model before make, unlike the fields, and the id is left at 0.
	 */
	public vehicle(String model, String make, String note, String year,
			String fuel, String lic_plate, double lic_cost, String ins,
			double ins_cost, String tank_capasity, double purchuse_price,
			double odometer, String currencycode, String distance,
			String consumption, String volume_type) {
		this.model = model;
		this.make = make;
		this.note = note;
		this.year = year;
		this.fuel = fuel;
		this.lic_plate = lic_plate;
		this.lic_cost = lic_cost;
		this.ins = ins;
		this.ins_cost = ins_cost;
		this.tank_capasity = tank_capasity;
		this.purchuse_price = purchuse_price;
		this.odometer = odometer;
		this.currencycode = currencycode;
		this.distance = distance;
		this.consumption = consumption;
		this.volume_type = volume_type;
	}

	/**
	 * Copies every field of v, the id too, into this object.
	 */
	public void setVehicle(vehicle v) {
		// Strings are immutable, so sharing them still leaves the two objects free to change
		// separately afterwards.
		this.id = v.id;
		this.make = v.make;
		this.model = v.model;
		this.note = v.note;
		this.year = v.year;
		this.lic_plate = v.lic_plate;
		this.lic_cost = v.lic_cost;
		this.ins = v.ins;
		this.ins_cost = v.ins_cost;
		this.tank_capasity = v.tank_capasity;
		this.purchuse_price = v.purchuse_price;
		this.odometer = v.odometer;
		this.fuel = v.fuel;
		this.currencycode = v.currencycode;
		this.distance = v.distance;
		this.volume_type = v.volume_type;
		this.consumption = v.consumption;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMake() {
		return make;
	}

	public void setMake(String make) {
		this.make = make;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getLic_plate() {
		return lic_plate;
	}

	public void setLic_plate(String lic_plate) {
		this.lic_plate = lic_plate;
	}

	public double getLic_cost() {
		return lic_cost;
	}

	public void setLic_cost(double lic_cost) {
		this.lic_cost = lic_cost;
	}

	public String getIns() {
		return ins;
	}

	public void setIns(String ins) {
		this.ins = ins;
	}

	public double getIns_cost() {
		return ins_cost;
	}

	public void setIns_cost(double ins_cost) {
		this.ins_cost = ins_cost;
	}

	public String getTank_capasity() {
		return tank_capasity;
	}

	public void setTank_capasity(String tank_capasity) {
		this.tank_capasity = tank_capasity;
	}

	public void setPurchuse_price(double purchuse_price) {
		this.purchuse_price = purchuse_price;
	}

	public double getOdometer() {
		return odometer;
	}

	public void setOdometer(double odometer) {
		this.odometer = odometer;
	}

	public String getFuel() {
		return fuel;
	}

	public void setFuel(String fuel) {
		this.fuel = fuel;
	}

	public String getCurrencycode() {
		return currencycode;
	}

	public void setCurrencycode(String currencycode) {
		this.currencycode = currencycode;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getVolume_type() {
		return volume_type;
	}

	public void setVolume_type(String volume_type) {
		this.volume_type = volume_type;
	}

	public String getConsumption() {
		return consumption;
	}

	public void setConsumption(String consumption) {
		this.consumption = consumption;
	}

	/**
	 * "kilometers(km)" gives "km".
	 */
	public String getDistanceUnits() {
		return unitOf(distance);
	}

	/**
	 * "leters(l)" gives "l".
	 */
	public String getVolumeUnits() {
		return unitOf(volume_type);
	}

	// The text inside the parentheses, or the whole text when it has none.
	private static String unitOf(String text) {
		// E.g. "kilometers(km)": open is 10 and close is 13, so substring(11, 13) gives "km". "km"
		// alone, or ")x(", has no pair and comes back whole, and "a()" gives "". A null text
		// throws NullPointerException.
		int open = text.indexOf("(");
		// Searching from open + 1 keeps a ")" that comes before the "(" from counting as the
		// close.
		int close = text.indexOf(")", open + 1);
		return open < 0 || close < 0 ? text : text.substring(open + 1, close);
	}

	/**
	 * Keys are the vehicles table's columns. The id and the currency code are not written.
	 */
	public static ContentValues getContentValues(vehicle v) {
		ContentValues values = new ContentValues();
		// Keys must match the table's columns exactly as spelled here; a key the table lacks makes
		// the write fail.
		values.put("vmake", v.getMake());
		values.put("model", v.getModel());
		values.put("note", v.getNote());
		// distance and volume store the whole setting text, such as "kilometers(km)", not the unit
		// cut out by getDistanceUnits.
		values.put("distance", v.getDistance());
		values.put("volume", v.getVolume_type());
		values.put("consumption", v.getConsumption());
		values.put("year", v.getYear());
		values.put("lic_plate", v.getLic_plate());
		values.put("lic_cost", v.getLic_cost());
		values.put("ins", v.getIns());
		values.put("ins_cost", v.getIns_cost());
		values.put("tank_capacity", v.getTank_capasity());
		values.put("purches_price", v.purchuse_price);
		values.put("odomter", v.getOdometer());
		values.put("fuel", v.getFuel());
		return values;
	}
}
