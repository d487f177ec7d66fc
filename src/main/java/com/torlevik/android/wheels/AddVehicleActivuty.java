/*
 * Lets the user enter a new vehicle, or edit one passed in the "selected" intent extra, and stores
 * it through the application object. onCreate inflates the layout, and setViews binds the fields
 * and fills the three unit spinners from string arrays. In edit mode, fillContent then copies the
 * vehicle into the form. saveVehicle checks the required fields and builds a fresh vehicle from
 * the form. It then either updates the stored one, handing it back under "updatedvehicle", or adds
 * it, and closes the screen in both cases.
 */
package com.torlevik.android.wheels;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

import com.torlevik.android.wheels.model.DecimalPoints;
import com.torlevik.android.wheels.model.superActivity;
import com.torlevik.android.wheels.model.vehicle.vehicle;

public class AddVehicleActivuty extends superActivity {
	/**
	 * Passed to setResult as the result code after a successful update, so the caller has to
	 * compare against 1112 rather than RESULT_OK.
	 */
	int RESULT_CODE = 1112;
	ArrayAdapter<CharSequence> adpDistances, adpVolumType, adpConsumption;
	/**
	 * Set by setViews when a "selected" extra arrives; it makes saveVehicle update instead of
	 * insert.
	 */
	boolean updateMode = false;
	private Spinner spnDistances, spnVolumType, spnConsumption;
	private EditText model, make, note, year, fuel, lic, tank_capsity, odometer,
			lic_cost, ins_cost, ins;
	private TableRow fuelTypeRow;
	private Button saveButton;
	/**
	 * The vehicle being edited; it is only set in update mode, where saveVehicle copies its id
	 * onto the new object.
	 */
	private vehicle inVehicle;
	private long vid;
	/**
	 * Read from the "fristtime" extra; when true, adding a vehicle also starts ViewMain6 before
	 * this screen finishes.
	 */
	private boolean  isFirstTime=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_vehicle);
		setViews();
	}

	private void setViews() {

		saveButton = (Button) findViewById(R.id.add_vehical_saveButton);
		model = (EditText) findViewById(R.id.add_vehicle_model);
		make = (EditText) findViewById(R.id.add_vehicle_make);
		year = (EditText) findViewById(R.id.add_vehicle_year);
		fuel = (EditText) findViewById(R.id.add_vehicle_fuel);
		note = (EditText) findViewById(R.id.add_vehicle_note);

		ins = (EditText) findViewById(R.id.add_vehicle_insurance);

		ins_cost = (EditText) findViewById(R.id.add_vehicle_insurance_cost);
		lic = (EditText) findViewById(R.id.add_vehicle_license);
		lic_cost = (EditText) findViewById(R.id.add_vehicle_license_cost);

		tank_capsity = (EditText) findViewById(R.id.add_vehicle_tank_capasity);
		odometer = (EditText) findViewById(R.id.add_vehicle_odometer);

		spnDistances = (Spinner) findViewById(R.id.sp_addVehicle_distance);
		adpDistances = ArrayAdapter.createFromResource(this, R.array.distances,
				android.R.layout.simple_spinner_item);
		adpDistances
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnDistances.setAdapter(adpDistances);

		spnVolumType = (Spinner) findViewById(R.id.sp_addVehicle_volumetype);
		adpVolumType = ArrayAdapter.createFromResource(this, R.array.volumes,
				android.R.layout.simple_spinner_item);
		adpVolumType
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnVolumType.setAdapter(adpVolumType);

		spnConsumption = (Spinner) findViewById(R.id.sp_addVehicle_consumption);
		adpConsumption = ArrayAdapter.createFromResource(this,
				R.array.consumption, android.R.layout.simple_spinner_item);
		adpConsumption
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnConsumption.setAdapter(adpConsumption);

		// All three adapters must already be attached here, because fillContent looks up spinner
		// positions in them.
		if (getIntent().hasExtra("selected")) {
			inVehicle = (vehicle) getIntent().getSerializableExtra("selected");
			updateMode = true;
			fillContent(inVehicle);
			saveButton.setText(getResources().getString(R.string.update));
		}

		if (getIntent().hasExtra("fristtime")) {
			isFirstTime = getIntent().getBooleanExtra("fristtime", false);
		}
	}

	private void fillContent(vehicle v) {
		vid = v.getId();

		make.setText(v.getMake());
		model.setText(v.getModel());
		year.setText(v.getYear());
		fuel.setText(v.getFuel());
		note.setText(v.getNote());
		ins.setText(v.getIns());
		ins_cost.setText(String.valueOf(v.getIns_cost()));
		lic.setText(v.getLic_plate());

		lic_cost.setText(String.valueOf(v.getLic_cost()));

		odometer.setText(String.valueOf(v.getOdometer()));
		tank_capsity.setText(v.getTank_capasity());

		spnConsumption.setSelection(SelectSpinnerItemByValue(adpConsumption,
				v.getConsumption()));
		spnDistances.setSelection(SelectSpinnerItemByValue(adpDistances,
				v.getDistance()));
		spnVolumType.setSelection(SelectSpinnerItemByValue(adpVolumType,
				v.getVolume_type()));

	}

	/**
	 * Returns the index of the first adapter entry equal to v, or 0 when none matches, so an
	 * unknown stored unit selects the first entry; e.g. entries [a, b, c] with v "c" give 2, and v
	 * "x" gives 0.
	 */
	public int SelectSpinnerItemByValue(ArrayAdapter<CharSequence> adapter,
			String v) {
		int spinnerPosition = 0;

		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).equals(v)) {
				spinnerPosition = i;
				return spinnerPosition;
			}
		}
		return spinnerPosition;
	}

	public void saveVehicle(View v) {
		// Make, model and note are required, and whitespace-only input counts as empty; while any
		// of them is blank only the toast is shown and nothing is saved.
		if (make.getText().toString().trim().equalsIgnoreCase("")
				|| model.getText().toString().trim().equalsIgnoreCase("")
				|| note.getText().toString().trim().equalsIgnoreCase("")) {

			Toast.makeText(this,
					getResources().getString(R.string.addvehicle_check_feilds),
					Toast.LENGTH_LONG).show();

		} else {
			String sLicenseCost = lic_cost.getText().toString().trim();
			String sInsuranceCost = ins_cost.getText().toString().trim();
			String sOdometer = odometer.getText().toString().trim();
			// Empty cost and odometer fields are not parsed and stay at 0.0.
			double licenseCost = 0.0, insuranceCost = 0.0, odometerReading = 0.0;

			if (sLicenseCost.length() > 0)
				licenseCost = DecimalPoints.gettwoDecimalDoubleValue(sLicenseCost);

			if (sInsuranceCost.length() > 0)
				insuranceCost = DecimalPoints.gettwoDecimalDoubleValue(sInsuranceCost);

			if (sOdometer.length() > 0)
				odometerReading = DecimalPoints.gettwoDecimalDoubleValue(sOdometer);
			// Unit values are the selected spinner items as text, so they match the array entries
			// that fillContent later searches for.
			vehicle vehi = new vehicle(model.getText().toString().trim(), make
					.getText().toString().trim(), note.getText().toString()
					.trim(), year.getText().toString().trim(), fuel.getText()
					.toString().trim(), lic.getText().toString().trim(), licenseCost,
					ins.getText().toString(), insuranceCost, tank_capsity.getText()
							.toString(), 0, odometerReading, "", spnDistances
							.getSelectedItem().toString(), spnConsumption
							.getSelectedItem().toString(), spnVolumType
							.getSelectedItem().toString());

			if (updateMode) {

				// The fresh object replaces the stored one, so it needs the edited vehicle's id to
				// target the right row.
				vehi.setId(inVehicle.getId());

				// Only a positive return sets a result; otherwise the screen still finishes, but
				// the caller receives no data.
				if (getCarApplication().updateVehicle(vehi) > 0) {
					// hand the updated vehicle back to the caller
					Intent data = new Intent();
					data.putExtra("updatedvehicle", vehi);
					setResult(RESULT_CODE, data);
				}

			} else {
				getCarApplication().addVehicle(vehi);
				if (isFirstTime)
					startActivity(new Intent(this, ViewMain6.class));

			}
			// Reached on every path that passed the field check, including an update that returned
			// 0.
			finish();

		}

	}

	public void cancel(View v) {
		finish();
	}
}
