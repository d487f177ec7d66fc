/*
 * Formats the current time and parses or splits date strings in the app's yyyy/MM/dd form. The
 * formatters are static and reused. The split helpers assume slash separators, with the year first
 * and the month second.
 */
package com.torlevik.android.wheels.model;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Dates {
	@SuppressLint("SimpleDateFormat")
	public static String dateformat = "yyyy/MM/dd";
	public static String dateformat2 = "yyyy_MM_dd-HH_mm";
	public static String timeformat = "HH:mm";

	public static SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
	public static SimpleDateFormat sdf2 = new SimpleDateFormat(dateformat2);
	public static SimpleDateFormat sdftime = new SimpleDateFormat(timeformat);

	public static String getNow() {
		Date d = new Date();
		return sdf.format(d);
	}
	/**
	 * Returns epoch milliseconds; if parsing fails, the current time is returned instead.
	 */
	public static long getDate(String date) {
		Date d=new Date();
		try {
			d=sdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  d.getTime();
	}

	public static String getNowWithTime() {
		Date d = new Date();
		return sdf2.format(d);
	}
	public static String getNowTime()
	{
		Date d = new Date();
		return sdftime.format(d);
	} 
	public static String getMonth()
	{
		// Keeps the year and month, giving yyyy/MM.
		return getNow().split("/")[0]+"/"+getNow().split("/")[1];
	}
	
	public static String getMonth(String date)
	{
		return date.split("/")[0]+"/"+date.split("/")[1];
	}
	
	public static int getMonthIndex(String date)
	{
		// Zero-based, as java.util.Calendar months are, so month 07 gives 6.
		return Integer.parseInt(date.split("/")[1])-1;
	}
	
	public static String getCurrentYear()
	{
		// The trailing slash lets the result serve as a yyyy/ prefix.
		return getNow().split("/")[0]+"/";
	}
	
	public static String getYear(String date)
	{
		return date.split("/")[0];
	}
	
	public static Date parseDate(String date)
	{
		Date date1=null;
		try {
			date1 = new SimpleDateFormat("yyyy/MM/dd",
					Locale.ENGLISH).parse(date);
		} catch (ParseException e) 
		{
			e.printStackTrace();
		}
		// Returns null when parsing fails, unlike parseDateWithTime, which falls back to the
		// current time.
		return date1;
	}
	public static Date parseDateWithTime(String date,String time)
	{
		date=date+" "+time;
		Date date1=new Date();
		try {
			date1 = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(date);
		} catch (ParseException e) 
		{
			e.printStackTrace();
		}
		return date1;
	}
	/**
	 * Dashes become slashes. A first part that is not four characters long is taken as
	 * month/day/year and reordered, so MM-dd-yyyy becomes yyyy/MM/dd, while a year-first value
	 * only has its separators changed.
	 */
	public static String arangeDate(final String date)
	{
		String newdate=date;
		if(newdate.contains("-"))
			newdate=newdate.replace("-", "/");
		String[] d=newdate.split("/");
		if(d[0].length()!=4)
			return d[2]+"/"+d[0]+"/"+d[1];
		else
			return newdate;
	}

}
