/*
 * Pairs a date string with a value for expense charts; month lookups go through
 * Dates.getMonthIndex.
 */
package com.torlevik.android.wheels.charts;

import com.torlevik.android.wheels.model.Dates;

public class ExpenseChartPoint {
	private String sdate;
	private double value;
	public String[] months = new String[]{"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
	public ExpenseChartPoint(String sdate,double value){
		this.sdate = sdate;
		this.value = value;
	}
	public String getdateString(){
		return this.sdate;
	}
	public void setdateString(String sdate){
		this.sdate = sdate;
	}
	
	public double getValue(){
		return this.value;
	}
	public void setValue(double value){
		this.value = value;
	}
	
	public int getMonthIndex(){
		return Dates.getMonthIndex(this.sdate);
	}
	public String getMonth(){
		// Dates.getMonthIndex must give 0 to 11 here, since it indexes months; index 2 yields
		// "Mar".
		return this.months[Dates.getMonthIndex(this.sdate)];
	}
	
	public String getMonthandYear(){
		// Gives the year, a space, then the month abbreviation: year Y and index 11 give "Y Dec".
		return Dates.getYear(this.sdate)+ " "+ this.months[Dates.getMonthIndex(this.sdate)];
	}

}
