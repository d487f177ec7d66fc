/*
 * Builds chart views that compare vehicles, and runs one query that totals cost per expense type.
 * Each compare method walks its id list by index and loads that vehicle's fillups or expense
 * records through the application object. It turns each record or date group into a single-entry
 * map from a label to a value and hands the lists to CreateCharts. The id list and the
 * vehicle-name list are read in parallel, so the name at index i belongs to the id at index i.
 */
package com.torlevik.android.wheels.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.torlevik.android.wheels.charts.CreateCharts;
import com.torlevik.android.wheels.model.expenses.ExpenseRecord;
import com.torlevik.android.wheels.model.fillups.Fillup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Charts {
	/**
	 * Database helper built from the application; getDB opens its writable database on every call.
	 */
	data dc;
	private ManageYourCarApplication app;

	public Charts(final ManageYourCarApplication app) {
		this.dc = new data(app);
		this.app = app;
		
	}

	/**
	 * Joins records to expense types through the mapping table and sums cost per type for one
	 * vehicle, which gives one map per type from name to total. A query error is printed, and the
	 * rows read so far are returned.
	 */
	public ArrayList<Map<String, Double>> ExpenseVsCost(long vehicleId) {
		ArrayList<Map<String, Double>> data = new ArrayList<Map<String, Double>>();

		String sql = "select e.name, sum(cost) from expenseRecords r  inner join expensesMapping m on m.rId = r._Id inner join expenses e on e._id = m.eId where r.vid = ? group by e._id";
		try {
			Cursor c = getDB().rawQuery(sql, new String[] { "" + vehicleId });
			if (c.moveToFirst()) {
				do {
					HashMap<String, Double> datarow = new HashMap<String, Double>();
					datarow.put(c.getString(0), c.getDouble(1));
					data.add(datarow);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	private SQLiteDatabase getDB() {
		return this.dc.getWritableDatabase();
	}

	public void loadConsumptionLineChart(int vehicleID) {

	}
	
	public View compareConsumptions(Context context, final int chartType, ArrayList<Integer> ids , ArrayList<String> vehicles )
	{
		ArrayList<ArrayList<Map<String, Double>>> alldata=new ArrayList<ArrayList<Map<String,Double>>>();
		for(int i=0;i<ids.size();i++)
		{
			ArrayList<Map<String, Double>> xyseries = new ArrayList<Map<String,Double>>();
			ArrayList<Fillup> fillups=app.loadFillUpsByVehicle(ids.get(i));
			for(Fillup fill:fillups)
			{
				HashMap<String, Double> datarow = new HashMap<String, Double>();
				// Types 1 to 5 pick consumption, total price, unit price, odometer or odometer
				// difference. String values are parsed as doubles, so a non-numeric one throws.
				// Any other type adds an empty map. Each fillup gets its own map, so two fillups
				// on the same date stay separate points.
				if(chartType==1)
					datarow.put(fill.getDate(), Double.parseDouble(fill.getConsumptionValue()));
				else if(chartType==2)
					datarow.put(fill.getDate(), fill.getTotalprice());
				else if(chartType==3)
					datarow.put(fill.getDate(), fill.getUnitprice());
				else if(chartType==4)
					datarow.put(fill.getDate(), Double.parseDouble(fill.getOdometer()));
				else if(chartType==5)
					datarow.put(fill.getDate(), Double.parseDouble(fill.getOdometerdif()));
				xyseries.add(datarow);
			}
			alldata.add(xyseries);
		}
		// Every type above 1 is drawn as chart type 1, so type 4 passes 1, while 1 or lower passes
		// through unchanged.
		int livechartType=chartType>1? 1:chartType;
		return CreateCharts.getCompareVehicleChart(context, alldata, vehicles, livechartType);
	}
	public View compareExpenses(Context context,ArrayList<Integer> idsList, ArrayList<String> vehicleList)
	{
		ArrayList<ArrayList<Map<String, Double>>>  alldata=new ArrayList<ArrayList<Map<String,Double>>>();
		ArrayList<ArrayList<String>> xMonthSeries=new ArrayList<ArrayList<String>>();
		
		for(int i=0;i<idsList.size();i++)
		{
			ArrayList<Map<String, Double>> xyseries = new ArrayList<Map<String,Double>>();
			ArrayList<String> xMonth=new ArrayList<String>();
			ArrayList<ExpenseRecord> expenses=app.getExpenseRecords(idsList.get(i));
			// The value -1 marks that no date group is open yet.
			String iteratingmonth="-1";
			double iteratingmonthcost=0.0;
			// Only neighbouring records with the same date string, compared ignoring case, are
			// merged, so list order decides the groups. Example: dates A, A, B with costs 10, 5
			// and 3 add {A=15} when B arrives, then {B=3} at the last record, and xMonth holds A.
			for(int x=0;x<expenses.size();x++)
			{
				String edate=expenses.get(x).getDate();
				if(iteratingmonth.equalsIgnoreCase(edate))
					iteratingmonthcost+=expenses.get(x).getTotalCost();
				else if(iteratingmonth.equals("-1"))
				{
					iteratingmonth=edate;
					iteratingmonthcost=expenses.get(x).getTotalCost();
				}
				else
				{
					xMonth.add(iteratingmonth);
					HashMap<String, Double> datarow = new HashMap<String, Double>();
					datarow.put(iteratingmonth, iteratingmonthcost);
					iteratingmonthcost=expenses.get(x).getTotalCost();
					iteratingmonth=edate;
					xyseries.add(datarow);
				}
				// The group still open at the last record is flushed here. A single record goes
				// through the -1 branch and is flushed at once, and an empty list adds no rows.
				if(x==expenses.size()-1)
				{
					HashMap<String, Double> datarow = new HashMap<String, Double>();
					datarow.put(iteratingmonth, iteratingmonthcost);
					xyseries.add(datarow);
				}
			}
			alldata.add(xyseries);
			xMonthSeries.add(xMonth);
		}
		
		return CreateCharts.getCompareBarChart(context, alldata, vehicleList, xMonthSeries, "Expenses", "Date", "Cost");
	}
	public View compareFillups(Context c,int type,ArrayList<Integer> idsList, ArrayList<String> vehicleList)
	{
		String title="";
		
		ArrayList<Map<String, Double>> xyseries = new ArrayList<Map<String,Double>>();
		// Gives one slice per vehicle. Type 0 totals fillup prices and type 1 totals expense
		// costs, and the slice is labelled with the vehicle name at the same index. Any other type
		// gives 0 for every vehicle and leaves the title empty.
		for(int i=0;i<idsList.size();i++)
		{
			
			double totalcost=0;
			switch (type) {
			case 0://fillups
				ArrayList<Fillup> fillups=app.loadFillUpsByVehicle(idsList.get(i));
				for(Fillup fill:fillups)
				{
					totalcost+=fill.getTotalprice();
				}
				title="Compair Fillups";
				break;
			case 1:
				ArrayList<ExpenseRecord> exp=app.getExpenseRecords(idsList.get(i));
				for(ExpenseRecord fill:exp)
				{
					totalcost+=fill.getTotalCost();
				}
				title="Compair Expenses";
				break;
			}
			HashMap<String, Double> datarow = new HashMap<String, Double>();
			datarow.put(vehicleList.get(i), totalcost);
			xyseries.add(datarow);
			
		}
		// The title is whatever the last pass of the loop set.
		return CreateCharts.getFillupComparePieChart(c, xyseries, title);
		
	}
	
	/**
	 * Same consecutive-date grouping as compareExpenses, limited to expense expID and titled with
	 * expeName.
	 */
	public View compareExpensesByItems(Context c,Integer expID,String expeName,
			ArrayList<Integer> idsList,ArrayList<String> vehicleList) {
		ArrayList<ArrayList<Map<String, Double>>>  alldata=new ArrayList<ArrayList<Map<String,Double>>>();
		ArrayList<ArrayList<String>> xMonthSeries=new ArrayList<ArrayList<String>>();
		
		for(int i=0;i<idsList.size();i++)
		{
			ArrayList<Map<String, Double>> xyseries = new ArrayList<Map<String,Double>>();
			ArrayList<String> xMonth=new ArrayList<String>();
			ArrayList<ExpenseRecord> expenses=app.getExpenseRecordsByExpenseIdAndVehicle(expID,idsList.get(i));
			String iteratingmonth="-1";
			double iteratingmonthcost=0.0;
			for(int x=0;x<expenses.size();x++)
			{
				String edate=expenses.get(x).getDate();
				if(iteratingmonth.equalsIgnoreCase(edate))
					iteratingmonthcost+=expenses.get(x).getTotalCost();
				else if(iteratingmonth.equals("-1"))
				{
					iteratingmonth=edate;
					iteratingmonthcost=expenses.get(x).getTotalCost();
				}
				else
				{
					xMonth.add(iteratingmonth);
					HashMap<String, Double> datarow = new HashMap<String, Double>();
					datarow.put(iteratingmonth, iteratingmonthcost);
					xyseries.add(datarow);
					iteratingmonthcost=expenses.get(x).getTotalCost();
					iteratingmonth=edate;
				}
				// Same flush as in compareExpenses; here the finished date's row is added before
				// the running values are reset, which gives the same result.
				if(x==expenses.size()-1)
				{
					HashMap<String, Double> datarow = new HashMap<String, Double>();
					datarow.put(iteratingmonth, iteratingmonthcost);
					xyseries.add(datarow);
				}
			}
			alldata.add(xyseries);
			xMonthSeries.add(xMonth);
		}
		
		return CreateCharts.getCompareBarChart(c, alldata, vehicleList, xMonthSeries, expeName, "Date", "Cost");
	}
}
