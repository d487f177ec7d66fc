/*
 * Holds a reminder for a vehicle in one of two shapes. The first is a scheduled reminder with
 * date, time, repeat period, tone, vibrate and autofill, which getContentValues writes to database
 * columns. The second is a listed reminder built by getInstance from a query row, with a vehicle
 * label, due-month interval and distance, and an isOnRemind flag worked out from dates through the
 * Dates helpers. Each constructor fills one shape, and fields it skips keep Java defaults (null,
 * 0, false).
 */
package com.torlevik.android.wheels.model.reminders;

import android.content.ContentValues;
import android.database.Cursor;

import com.torlevik.android.wheels.model.Dates;

import java.io.Serializable;
import java.util.Calendar;

public class Reminder implements Serializable {
	private long id;
	private String Vehicle;
	private long vid;
	private String reminderTitle;
	private String reminderDesc;
	private String reminderDate;
	/**
	 * Numeric date read from column 3 by getInstance. getContentValues never writes it.
	 */
	private long reminderlDate;
	private int reminderMonth;
	private String reminderTime;
	private int reminderPeriod;
    private int reminderDistance;
	private String tone;
	private int autofill;
	private String vibrate;
    private boolean isOnRemind = false;
	
	public Reminder()
	{
		
	}
	
	/**
	 * Listed shape with a row id. It sets the vehicle label but not vid or any date.
	 */
	public	Reminder(long id, String title, String desc, int month, int distance, boolean isOnRemind, String vehicle)
	{
		this.id = id;
		this.Vehicle = vehicle;
		this.reminderTitle = title;
		this.reminderDesc = desc;
		this.reminderMonth = month;
		this.reminderDistance = distance;
		this.isOnRemind = isOnRemind;
	}
	
	/**
	 * Scheduled shape, leaving tone and vibrate null.
	 */
	public	Reminder(long vid, String title, String desc, String date, String time, int period, int autofill)
	{
		this.vid = vid;
		this.reminderTitle = title;
		this.reminderDesc = desc;
		this.reminderDate = date;
		this.reminderTime = time;
		this.reminderPeriod = period;
		this.autofill = autofill;
	}
	
	public	Reminder(long vid, String title, String desc, String date, String time, int period, String tone, String vibrate, int autofill)
	{
		this.vid = vid;
		this.reminderTitle = title;
		this.reminderDesc = desc;
		this.reminderDate = date;
		this.reminderTime = time;
		this.reminderPeriod = period;
		this.tone = tone;
		this.vibrate = vibrate;
		this.autofill = autofill;
	}


	public long getReminderlDate() {
		return reminderlDate;
	}


	public void setReminderlDate(long reminderlDate) {
		this.reminderlDate = reminderlDate;
	}
	
	/**
	 * Same as the id form but id stays 0.
	 */
	public Reminder(String title, String desc, int month, int distance, boolean isOnRemind, String vehicle)
	{
		
		this.Vehicle = vehicle;
		this.reminderTitle = title;
		this.reminderDesc = desc;
		this.reminderMonth = month;
		this.reminderDistance = distance;
		this.isOnRemind = isOnRemind;
	}
	

	public String getVehicle() {
		return Vehicle;
	}


	public void setVehicle(String vehicle) {
		Vehicle = vehicle;
	}


	public int getReminderMonth() {
		return reminderMonth;
	}

	public void setReminderMonth(int reminderMonth) {
		this.reminderMonth = reminderMonth;
	}

	public int getReminderDistance() {
		return reminderDistance;
	}

	public void setReminderDistance(int reminderDistance) {
		this.reminderDistance = reminderDistance;
	}

	public boolean isOnRemind() {
		return isOnRemind;
	}

