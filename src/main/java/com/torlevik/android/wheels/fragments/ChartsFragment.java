/*
 * Draws one chart for a vehicle's fillups, chosen through two spinners: one for the kind of chart
 * and one for the time period. Construction stores the vehicle in the arguments, and
 * onActivityCreated restores the application, context and vehicle before wiring up the spinners.
 * Each selection records its index in a field and calls createChart. createChart loads the
 * fillups, puts them oldest first, fills parallel date and value arrays, and passes them with a
 * period filter text to CreateCharts. Each new chart goes in at the top of the chart container.
 * The expense choice draws a bar graph instead, and "More" opens another activity.
 */
package com.torlevik.android.wheels.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.torlevik.android.wheels.R;
import com.torlevik.android.wheels.ViewCustomChartsActivity;
import com.torlevik.android.wheels.ViewMain5;
import com.torlevik.android.wheels.charts.CreateCharts;
import com.torlevik.android.wheels.model.Charts;
import com.torlevik.android.wheels.model.Dates;
import com.torlevik.android.wheels.model.ManageYourCarApplication;
import com.torlevik.android.wheels.model.fillups.Fillup;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

@SuppressLint("ValidFragment")
public class ChartsFragment extends Fragment{

	/**
	 * Index into timeperiods (0 all, 1 this year, 2 this month). createChart reads it to choose
	 * the filter text.
	 */
	int Selected_Chart_Period = 0;

	private Spinner spChart,spChartFilter;
	
	private LinearLayout chartview;
	
	private vehicle vehi;
	Context context;
	private View view;
	private ManageYourCarApplication mCarApp;
	
	
	/**
	 * Index into chartnames. It picks the case in createChart's second switch, where 7 opens an
	 * activity instead of drawing.
	 */
	private int Selected_Chart_Type = 0;
	/**
	 * The order must match createChart's switch cases: position 6 is the expense bar chart and 7
	 * is "More".
	 */
	String[] chartnames = { "Consumption vs fillups", "Fuel price vs Fillups","Cost per fillup","Volume per fillup","Trip distance vs fillups","Odometer change per fillup", "Cost vs Expense","More"};
	String[] timeperiods = { "All", "This year", "This month" };
	
	public ChartsFragment(){
		
	}
	/**
	 * context and vehi are set here, and createChart reads both. When the system recreates the
	 * fragment through the no-argument constructor, onActivityCreated sets them again.
	 */
	public ChartsFragment(Context c,vehicle veh){
		context = c;
		vehi = veh;
		// The arguments outlive the fragment: the system hands them to the one it recreates.
		Bundle arguments = new Bundle();
		arguments.putSerializable("vehicle", veh);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The spinners and chart container are later looked up through the activity, not through
		// this inflated view.
		view = inflater.inflate(R.layout.add_vehicle2, container,false);
		return view;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set before createView, because the spinner listeners chart through them.
		mCarApp = (ManageYourCarApplication) getActivity().getApplication();
		context = getActivity();
		vehi = (vehicle) getArguments().getSerializable("vehicle");
		createView();
	}

