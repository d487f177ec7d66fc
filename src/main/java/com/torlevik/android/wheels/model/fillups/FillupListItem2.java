/*
 * A second list row for a Fillup that shows consumption, prices in the vehicle's currency, and a
 * bar (the fulltank view) whose width and color show how much of the tank was filled.
 * onFinishInflate must bind the views before setFillup runs. setFillup fills the text first and
 * then sizes and colors the bar. Several views show something other than their names: fillupdate
 * shows the odometer difference, odometer the total price, totalprice the date, and distance the
 * odometer reading.
 */
package com.torlevik.android.wheels.model.fillups;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.android.wheels.R;
import com.torlevik.android.wheels.model.DecimalPoints;
import com.torlevik.android.wheels.model.vehicle.vehicle;

public class FillupListItem2 extends LinearLayout{
	private Fillup fp;
	private Context context;
	private TextView bottombar;
	public FillupListItem2(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
	}

	
	private TextView distance;
	private TextView fillupdate;
	private TextView totalprice;
	private TextView unitprice;
    private TextView volume;
	private TextView fulltank;
	/**
	 * Bar length in dp for a full tank. The colour thresholds below assume 40, with 20 as the
	 * red/yellow border.
	 */
	int lengthOfTheIndicator = 40;

	private TextView odometer;

	private TextView consumption;

	private TextView consumptionunits;

	public Fillup getFillUp() {
		return fp;
	}

	public void setFillup(Fillup fill, vehicle selectedvehicle) {
		this.fp = fill;
		// getConsumptionValue pads the value as it formats it, so "7.5" is shown as "07.5".
		consumption.setText("" + fill.getConsumptionValue());
		consumptionunits.setText("");
		fillupdate.setText( fill.getOdometerdif() + selectedvehicle.getDistanceUnits());
		odometer.setText(selectedvehicle.getCurrencycode() + " " + ( DecimalPoints.gettwoDecimalStringValue(fill.getTotalprice())));
		totalprice.setText(fill.getDate());
        unitprice.setText(selectedvehicle.getCurrencycode()+ " " + (DecimalPoints.gettwoDecimalStringValue(fill.getUnitprice()) + " /" + selectedvehicle.getVolumeUnits()));
        distance.setText(fill.getOdometer() + selectedvehicle.getDistanceUnits());
        volume.setText(fill.getVolume() + selectedvehicle.getVolumeUnits());
		Resources r = this.getResources(); 
        float px; 
        
		float density = context.getResources().getDisplayMetrics().density;
        // A full tank always gets the full 40 dp bar in green, whatever the volume.
        if (fill.fulltank.equalsIgnoreCase("true"))
		{
			px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lengthOfTheIndicator, r.getDisplayMetrics());
			fulltank.setBackgroundResource(R.color.green);
		}
		else
		{	
			
			// Integer division gives 20, half the bar. This value stays in gray when the vehicle
			// has no tank capacity (empty string).
			double value = lengthOfTheIndicator/2;
			int Rcolor = R.color.gray;
			if (!selectedvehicle.getTank_capasity().equalsIgnoreCase("")){
			// indicator length proportional to the filled share of the tank
			double v1 = Double.parseDouble(fill.getVolume());
			double v2 = Double.parseDouble(selectedvehicle.getTank_capasity());
			// Examples with capacity 60: 10 gives a ratio of about 0.167 and a bar of about 6.7
			// dp, so red; 30 gives 20 dp, so yellow; 70 gives about 46.7 dp, cut to 40 and green;
			// exactly 40 falls through to green.
			double d = v1/v2;
			value = d*lengthOfTheIndicator;
			if (value<20.0)
					{
					Rcolor = R.color.red;	
					}
			else if (value>=20.0 && value<lengthOfTheIndicator)
				{
				Rcolor = R.color.yellow;
				}	
			else if (value>lengthOfTheIndicator)
				{
				value = lengthOfTheIndicator;
				Rcolor = R.color.green;
				}	
			else 
			{
				Rcolor = R.color.green;
			}
		}
			// Converts dp to pixels by hand with the screen density, e.g. 20 dp at density 2.0 is
			// 40 px.
			px = (float) (density*value);
			fulltank.setBackgroundResource(Rcolor);
			// The bottom bar is colored only for partial fills.
			bottombar.setBackgroundResource(R.color.gray);
			
		}
        // The width is truncated to whole pixels and set through the existing layout params, so
        // the bar resizes on the next layout pass.
        ViewGroup.LayoutParams prms = fulltank.getLayoutParams();
        prms.width = (int)px;
        fulltank.setLayoutParams(prms);      
	}

	public Fillup getFillup() {
		return fp;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		consumption = (TextView)findViewById(R.id.viewfillup_lst2_consumption);
		consumptionunits = (TextView)findViewById(R.id.viewfillup_lst2_consunits);
		distance = (TextView)findViewById(R.id.viewfillup_lst2_distance);
        totalprice = (TextView)findViewById(R.id.viewfillup_lst2_totalprice);
        fillupdate = (TextView)findViewById(R.id.viewfillup_lst2_date);
        unitprice = (TextView)findViewById(R.id.viewfillup_lst2_unitprice);
        odometer = (TextView)findViewById(R.id.viewfillup_lst2_odometer);
        volume = (TextView)findViewById(R.id.viewfillup_lst2_volume);
        fulltank = (TextView)findViewById(R.id.viewfillup_lst2_fultank);
        bottombar = (TextView)findViewById(R.id.viewfillup_lst2_bottombar);
	}

}