	public void setOnRemind(boolean isOnRemind) {
		this.isOnRemind = isOnRemind;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getVid() {
		return vid;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	public String getReminderTitle() {
		return reminderTitle;
	}

	public void setReminderTitle(String reminderTitle) {
		this.reminderTitle = reminderTitle;
	}

	public String getReminderDesc() {
		return reminderDesc;
	}

	public void setReminderDesc(String reminderDesc) {
		this.reminderDesc = reminderDesc;
	}

	public String getReminderDate() {
		return reminderDate;
	}

	public void setReminderDate(String reminderDate) {
		this.reminderDate = reminderDate;
	}

	public String getReminderTime() {
		return reminderTime;
	}
	public void setReminderTime(String reminderTime) {
		this.reminderTime = reminderTime;
	}
	public int getReminderPeriod() {
		return reminderPeriod;
	}
	public void setReminderPeriod(int reminderPeriod) {
		this.reminderPeriod = reminderPeriod;
	}
	public String getTone() {
		return tone;
	}
	public void setTone(String tone) {
		this.tone = tone;
	}
	public String getVibrate() {
		return vibrate;
	}
	public void setVibrate(String vibrate) {
		this.vibrate = vibrate;
	}	
	
	public int getAutofill() {
		return autofill;
	}

	public void setAutofill(int autofill) {
		this.autofill = autofill;
	}

	/**
	 * id, month interval, distance, vehicle label, reminderlDate and isOnRemind are not included.
	 */
	public static ContentValues getContentValues(Reminder r){		
		ContentValues values  = new ContentValues();	
		values.put("vid",r.getVid());
		values.put("date",r.getReminderDate());
		values.put("time",r.getReminderTime());
		values.put("title",r.getReminderTitle());
		values.put("description",r.getReminderDesc());
		values.put("period",r.getReminderPeriod());
		values.put("vibrate",r.getVibrate());
		values.put("tone",r.getTone());
		values.put("auto_fill",r.getAutofill());
		return values;
	}
	
	/**
	 * Expects the row in a fixed column order: 0 and 1 are joined with a space into the vehicle
	 * label, 2 is the date string, 3 is the numeric date, 5 is the title, 6 is the month interval,
	 * 7 is the distance, 8 is the id and 9 is the vid. Column 4 is not read. id and vid are read
	 * with getInt. The months argument chooses the flag rule: above 0 it is a look-ahead window, 0
	 * means due now, and below 0 leaves the flag false. Distance plays no part in the flag.
	 */
	public static Reminder getInstance(Cursor c, int months) {
		Reminder r = new Reminder();
		r.setVehicle(c.getString(0) + " "+ c.getString(1));
		r.setReminderDate(c.getString(2));
		r.setReminderlDate(c.getLong(3));
		r.setReminderTitle(c.getString(5));      
		r.setReminderMonth(c.getInt(6));
		r.setReminderDistance(c.getInt(7));
		r.setId(c.getInt(8));
		r.setVid(c.getInt(9));
		// Due date is the stored date plus the month interval, e.g. a January date with interval 3
		// gives April. Column 2 must be in a form Dates.parseDate accepts.
		Calendar cal =Calendar.getInstance();
		cal.setTime(Dates.parseDate(r.getReminderDate()));
		cal.add(Calendar.MONTH,r.getReminderMonth());
		
		// Today moved forward by the look-ahead months.
		Calendar monthCheck =Calendar.getInstance();
		monthCheck.setTime(Dates.parseDate(Dates.getNow()));
		monthCheck.add(Calendar.MONTH, months);
				
		// This is a text test, not a date range. The flag is set when the formatted look-ahead
		// date contains the month text that Dates.getMonth takes from the formatted due date.
		if (months > 0 && Dates.sdf.format(monthCheck.getTime()).contains(Dates.getMonth(Dates.sdf.format(cal.getTime()))) )
			r.setOnRemind(true);
		
		
		// With no look-ahead, the flag is set when the Dates.getDate value for now is greater than
		// the one for the due date. Equal values leave it false.
		if (Dates.getDate(Dates.getNow())> Dates.getDate(Dates.sdf.format(cal.getTime())) &&  months == 0)
			r.setOnRemind(true);
		
		return r;
	}
	
}
