/*
 * Gives a new user the two ways to start: add a vehicle or restore a backup. Each button starts
 * its screen and finishes this one, so Back does not return to the first-run page.
 */
package com.torlevik.android.wheels;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlevik.android.wheels.model.Backups;
import com.torlevik.android.wheels.model.superActivity;

/**
 * First-run screen, opened by ViewMain6 while there is no vehicle: add the first vehicle or
 * restore a backup. The bundled sample backup is copied to wheels/Sample.csv so it can be
 * imported.
 */
public class ViewFristpage extends superActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_fristpage);
		setActionBarTitle(getResources().getString(R.string.fristpage_title));
		// Runs on every creation, so the sample file is in place before the user reaches the
		// backup screen.
		new Backups().copyFiles(this);
	}

	/**
	 * AddVehicleActivuty opens ViewMain6 itself once the vehicle is saved.
	 */
	public void addFirstVehicle(View v) {
		startActivity(new Intent(this, AddVehicleActivuty.class).putExtra("fristtime", true));
		finish();
	}

	public void restoreBackup(View v) {
		startActivity(new Intent(this, BackupsActivity.class));
		finish();
	}
}
