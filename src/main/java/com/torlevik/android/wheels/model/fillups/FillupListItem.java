/*
 * A list row that shows one Fillup with the given vehicle's volume and distance units.
 * onFinishInflate looks up the five TextViews from the inflated layout, so setFillup works only
 * after inflation has finished. The last Fillup passed in is kept for getFillup.
 */
package com.torlevik.android.wheels.model.fillups;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlevik.android.wheels.R;
import com.torlevik.android.wheels.model.DecimalPoints;
import com.torlevik.android.wheels.model.vehicle.vehicle;

 public class FillupListItem extends RelativeLayout {
	 
	 /**
	  * Two-argument form used when the row is inflated from XML.
	  */
	 public FillupListItem(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;		
	}


	private Fillup fp;
	    private Context context;
	    private TextView txtMainText;
	    private TextView txtTextMediumRight;
	    private TextView txtTextSmallLeftbottom;
	    private TextView txtTextSmallLeftTop;
	    private TextView txtTextMiddle;
	       
	    @Override
	    protected void onFinishInflate() {
	        super.onFinishInflate();
			txtMainText = (TextView)findViewById(R.id.viewfillup_maintext);
	        txtTextMediumRight = (TextView)findViewById(R.id.viewfillup_textView2);
	        txtTextSmallLeftTop = (TextView)findViewById(R.id.viewfillup_textView3);
	        txtTextSmallLeftbottom = (TextView)findViewById(R.id.viewfillup_textView4);
	        txtTextMiddle = (TextView)findViewById(R.id.viewfillup_textView5);
	    }
	    
	    public Fillup getFillup() {
	        return fp;
	    }
	    
	    public void setFillup(Fillup fp, vehicle vehicle) {
			this.fp = fp;
		
	        String carUnits = vehicle.getVolumeUnits();
	        String distanceUnits = vehicle.getDistanceUnits();
	        
			// Two lines, volume with units and then the odometer difference with no space before
			// the distance unit, e.g. "40 L" and "312.0km".
			txtTextMediumRight.setText(fp.getVolume() + " "+ carUnits + "\n" + fp.getOdometerdif() + distanceUnits);
			txtMainText.setText((DecimalPoints.getOneDecimalStringValue(fp.getOdometer())) + " " + distanceUnits);
			txtTextMiddle.setText(String.valueOf(fp.getTotalprice()) + "\n" + fp.getUnitprice());
			txtTextSmallLeftTop.setText(fp.getDate());
			// Only "false", in any case, shows "Partial Fill". Any other value, including the
			// empty default, shows "Full Tank".
			txtTextSmallLeftbottom.setText(fp.getFulltank().equalsIgnoreCase("false") ? "Partial Fill" : "Full Tank");
		}
}
