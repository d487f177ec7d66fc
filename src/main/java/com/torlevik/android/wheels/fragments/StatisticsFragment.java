/*
 * Shows a vehicle's cost and fuel-consumption statistics. onActivityCreated reads the vehicle back
 * from the arguments, looks up the activity's text views and table rows, then calls
 * setSummeryDetails to total the expense records and fillups, and setSummaryContent to print those
 * totals. The two methods share the double fields as running totals, so the totals must be
 * computed before they are printed. Fillups are read newest first: index 0 gives the last fill
 * date, volume and odometer, and the last index is the oldest. Tapping the monthly or yearly cost
 * row opens a detail screen for the same vehicle.
 */
package com.torlevik.android.wheels.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.torlevik.android.wheels.R;
import com.torlevik.android.wheels.ViewStatisticsItemDetails;
import com.torlevik.android.wheels.model.Dates;
import com.torlevik.android.wheels.model.DecimalPoints;
import com.torlevik.android.wheels.model.ManageYourCarApplication;
import com.torlevik.android.wheels.model.expenses.ExpenseRecord;
import com.torlevik.android.wheels.model.fillups.Fillup;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;

/**
 * The lint check is silenced because of the two-argument constructor; when the system recreates
 * the fragment it uses the empty one, and SelectedVehicle comes back from the arguments.
 */
@SuppressLint("ValidFragment")
public class StatisticsFragment extends Fragment {

	
	private View view;
	private ManageYourCarApplication app;
	private TextView tvTotalcost, tvMonthlycost, tvYearlycost, tvDailycost;
	private TextView consumptionbymilage, consumptionbymilagelast5,
			consumptionbymilagetitle, consumptionbymilagelast5title;
	private TextView tvTotalcost_Fill, tvMonthlycost_Fill, tvYearlycost_Fill,
			tvDailycost_Fill;
	private TextView ConsumptionText;
	private TextView OdometerText;
	private TextView TotalDistanceText;
	private TextView LastConsumptionText;
	private TextView LastFillupdateText;
	private TextView LastFillupvolumeText;
	/**
	 * Running totals written by setSummeryDetails and read by setSummaryContent. Each run resets
	 * them to zero first, so calling the calculation again does not add to the old figures.
	 */
	double TotalVolume = 0;
	double Last6Volume = 0;
	double Last6Distance = 0;
	double TotalDistance = 0;
	double ThisMonthExpense = 0;
	double ThisYearCost = 0;
	double TodayCost = 0;
	double TotalExpense = 0;
	double TotalExpenseFIll = 0;
	double ThisMonthExpenseFill = 0;
	double Last6Cost = 0;
	double ThisYearCostFill = 0;
	double TodayCostFill = 0;
	/**
	 * Holds the expense records of the selected vehicle from the latest calculation; each run
	 * replaces it with a fresh list from the application.
	 */
	private ArrayList<ExpenseRecord> Expenses;
	private vehicle SelectedVehicle;
	private Context context;

	public StatisticsFragment() {

	}