	private void createView() {
		// These lookups go through the activity, so the ids must be in its view hierarchy by the
		// time onActivityCreated runs.
		chartview = (LinearLayout) getActivity().findViewById(R.id.frag_charts_view);
		spChartFilter = (Spinner) getActivity().findViewById(R.id.frag_charts_sp2);
		spChart = (Spinner) getActivity().findViewById(R.id.frag_charts_sp1);
		

		ArrayAdapter<CharSequence> adpCharts = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_item, chartnames);
		adpCharts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spChart.setAdapter(adpCharts);
		spChart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View selectedView,int position, long id) {
						try{
							Selected_Chart_Type = position;
							// Index 0 puts the newest chart first. createChart returns null for
							// "More" and after a failure, and the empty catch absorbs what addView
							// throws on a null child.
							chartview.addView(createChart(position),0);
						}catch(Exception e){
							
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		ArrayAdapter<CharSequence> adpPeriods = new ArrayAdapter<CharSequence>(getActivity(),android.R.layout.simple_spinner_item, timeperiods);
		adpPeriods.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spChartFilter.setAdapter(adpPeriods);
		spChartFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View selectedView,int position, long id) {
						// The period is set before charting so that createChart's filter switch
						// sees it. createChart never reads the position argument; it charts the
						// current Selected_Chart_Type.
						Selected_Chart_Period = position;
						try{
							chartview.addView(createChart(position),0);
						}catch(Exception e){
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		
	}

	/**
	 * Passes straight through to the two-argument constructor, which also fills the arguments
	 * bundle.
	 */
	public static ChartsFragment newInstance(Context c, vehicle veh) {
		return new ChartsFragment(c, veh);
	}

	protected View createChart(int position) {
		try {
			// Period 0, and any value outside 0 to 2, keeps "/".
			String filterText = "/";
			switch (Selected_Chart_Period) {
			case 0: //all
				filterText = "/";// all fillups
				break;
			case 1: //this year
				filterText = Dates.getCurrentYear();
				break;
			case 2: //this month
				filterText = Dates.getMonth();
				break;
			}
						
			// Three stored fillups C, B, A (newest first) come out as A, B, C, so index 0 of dates
			// and values is the oldest fillup.
			ArrayList<Fillup> fills= new ArrayList<Fillup>();			
			ArrayList<Fillup> tempfills = mCarApp.loadFillUpsByVehicle(vehi.getId());
			// fillups are stored newest first; reverse them for the chart
			for (int fillupcount = tempfills.size() - 1; fillupcount >= 0; fillupcount--) {
				Fillup fillup = tempfills.get(fillupcount);
				fills.add(fillup);
			}
			// Both arrays have one slot per fillup, so dates[i] and values[i] describe the same
			// fillup.
			String[] dates = new String[fills.size()];
			double[] values = new double[fills.size()];
			Log.v("fill", "" + fills.size());
			((ViewMain5)getActivity()).SetDefaultTab = 3;
			switch (Selected_Chart_Type) {
			case 0: // Consumption
				for (int fillcount = 0; fillcount < fills.size(); fillcount++) {
					dates[fillcount] = fills.get(fillcount).getDate();
					// A consumption string that is not a number throws NumberFormatException. The
					// outer catch then makes createChart return null, and no chart is drawn.
					values[fillcount] = Double.parseDouble(fills.get(fillcount)
							.getConsumptionValue());
				}
				// The y-axis unit label comes from the application's consumption unit setting.
				return CreateCharts.lineGraphView(context, dates, values, "Consumption vs Fillups", "Date", "Consumption("+mCarApp.getConsumptionUnits()+")",filterText);

			case 1: // Fuel price
				for (int fillcount = 0; fillcount < fills.size(); fillcount++) {
					dates[fillcount] = fills.get(fillcount).getDate();
					values[fillcount] = fills.get(fillcount).getUnitprice();
				}
				return CreateCharts.lineGraphView(context, dates, values, "Fuel price vs Fillups", "Date", "Fuel Price("+mCarApp.getCurrencyCode() + ")",filterText);

			case 2: // fuel cost
				for (int fillcount = 0; fillcount < fills.size(); fillcount++) {
					dates[fillcount] = fills.get(fillcount).getDate();
					values[fillcount] = fills.get(fillcount).getTotalprice();
				}
				return CreateCharts.lineGraphView(context, dates, values, "Cost per fillup", "Date", "Fuel Cost("+mCarApp.getCurrencyCode() + ")",filterText);

			case 3: // volume
				for (int fillcount = 0; fillcount < fills.size(); fillcount++) {
					dates[fillcount] = fills.get(fillcount).getDate();
					values[fillcount] = Double.parseDouble(fills.get(fillcount)
							.getVolume());
				}
				return CreateCharts.lineGraphView(context, dates, values, "Volume per fillup", "Date", "Fuel Volume("+mCarApp.getVolumeUnits() + ")",filterText);

			case 4: // Trip distance								
				for (int fillcount = 0; fillcount < fills.size(); fillcount++) {
					dates[fillcount] = fills.get(fillcount).getDate();
					values[fillcount] = Double.parseDouble(fills.get(fillcount)
							.getOdometerdif());
				}
				return CreateCharts.lineGraphView(context, dates, values, "Trip Distance per fillup", "Date", "Trip Distance("+mCarApp.getDistanceUnits() + ")",filterText);

			case 5: // odometer
				for (int fillcount = 0; fillcount < fills.size(); fillcount++) {
					dates[fillcount] = fills.get(fillcount).getDate();
					values[fillcount] = Double.parseDouble(fills.get(fillcount).getOdometer());
				}
				return CreateCharts.lineGraphView(context, dates, values, "Odometer per fillup", "Date", "Odometer(" + mCarApp.getDistanceUnits() + ")",filterText);

			case 6: // Cost vs Expense
				// This path ignores the fillups and the period filter and charts per-item expense
				// totals instead.
				return getCostVsExpense();

			case 7: // more
				// Returns null so that nothing is added; the listener's catch absorbs the
				// resulting addView failure.
				startActivity(new Intent(getActivity(),ViewCustomChartsActivity.class));				
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private View getCostVsExpense() {
		// Each list entry is a map from an expense item name to its cost, in the order Charts
		// returns them.
		ArrayList<Map<String, Double>> data = new Charts(mCarApp).ExpenseVsCost(vehi.getId());
		String[] xNames = new String[data.size()];
		double[] values = new double[data.size()];
		for (int item = 0; item < data.size(); item++) {
		
			Map<String, Double> map = data.get(item);
			Set<String> keyset = map.keySet();
			// each map holds a single entry; its key set printed as "[key]" gives the key
			String xname = keyset.toString().replace("[", "").replace("]", "").trim();
			double value = map.get(xname);
			xNames[item] = xname;
			values[item] = value;			
		}
		// The bar labels and heights come from the parallel xNames and values arrays.
		return CreateCharts.BarGraph(context, xNames, values, "Cost per Expense Item", "Expense", "Cost");		
	}			
			
	
		public class SortData{
		}
}
