/*
 * Holds one fuel fill-up for a vehicle (vid), keeping date, odometer, volume and the full-tank
 * flag as strings and both prices as doubles. Two display values, odometerdif and
 * consumptionValue, are set by callers and never written by getContentValues, which maps only the
 * stored fields to column names for a database write. getConsumptionValue may rewrite its own
 * field while formatting, so reading it changes state.
 */
package com.torlevik.android.wheels.model.fillups;

import android.content.ContentValues;

import java.io.Serializable;

public class Fillup implements Serializable{
	/**
	 * Stays 0 unless set by the id constructor or setId, so 0 marks a fill-up built without a row
	 * id.
	 */
	long id = 0;
	private long vid;
	String date = "";
	String odometer = "";
	String volume = "";
    double unitprice = 0.0;
    double totalprice = 0.0;
    String fulltank = "";
    String odometerdif = "";
    String consumptionValue = "";
	String note = "";

	public Fillup()
	{
		
	}
	
	/**
	 * Full form with a row id; note and the two display values keep their defaults.
	 */
	public Fillup(long id, long vid, String date, String odometer, String volume, double unitprice, double totalprice, String fulltank)
	{
		this.id = id;
		this.vid = vid;
		this.date = date;
		this.odometer = odometer;
		this.volume = volume;
		this.unitprice = unitprice;
		this.totalprice = totalprice;
		this.fulltank = fulltank;
	}
	/**
	 * Same as the id form but leaves id at 0.
	 */
	public Fillup(long vid, String date, String odometer, String volume, double unitprice, double totalprice, String fulltank)
	{
		this.vid = vid;
		this.date = date;
		this.odometer = odometer;
		this.volume = volume;
		this.unitprice = unitprice;
		this.totalprice = totalprice;
		this.fulltank = fulltank;
	}


    /**
     * Pads the integer part to two digits or cuts long values to five characters, and stores the
     * result back into the field. Examples: "7.5" has integer part "7" and becomes "07.5"; ".5"
     * becomes "00.5"; "123.456" becomes "123.4". Each result is unchanged by a later call, and
     * strings without a "." are returned as they are.
     */
    public String getConsumptionValue() {
        if (consumptionValue.contains(".")){
            String[] val = consumptionValue.split("\\.");
            if (val[0].length() == 0){
                // no integer part: prefix "00"
                consumptionValue = "00" + consumptionValue;
            }else if(val[0].length() == 1){
                // single-digit integer part: pad to two digits
                consumptionValue = "0" + consumptionValue;
            }else if(val[0].length() > 2){
                // long values are cut to five characters
                consumptionValue = consumptionValue.substring(0,5);
            }
        }
        return consumptionValue;
    }

    public void setConsumptionValue(String consumptionValue) {
        this.consumptionValue = consumptionValue;
    }

    public String getOdometerdif() {
        return odometerdif;
    }

    /**
     * String.valueOf turns 312.0 into "312.0" and a null Double into "null".
     */
    public void setOdometerdif(Double odometerdif) {
        this.odometerdif = String.valueOf(odometerdif);
    }

    public long getVid() {
		return vid;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOdometer() {
		return odometer;
	}

	public void setOdometer(String odometer) {
		this.odometer = odometer;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public double getUnitprice() {
		return unitprice;
	}

	public void setUnitprice(double unitprice) {
		this.unitprice = unitprice;
	}

	public double getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(double totalprice) {
		this.totalprice = totalprice;
	}

	public String getFulltank() {
		return fulltank;
	}

	public void setFulltank(String fulltank) {
		this.fulltank = fulltank;
	}

	/**
	 * Column names mix cases ("totalPrice", "fullTank"). id, odometerdif and consumptionValue are
	 * not included.
	 */
	public static ContentValues getContentValues(Fillup f){		
		ContentValues values  = new ContentValues();	
		values.put("vid", f.getVid());
		values.put("date", f.getDate());
		values.put("odometer", f.getOdometer());
		values.put("volume", f.getVolume());
		values.put("unitprice", f.getUnitprice());
		values.put("totalPrice", f.getTotalprice());
		values.put("fullTank", f.getFulltank());
		values.put("note", f.getNote());
		return values;
	}

}