	public StatisticsFragment(Context c, vehicle selectedVehicle) {
		this.context = c;
		this.SelectedVehicle = selectedVehicle;
		// The arguments outlive the fragment: the system hands them to the one it recreates.
		Bundle arguments = new Bundle();
		arguments.putSerializable("vehicle", selectedVehicle);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// Only inflates the layout. The views are looked up later, in onActivityCreated, through
		// the activity.
		view = inflater.inflate(R.layout.frag_view_stats, container, false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The vehicle is always taken from the arguments, so a fragment recreated through the
		// empty constructor gets the same vehicle back.
		SelectedVehicle = (vehicle) getArguments().getSerializable("vehicle");
		// The application object serves the expense records and fillups for a vehicle id.
		app = (ManageYourCarApplication) getActivity().getApplication();
		ConsumptionText = (TextView) getActivity().findViewById(
				R.id.frag_stat_totalconsumption);
		OdometerText = (TextView) getActivity().findViewById(
				R.id.frag_stat_odometer);
		TotalDistanceText = (TextView) getActivity().findViewById(
				R.id.frag_stat_totalmilage);
		LastConsumptionText = (TextView) getActivity().findViewById(
				R.id.frag_stat_lastfive);
		consumptionbymilage = (TextView) getActivity().findViewById(
				R.id.frag_stat_totalconsumption_mile);
		consumptionbymilagetitle = (TextView) getActivity().findViewById(
				R.id.frag_stat_totalconsumption_mile_title);
		consumptionbymilagelast5 = (TextView) getActivity().findViewById(
				R.id.frag_stat_lastfive_mile);
		consumptionbymilagelast5title = (TextView) getActivity().findViewById(
				R.id.frag_stat_lastfive_mile_title);
		tvDailycost = (TextView) getActivity().findViewById(
				R.id.frag_exp_dailycost);
		tvMonthlycost = (TextView) getActivity().findViewById(
				R.id.frag_exp_monthlycost);
		tvYearlycost = (TextView) getActivity().findViewById(
				R.id.frag_exp_yearlycost);
		tvTotalcost = (TextView) getActivity().findViewById(
				R.id.frag_exp_totalcost);
		LastFillupdateText = (TextView) getActivity().findViewById(
				R.id.frag_stat_lastfilldate);
		LastFillupvolumeText = (TextView) getActivity().findViewById(
				R.id.frag_stat_lastfill);
		tvDailycost_Fill = (TextView) getActivity().findViewById(
				R.id.frag_exp_dailycost_fill);
		tvMonthlycost_Fill = (TextView) getActivity().findViewById(
				R.id.frag_exp_monthlycost_fill);
		tvYearlycost_Fill = (TextView) getActivity().findViewById(
				R.id.frag_exp_yearlycost_fill);
		tvTotalcost_Fill = (TextView) getActivity().findViewById(
				R.id.frag_exp_totalcost_fill);

		// findViewById is called on the activity, so these rows and the text views above must be
		// in the activity's view tree by now.
		TableRow rowMonth = (TableRow) getActivity().findViewById(
				R.id.frag_exp_monthlycost_rw);
		rowMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen opens only when a vehicle is set. Type 1 is sent from the
				// monthly row and type 2 from the yearly row.
				if (SelectedVehicle != null) {
					Intent i = new Intent(getActivity(),
							ViewStatisticsItemDetails.class);
					i.putExtra("type", 1);
					i.putExtra("vehicle", SelectedVehicle);
					startActivity(i);
				}
			}
		});
		TableRow rowYear = (TableRow) getActivity().findViewById(
				R.id.frag_exp_yearlycost_rw);
		rowYear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SelectedVehicle != null) {
					Intent i = new Intent(getActivity(),
							ViewStatisticsItemDetails.class);
					i.putExtra("type", 2);
					i.putExtra("vehicle", SelectedVehicle);
					startActivity(i);
				}
			}
		});

		// The order matters: the calculation fills the totals, and it also writes the last-fill
		// and odometer views found above, before the content step formats the totals.
		setSummeryDetails();
		setSummaryContent();

	}

	/**
	 * doInBackground runs the calculation with every exception caught and printed, then
	 * onPostExecute pushes the totals into the views.
	 */
	private class LoadSummaryAsync extends AsyncTask<String, Void, String> {
		public LoadSummaryAsync() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				setSummeryDetails();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			setSummaryContent();
		}
	}

	private void setSummeryDetails() {

		try {
			// Zero every accumulator so that only this run's records count.
			TotalVolume = 0;
			Last6Volume = 0;
			Last6Distance = 0;
			TotalDistance = 0;
			ThisMonthExpense = 0;
			ThisYearCost = 0;
			TodayCost = 0;
			TotalExpense = 0;
			TotalExpenseFIll = 0;
			ThisMonthExpenseFill = 0;
			Last6Cost = 0;
			ThisYearCostFill = 0;
			TodayCostFill = 0;

			if (Expenses != null) {
				Expenses.clear();
			}

			// Expenses are asked for by the vehicle id cast to int, while fillups are asked for by
			// the raw id.
			Expenses = app.getExpenseRecords((int) SelectedVehicle.getId());
			ArrayList<Fillup> fillups = app.loadFillUpsByVehicle(SelectedVehicle
					.getId());

			// A record counts toward today, this month or this year when its date string contains
			// the string Dates returns for that period, so one record can add to all three sums
			// and to the total.
			if (Expenses.size() > 0) {
				for (int Expensecount = 0; Expensecount < Expenses.size(); Expensecount++) {
					TotalExpense += Expenses.get(Expensecount).getTotalCost();

					if (Expenses.get(Expensecount).getDate()
							.contains(Dates.getNow())) {
						TodayCost += Expenses.get(Expensecount).getTotalCost();
					}

					if (Expenses.get(Expensecount).getDate()
							.contains(Dates.getMonth())) {
						ThisMonthExpense += Expenses.get(Expensecount)
								.getTotalCost();
					}

					if (Expenses.get(Expensecount).getDate()
							.contains(Dates.getCurrentYear())) {
						ThisYearCost += Expenses.get(Expensecount)
								.getTotalCost();
					}
				}
			}

			// With no fillups the method returns early: the fillup totals stay zero and the
			// last-fill views keep their text, but the expense sums above are already set.
			if (fillups.size() > 0 || fillups.size() != 0) {
				if (fillups.size() > 2) {
					// Distance is the newest odometer minus the oldest, and only with three or
					// more fillups. For odometers 1500, 1200 and 1000 it is 500; with two fillups
					// it stays 0.
					TotalDistance = Double.parseDouble(fillups.get(0)
							.getOdometer())
							- Double.parseDouble(fillups.get(
									fillups.size() - 1).getOdometer());
				}
				// The oldest fillup's price enters the costs; its volume enters no consumption,
				// whose distance starts at its odometer.
				for (int FillupCount = 0; FillupCount < fillups.size(); FillupCount++) {
					boolean oldest = FillupCount == fillups.size() - 1;

					// The recent window takes indices 0 to 5 and skips the oldest, so at most six
					// fillups add to it. For three fillups only indices 0 and 1 count.
					if (FillupCount < 6 && fillups.size() > 2 && !oldest) {
						Last6Volume += Double.parseDouble(fillups
								.get(FillupCount).getVolume());
						Last6Distance += Double.parseDouble(fillups
								.get(FillupCount).getOdometerdif());
						Last6Cost += fillups.get(FillupCount)
								.getTotalprice();
					}

					// Continuing the example with volumes 30, 25 and 40, TotalVolume is 55,
					// because the oldest fill's 40 is left out. The consumption shown later is 500
					// / 55, about 9.09 per volume unit.
					if (!oldest)
						TotalVolume += Double.parseDouble(fillups.get(FillupCount)
								.getVolume());
					TotalExpenseFIll += fillups.get(FillupCount)
							.getTotalprice();
					// Fillup dates are matched against the period strings by substring, as with
					// the expenses.
					if (fillups.get(FillupCount).getDate()
							.contains(Dates.getNow())) {
						TodayCostFill += fillups.get(FillupCount)
								.getTotalprice();
					}
					String monthTempDate = fillups.get(FillupCount).getDate();
					if (monthTempDate.contains(Dates.getMonth())) {
						ThisMonthExpenseFill += fillups.get(FillupCount)
								.getTotalprice();
					}
					String YearChkDate = fillups.get(FillupCount).getDate();
					if (YearChkDate.contains(Dates.getCurrentYear())) {
						ThisYearCostFill += fillups.get(FillupCount)
								.getTotalprice();
					}
				}

				// Index 0 is shown as the latest fill: its date, then its volume with the
				// vehicle's volume unit and its total price in parentheses.
				LastFillupdateText.setText(fillups.get(0).getDate());
				LastFillupvolumeText.setText(fillups.get(0).getVolume()
						+ SelectedVehicle.getVolumeUnits() + " ("
						+ fillups.get(0).getTotalprice() + ")");

				OdometerText.setText(fillups.get(0).getOdometer());
			} else {
				return;
			}

		} catch (NumberFormatException e) {
			// An odometer, volume or odometer difference that does not parse stops the loop here.
			// Sums built before that point are kept and still displayed.
			e.printStackTrace();
		}

	}

	/**
	 * Prints each cost as the vehicle's currency code, a space and the amount with two decimals.
	 * It reads the fields only, so it shows whatever the last calculation left.
	 */
	public void setSummaryContent() {
		tvTotalcost.setText(SelectedVehicle.getCurrencycode()
				+ " "
				+ DecimalPoints.gettwoDecimalStringValue(TotalExpense));
		tvMonthlycost.setText(SelectedVehicle.getCurrencycode()
				+ " "
				+ DecimalPoints.gettwoDecimalStringValue(ThisMonthExpense));
		tvYearlycost
				.setText(SelectedVehicle.getCurrencycode()
						+ " "
						+ DecimalPoints.gettwoDecimalStringValue(ThisYearCost));
		tvDailycost.setText(SelectedVehicle.getCurrencycode()
				+ " "
				+ DecimalPoints.gettwoDecimalStringValue(TodayCost));

		tvTotalcost_Fill.setText(SelectedVehicle.getCurrencycode()
				+ " "
				+ DecimalPoints.gettwoDecimalStringValue(TotalExpenseFIll));
		tvMonthlycost_Fill.setText(SelectedVehicle.getCurrencycode()
				+ " "
				+ DecimalPoints.gettwoDecimalStringValue(ThisMonthExpenseFill));
		tvYearlycost_Fill.setText(SelectedVehicle.getCurrencycode()
				+ " "
				+ DecimalPoints.gettwoDecimalStringValue(ThisYearCostFill));
		tvDailycost_Fill.setText(SelectedVehicle.getCurrencycode()
				+ " "
				+ DecimalPoints.gettwoDecimalStringValue(TodayCostFill));
		// Cost per distance is set only when the distance is positive; otherwise the view keeps
		// its layout text.
		if (!(TotalDistance <= 0)) {
			consumptionbymilage.setText(SelectedVehicle.getCurrencycode()
					+ " "
					+ DecimalPoints
							.gettwoDecimalStringValue(TotalExpenseFIll
									/ TotalDistance));
		}
		// The recent-window distance is the sum of the fillups' odometer differences. When no
		// fillup entered the window, 0 / 0 in double arithmetic gives NaN, which is passed to the
		// formatter.
		consumptionbymilagelast5.setText(SelectedVehicle.getCurrencycode()
				+ " "
				+ DecimalPoints
						.gettwoDecimalStringValue(Last6Cost
								/ Last6Distance));

		consumptionbymilagetitle.setText("Avarage cost (total) per "
				+ SelectedVehicle.getDistanceUnits());
		consumptionbymilagelast5title.setText("Avarage cost (last 5) per "
				+ SelectedVehicle.getDistanceUnits());

		// The total distance is shown unformatted with a leading plus sign, for example +500.0.
		TotalDistanceText.setText("+" + String.valueOf(TotalDistance));
		// Recent consumption is distance over volume for the same window of fillups, followed by
		// the vehicle's consumption unit text.
		LastConsumptionText
				.setText(DecimalPoints.gettwoDecimalStringValue(Last6Distance
						/ Last6Volume) + SelectedVehicle.getConsumption());
		// Overall consumption divides the newest-minus-oldest distance by the volume of all fills
		// except the oldest.
		ConsumptionText
				.setText(DecimalPoints.gettwoDecimalStringValue(TotalDistance
						/ TotalVolume) + SelectedVehicle.getConsumption());
	}

	/**
	 * Factory that goes through the two-argument constructor, so the vehicle is also saved in the
	 * arguments bundle.
	 */
	public static StatisticsFragment newInstance(Context c,
			vehicle selectedVehicle) {
		return new StatisticsFragment(c, selectedVehicle);
	}
}
