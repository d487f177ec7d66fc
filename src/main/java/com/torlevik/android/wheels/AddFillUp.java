/*
 * Lets the user enter a new fuel fill-up for a vehicle or edit one passed in, then saves it
 * through the application object. onCreate sets an en-US locale, then setView builds the form;
 * when an "sFillUp" extra is present, setView fills the form from it and turns on update mode.
 * onCreate then picks the vehicle, either from the "vehicle" extra or from the vehicle list. Text
 * watchers keep the read-only volume field equal to total cost divided by unit price. saveFill
 * checks the fields, then updates the loaded fill or creates a new one, and closes the screen with
 * a result code.
 */
package com.torlevik.android.wheels;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevik.android.wheels.adapters.VehicleSpinBaseAdapter;
import com.torlevik.android.wheels.model.Dates;
import com.torlevik.android.wheels.model.DecimalPoints;
import com.torlevik.android.wheels.model.fillups.Fillup;
import com.torlevik.android.wheels.model.superActivity;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AddFillUp extends superActivity {
	private Button btnDate;
	private Button btnNowDate;
	private Button btnSave;
	private Calendar cal;
	/**
	 * Dialog id passed to showDialog in setDate; it must match case 0 in onCreateDialog.
	 */
	int Date_Dialog = 0;
	/**
	 * Set only in setView when an "sFillUp" extra is present. It stops setValues and
	 * setVehicleSelected from overwriting the loaded odometer and price, and makes saveFill update
	 * the fill instead of creating one.
	 */
	private boolean updateMode = false;
	private CheckBox chkFulTank;
	private EditText txtVolume, txtOdo, txtVolumePrice, txtTotalCost, txtNote;
	private TextView tvDistanceUnits, tvPricePerVolumeUnits, tvCurrancyUnits,
			tvVolumeUnits;
	private AlertDialog selecteVehicles;
	private vehicle inVehicle = null;
	private boolean isNew = true;
	private Fillup selectedFillup;
	private long vid;

	/**
	 * Android's managed dialogs call this only the first time an id is shown and then reuse the
	 * dialog, so the starting date is read from year/monthOfYear/dayOfMonth just once.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = new DatePickerDialog(this, pickerListener, year, monthOfYear, dayOfMonth);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Seed for the date picker: today by default, or the edited fill's date. monthOfYear is
	 * zero-based, like Calendar.MONTH.
	 */
	private int year, monthOfYear, dayOfMonth;

	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Only cal changes here, not the seed fields; the time of day in cal is kept, and the
			// button text is then rebuilt from cal.
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateDateButtonText();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default locale and resource configuration change before setView inflates the layout,
		// so the layout and any default-locale formatting use en-US.
		String languageToLoad = "en-US";
		Locale locale = Locale.forLanguageTag(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				null);
		setView();

		// With a vehicle passed in, setValues prefills from the first fill returned by getFillups
		// and sets the unit labels.
		if (getIntent().hasExtra("vehicle")) {
			inVehicle = (vehicle) getIntent().getSerializableExtra("vehicle");
			vid = inVehicle.getId();
			setValues();
		}

		// Any value other than "true" (case ignored) sets isNew to false.
		if (getIntent().hasExtra("newfill")) {
			isNew = getIntent().getStringExtra("newfill").equalsIgnoreCase(
					"true");
		}

		// Zero vehicles shows a toast and finishes. More than one opens a non-cancelable chooser
		// with row 0 preselected, where Close ends the screen. Exactly one is selected at once.
		if (inVehicle == null) {

			final VehicleSpinBaseAdapter adpVehicles = new VehicleSpinBaseAdapter(
					getCarApplication().loadVehicles(), this);
			if (adpVehicles.getCount() < 1) {
				Toast.makeText(this, "No Vehicles", Toast.LENGTH_LONG).show();
				finish();
			}
			if (adpVehicles.getCount() > 1) {
				selecteVehicles = new AlertDialog.Builder(this)
						.setTitle(
								getResources().getString(
										R.string.select_a_vehicle))
						.setCancelable(false)
						.setSingleChoiceItems(adpVehicles, 0,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										setVehicleSelected(adpVehicles, which);
										dialog.dismiss();
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.close),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).create();
				selecteVehicles.show();
			} else if (adpVehicles.getCount() > 0) {
				setVehicleSelected(adpVehicles, 0);
			}
		}
		
		

		// Volume is never typed in; only the cost and unit-price watchers fill it.
		txtVolume.setEnabled(false);

	}

	/**
	 * Stores the vehicle at adapter position which, then shows that vehicle's units and puts its
	 * model in the action bar title.
	 */
	public void setVehicleSelected(VehicleSpinBaseAdapter adpVehicles, int which) {

		inVehicle = adpVehicles.getItem(which);
		// A fill opened for editing keeps its own values; a new one starts from the vehicle's last
		// fill. With no earlier fill for this vehicle, odometer and unit price stay empty.
		if (!updateMode) {
			selectedFillup = getCarApplication().lastFillDetails(
					inVehicle.getId());
			if(selectedFillup!=null)
			{
				setOdometerValue(String.valueOf(selectedFillup.getOdometer()));
				txtVolumePrice.setText(String.valueOf(selectedFillup.getUnitprice()));
			}
		}
		tvDistanceUnits.setText(inVehicle.getDistanceUnits());
		// Label is the currency code, a slash, then the volume unit; for example "EUR" and "L"
		// give "EUR/L".
		tvPricePerVolumeUnits.setText(inVehicle.getCurrencycode() + "/"
				+ inVehicle.getVolumeUnits());
		tvCurrancyUnits.setText(inVehicle.getCurrencycode());
		tvVolumeUnits.setText(inVehicle.getVolumeUnits());
		
		
		// The model is appended straight after the add_fill string, with no separator added here.
		setActionBarTitle(getResources().getString(R.string.add_fill)
				+ inVehicle.getModel());

	}

	/**
	 * Appends to whatever txtOdo already holds. Text longer than 4 characters is cut to its first
	 * 4, and the last of those is selected: "123456" appends "1234" and selects from 3 to 4.
	 * Selection offsets count from the start of the field, so they line up with the appended text
	 * only when the field was empty.
	 */
	public void setOdometerValue(String odotext) {
		if(odotext.length()>4)
		{
			String odo= odotext.substring(0, 4);
			txtOdo.append(odo);
			txtOdo.setSelection(odo.length() - 1 >= 0 ? odo.length() - 1 : 0,odo.length());
		}	
		else
		{
			txtOdo.append(odotext);
			txtOdo.selectAll();
		}
		
	}

	/**
	 * The first element of getFillups is taken as the last fill. It is skipped in update mode so
	 * the fill being edited keeps its values.
	 */
	private void setValues() {
		ArrayList<Fillup> lastFills = getCarApplication().getFillups();
		
		if (lastFills.size() > 0
				&& !updateMode) {
			txtOdo.setText("");
			setOdometerValue(String.valueOf(lastFills.get(0).getOdometer()));
			txtVolumePrice.setText(String.valueOf(lastFills.get(0)
					.getUnitprice()));
			txtTotalCost.setText("");
		}

		// A failure while setting the unit labels is printed and ignored, so the screen still
		// opens.
		try {
			tvDistanceUnits.setText(inVehicle.getDistanceUnits());
			tvPricePerVolumeUnits.setText(inVehicle.getCurrencycode() + "/"
					+ inVehicle.getVolumeUnits());
			tvCurrancyUnits.setText(inVehicle.getCurrencycode());
			tvVolumeUnits.setText(inVehicle.getVolumeUnits());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setView() {
		setContentView(R.layout.addfillup);
		// set controlles
		btnDate = (Button) findViewById(R.id.addfillup_dateButton);
		btnSave = (Button) findViewById(R.id.addfillup_saveButton);
		// cal and the picker seed start at today; the edited fill's date may replace them further
		// down.
		cal = Calendar.getInstance();

		year = cal.get(Calendar.YEAR);
		monthOfYear = cal.get(Calendar.MONTH);
		dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

		setNow();
		txtOdo = (EditText) findViewById(R.id.addfillup_odometerValue);
		txtVolumePrice = (EditText) findViewById(R.id.addfillup_VolumPriceValue);
		txtVolume = (EditText) findViewById(R.id.addfillup_FuelValue);
		txtTotalCost = (EditText) findViewById(R.id.addfillup_TotalPriceValue);
		txtNote = (EditText) findViewById(R.id.addfillup_note);
		chkFulTank = (CheckBox) findViewById(R.id.addfillup_PartialFillValue);
		tvDistanceUnits = (TextView) findViewById(R.id.addfillup_km);
		tvPricePerVolumeUnits = (TextView) findViewById(R.id.price_per_volum_units);
		tvCurrancyUnits = (TextView) findViewById(R.id.price_units);
		tvVolumeUnits = (TextView) findViewById(R.id.volum_units);

		// When total cost changes, volume becomes cost divided by unit price, formatted by
		// DecimalPoints.gettwoDecimalStringValue: cost 50 and price 1.25 give 40. If either field
		// is empty or not a number, the NumberFormatException is swallowed and volume keeps its
		// old text.
		txtTotalCost.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					txtVolume.setText(DecimalPoints.gettwoDecimalStringValue(Double
							.parseDouble(s.toString())
							/ Double.parseDouble(txtVolumePrice.getText()
									.toString())));
				} catch (NumberFormatException e) {
				}

			}
		});

		// This watcher is added before the fill is loaded, so setting total cost at the next steps
		// recomputes volume from cost and price, replacing the stored volume just set.
		if (getIntent().hasExtra("sFillUp")) {
			selectedFillup = (Fillup) getIntent().getSerializableExtra(
					"sFillUp");
			txtOdo.setText("");
			txtOdo.append(selectedFillup.getOdometer());
			txtVolumePrice.setText(String.valueOf(selectedFillup
					.getUnitprice()));
			txtVolume.setText(selectedFillup.getVolume());
			txtTotalCost.setText(String.valueOf(selectedFillup.getTotalprice()));
			// The box is ticked unless the stored value is "false", case ignored.
			chkFulTank
					.setChecked(!selectedFillup.getFulltank().equalsIgnoreCase(
							"false"));
			btnSave.setText(getResources().getString(R.string.update));
			btnDate.setText(selectedFillup.getDate());
			txtNote.setText(selectedFillup.getNote());
			updateMode = true;
			// Moves cal and the picker seed to the fill's date, so the picker opens on it.
			cal.setTime(Dates.parseDate(selectedFillup.getDate()));
			year = cal.get(Calendar.YEAR);
			monthOfYear = cal.get(Calendar.MONTH);
			dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		}

		// Same division as the cost watcher but without rounding: cost 50 and price 3 give
		// "16.666666666666668". It is added after the edited fill is loaded, so loading does not
		// trigger it.
		txtVolumePrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				try {
					txtVolume.setText(String.valueOf(Double.parseDouble(txtTotalCost.getText().toString())/ Double.parseDouble(s.toString())));
				} catch (NumberFormatException e) {}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		txtVolume.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				inVehicle.getTank_capasity().equalsIgnoreCase("");

			}
		});

	}

	/**
	 * Opens the managed date dialog (id 0).
	 */
	public void setDate(View v) {
		showDialog(Date_Dialog);

	}

	/**
	 * Only the button text goes back to now; cal is left unchanged, and saveFill reads the date
	 * from the button text.
	 */
	public void nowDate(View v) {
		setNow();

	}

	private void setNow() {
		btnDate.setText(Dates.getNow());
	}

	protected void updateDateButtonText() {
		btnDate.setText(Dates.sdf.format(cal.getTime()));
	}

	public void cancelFill(View v) {
		startMain(RESULT_CANCELED);
		finish();
	}

	/**
	 * With no vehicle chosen, the chooser is shown again and the method goes on with the earlier
	 * vid.
	 */
	public void saveFill(View v) {
		if (inVehicle == null) {
			selecteVehicles.show();
		} else {
			vid = inVehicle.getId();
		}
		try {
			String odometerValue = txtOdo.getText().toString();
			String volume = txtVolume.getText().toString();
			String unitprice = txtVolumePrice.getText().toString();
			String TotalCost = txtTotalCost.getText().toString();
			boolean boolFT = chkFulTank.isChecked();

			// Checks run in order: empty odometer, empty unit price, then empty total cost. The
			// first that fails shows its toast, and nothing is saved.
			if (odometerValue.trim().equals("")
					&& odometerValue.trim().length() < 7) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.addexpense_chek_odometer),
						Toast.LENGTH_LONG).show();
			} else if (unitprice.trim().equals("")) {
				Toast.makeText(this,
						getResources().getString(R.string.addfill_chek_unitprice),
						Toast.LENGTH_LONG).show();
			} else if (TotalCost.trim().equals("")) {
				Toast.makeText(this,
						getResources().getString(R.string.addfill_chek_cost),
						Toast.LENGTH_LONG).show();
			} else {

				// Price and cost pass through DecimalPoints.gettwoDecimalDoubleValue. Non-numeric
				// text throws NumberFormatException, which is shown as an "Error :" toast.
				double unitp = DecimalPoints.gettwoDecimalDoubleValue(unitprice);
				double totalp =DecimalPoints.gettwoDecimalDoubleValue(TotalCost);
				if (updateMode) {
					selectedFillup.setDate(btnDate.getText().toString());
					selectedFillup.setOdometer(odometerValue);
					selectedFillup.setVolume(volume);
					selectedFillup.setUnitprice(unitp);
					selectedFillup.setNote(txtNote.getText().toString());
					selectedFillup.setTotalprice(totalp);
					// Full tank is stored as the string "true" or "false".
					selectedFillup.setFulltank(String.valueOf(boolFT));
					if(getCarApplication().updatefill(selectedFillup)) {
						Toast.makeText(this,
								getResources().getString(
										R.string.addfill_saved),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Fillup flup = new Fillup(
							vid, btnDate
									.getText().toString(), odometerValue, volume,
							unitp,totalp,
							String.valueOf(boolFT));
					flup.setNote(txtNote.getText().toString());
					if (getCarApplication().savefill(flup)) {
						Toast.makeText(this,
								getResources().getString(
										R.string.addfill_saved),
								Toast.LENGTH_LONG).show();
					}

				}

				// Runs whether or not the store call succeeded; the saved toast appears only on
				// success. The screen closes with result 1.
				startMain(1);
			}
		} catch (NumberFormatException e) {
			Toast.makeText(this, "Error :" + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reports RESULT_CANCELED to the caller.
		startMain(RESULT_CANCELED);
	}

	/**
	 * Sets the result, then closes the screen. saveFill passes 1, and the cancel paths pass
	 * RESULT_CANCELED.
	 */
	private void startMain(int code) {
		setResult(code);
		finish();
	}
}
