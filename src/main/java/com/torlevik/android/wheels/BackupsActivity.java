/*
 * Imports and exports the app's data as text backups on external storage. onCreate fills one
 * spinner with FuelLog files and one with the app's own backups, both listed by Backups, and
 * disables an import button when its list is empty. Each button handler shows a progress dialog,
 * does the file work on a new thread and posts the outcome back with runOnUiThread. Both importers
 * switch section on lines containing "##" and save each following row through the application
 * object; an empty returned string means success. The clearDB field, set through setClearDB,
 * decides whether an import wipes the database first.
 */
package com.torlevik.android.wheels;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevik.android.wheels.model.Backups;
import com.torlevik.android.wheels.model.CreateLogs;
import com.torlevik.android.wheels.model.Dates;
import com.torlevik.android.wheels.model.expenses.Expense;
import com.torlevik.android.wheels.model.expenses.ExpenseGroup;
import com.torlevik.android.wheels.model.expenses.ExpenseRecord;
import com.torlevik.android.wheels.model.expenses.Expenses;
import com.torlevik.android.wheels.model.expenses.ServiceCentre;
import com.torlevik.android.wheels.model.fillups.Fillup;
import com.torlevik.android.wheels.model.superActivity;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class BackupsActivity extends superActivity {
	private TextView tvDB;
	private Spinner spManageYourCar, spFuelLog;
	/**
	 * Absolute path of the last file written by exportbackups, appended to the export success
	 * toast.
	 */
	private String backupedPath = "";
	/**
	 * Index picked in the setClearDB dialog; 1 makes the next import wipe the database first.
	 * onCreate starts it at 1, matching the item the dialog preselects.
	 */
	private int clearDB;
	Backups backups;
	private ProgressDialog pr;
	private Handler prhandlder;
	/**
	 * Set true once an import has read its whole file.
	 */
	boolean doneImporting = true;
	/**
	 * Root for both backup folders: imports read from /FuelLog or /wheels under it, and exports
	 * write to /wheels.
	 */
	File sdCardRoot = Environment.getExternalStorageDirectory();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.clearDB = 1;
		setContentView(R.layout.view_backups);
		this.backups = new Backups();
		this.spFuelLog = (Spinner) findViewById(R.id.backups_spinner_fuellog);
		this.spManageYourCar = (Spinner) findViewById(R.id.backups_spinner_manageyourcar);
		this.tvDB = (TextView) findViewById(R.id.view_backups_db);

		ArrayAdapter<String> adpFuleLog = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				this.backups.populateSpFuelLog());
		adpFuleLog
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spFuelLog.setAdapter(adpFuleLog);

		ArrayAdapter<String> adpNative = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				this.backups.populateSpNativeBackups());
		adpNative
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spManageYourCar.setAdapter(adpNative);
		// With no native backup files listed, the import button is disabled, so getNativeBackup is
		// never asked to read a selection from an empty spinner.
		if (adpNative.getCount() == 0) {
			Button btnNativeIn = (Button) findViewById(R.id.backups_btn_native_in);
			btnNativeIn.setEnabled(false);
		}
		// When no FuelLog files exist, the whole FuelLog section is hidden and its button
		// disabled.
		if (adpFuleLog.getCount() == 0) {
			findViewById(R.id.backups_fuellog_section).setVisibility(View.GONE);
			Button btnFuelLogIn = (Button) findViewById(R.id.backups_button_fuellog);
			btnFuelLogIn.setEnabled(false);
		}

	}

	public void openViewMain5() {
		Intent intent = new Intent(this, ViewMain5.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// After the default back handling finishes this screen, ViewMain5 is started with
		// FLAG_ACTIVITY_CLEAR_TOP, so an existing instance comes forward and the activities above
		// it are removed.
		super.onBackPressed();

		openViewMain5();
	}


	public void getFuleLogBackup(View v) {

		// The dialog is not cancelable, so the user waits until the worker thread posts its
		// result.
		final ProgressDialog progressDialog = ProgressDialog.show(this,
				getResources().getString(R.string.backup_import),
				getResources().getString(R.string.backup_please_wait), false);

		Thread t = new Thread(new Runnable() {

			String output = "";

			public void run() {
				// do background work
				output = storeBackupsFuelLog(
						spFuelLog.getSelectedItem().toString(),
						"/FuelLog");

				// The dialog and toasts have to be touched on the UI thread, so the outcome is
				// posted back; a non-empty output is also written to the log.
				BackupsActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						progressDialog.dismiss();// dismiss dialog

						if (output.equals("")) {
							Toast.makeText(
									getBaseContext(),
									getResources()
											.getString(
													R.string.backup_import_complete),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									getBaseContext(),
									getResources()
											.getString(
													R.string.backup_import_complete_err),
									Toast.LENGTH_SHORT).show();
							CreateLogs.newLog(output);
						}
					}
				});

			}
		});
		t.start();
	}

	public void setFuleLogBackup(View v) {

		final ProgressDialog progressDialogExport = ProgressDialog.show(this,
				getResources().getString(R.string.backup_emport),
				getResources().getString(R.string.backup_please_wait), false);

		Thread t = new Thread(new Runnable() {

			public void run() {
				// do background work
				final boolean exported = exportbackups();

				BackupsActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						progressDialogExport.dismiss();// dismiss dialog
						// A failed export says so instead of naming a file.
						Toast.makeText(
								getBaseContext(),
								exported ? getResources().getString(
										R.string.backup_emport_complete)
										+ backupedPath : getResources().getString(
										R.string.backup_emport_err), Toast.LENGTH_LONG)
								.show();
					}
				});

			}
		});
		t.start();

	}

	/**
	 * 
	 * Export
	 * 
	 */
	protected boolean exportbackups() {

		String FileName = "Backup";
		try {

			File folder = new File(sdCardRoot.getPath() + "/wheels");
			if (!folder.exists()) {
				folder.mkdir();
			}
			// Math.random() is in [0,1), so the suffix runs from 5 to 9004; e.g. 0.5 gives 4500 +
			// 5 = 4505. It makes two exports with the same timestamp unlikely to share a name.
			int rand = (int) (Math.random() * 9000) + 5;

			// The file goes into /wheels, the same folder getNativeBackup imports from.
			File file = new File(folder, FileName + "_" + Dates.getNowWithTime()
					+ "_" + rand + ".csv");

			// The writer is closed even when a write fails.
			try (FileWriter fw = new FileWriter(file)) {

				// The vehicle, fill-up and cost dumps are concatenated into one file in this
				// order.
				String ve = getCarApplication().getVehicleAllData();
				fw.write(ve);
				ve = getCarApplication().getFillupsAllData();
				fw.write(ve);
				ve = getCarApplication().getCostAllData();
				fw.write(ve);

				fw.flush();
				fw.close();
			}
			// Only set once the file is written and closed.
			backupedPath = file.getAbsolutePath();
			return true;
		} catch (Exception e) {
			// Any failure is logged and reported as false, and backupedPath keeps its earlier
			// value.
			CreateLogs.newLog(e.getMessage());
			return false;
		}
	}

	/**
	 * 
	 * Import
	 * 
	 */

	public String storeBackupsFuelLog(String FileName, String folderName) {

		// The wipe runs before the file is looked up, so with clearDB at 1 the database is emptied
		// even when the file is missing.
		if (this.clearDB == 1) {
			clearDB();
		}
		String errorText = "";
		try {
			String tableName = "";

			File file = new File(sdCardRoot.getPath() + folderName, FileName);
			if (file.exists()) {

				// The reader is closed however the import ends.
				try (BufferedReader bReader = new BufferedReader(new FileReader(file))) {
					String line ;
					do {

						line = bReader.readLine();
						if (line == null)
							break;

						// A marker such as "##fillups##" splits into "" and "fillups", so index 1
						// names the section. The line after the marker is skipped, and the one
						// after that is parsed as the section's first data row.
						if (line.contains("##")) {
							String[] lineparts = line.split("##");
							tableName = lineparts[1].trim();
							bReader.readLine();

							line = bReader.readLine();
						}

						if (tableName.contentEquals("vehicles")) {
							// Quotes are dropped and the line is split on every comma, so each
							// value is taken by its column position.
							String[] values = line.replaceAll("\"", "").split(",");
							vehicle vehi = new vehicle();
							// "Make""Model""Notes"
							vehi.setMake(values[0]);

							vehi.setModel(values[1]);

							vehi.setNote(values[2]);

							// FuelLog rows carry no units, so every imported vehicle gets the same
							// fixed unit strings.
							vehi.setDistance("kilometers(km)");

							vehi.setConsumption("l/km");

							vehi.setVolume_type("leters(l)");

							getCarApplication().addVehicle(vehi);
						}
						if (tableName.contentEquals("fillups")) {
							String[] values = line.replaceAll("\"", "").split(",");
							Fillup fill = new Fillup();

							// The fill-up is tied to the vehicle found by the make and model in
							// the first two columns.
							fill.setVid(getCarApplication().getVehicleId(
									values[0].trim(), values[1].trim()));

							fill.setDate(values[2].replace("-", "/"));
							fill.setOdometer(values[3]);
							fill.setUnitprice(Double.parseDouble(values[5]));
							fill.setVolume(values[4]);
							// A "0" in column 6 is stored as "true", and any other value as
							// "false".
							fill.setFulltank(values[6].equalsIgnoreCase("0") ? "true"
									: "false");
							// The total is volume times unit price; e.g. 40 and 1.5 give 60.0.
							fill.setTotalprice(Double.parseDouble(values[4])
									* Double.parseDouble(values[5]));
							// save
							getCarApplication().savefill(fill);

						}
						if (tableName.contentEquals("costs")) {
							String[] values = line.replaceAll("\"", "").split(",");
							// Every FuelLog cost goes into one group named "Expense", created on
							// first use; the saved group comes back with the id the expense needs.
							ExpenseGroup eg = new ExpenseGroup("Expense", "");
							// Save group if not exist and get id
							eg = getCarApplication().saveExpenseGroupIfNotExist(eg);

							Expense ex = new Expense();
							ex.setName(values[2]);
							ex.setNote(values[6]);
							ex.setDistanceReminder(0);
							ex.setMonthReminder(0);
							ex.setGroupId(eg.getId());

							// Save expense record and associate with expense
							ExpenseRecord er = new ExpenseRecord();
							// Each record gets its vehicle by make and model, cash as payment
							// method, and service centre id 0.
							er.setVehicleId(getCarApplication()
									.getVehicleId(values[0].trim(),
											values[1].trim()));
							er.setDate(values[3].replace("-", "/"));
							er.setOdometer(values[4]);
							er.setTotalCost(Double.parseDouble(values[5]));
							er.setServeiceCenterID(0);
							er.setNote("");
							er.setTitle(values[2]);
							er.setPaymentMethod("cash");

							getCarApplication().saveFuelLogExpence(ex, er);

						}

					} while (line != null);
				}

				doneImporting = true;

			}
		} catch (Exception e) {

			// A parse or index error ends the import at that row, and rows saved before it stay in
			// the database.
			e.printStackTrace();
			// A non-empty message makes getFuleLogBackup show the error toast and log it.
			errorText = e.getMessage() + " \n" + e.getLocalizedMessage();
		}
		return errorText;

	}

	/**
	 * Splits on the three-character separator quote-comma-quote so commas inside values survive,
	 * then strips any remaining quotes and turns "null" in any case into an empty string; e.g.
	 * "a","b,c","null" gives a, b,c and an empty value.
	 */
	public String[] getParts(String inputLine) {
		String[] values = inputLine.split("\",\"");
		// remove unused "
		for (int i = 0; i < values.length; i++) {
			values[i] = values[i].replaceAll("\"", "");
			if (values[i].equalsIgnoreCase("null"))
				values[i] = "";

		}

		return values;

	}

	public String storeNativeBackups(String FileName, String folderName) {

		if (this.clearDB == 1) {
			clearDB();
		}

		String errorText = "";
		try {
			String tableName = "";

			File file = new File(sdCardRoot.getPath() + folderName, FileName);
			if (file.exists()) {

				// The reader is closed however the import ends.
				try (BufferedReader bReader = new BufferedReader(new FileReader(file))) {
					String line ;
					do {

						line = bReader.readLine();
						if (line == null)
							break;

						// an empty section's line is followed straight by the next section's line
						while (line != null && line.contains("##")) {
							String[] lineparts = line.split("##");
							tableName = lineparts[1].trim();
							line = bReader.readLine();
						}
						if (tableName.contentEquals("vehicles")) {
							// A marker on the last line leaves line null; continue then reaches
							// the loop condition, which ends the read.
							if (line == null)
								continue;
							// Vehicle values are read by fixed column positions, and columns 8, 10
							// and 13 must parse as doubles.
							String[] values = getParts(line);
							vehicle vehi = new vehicle();
							// "Make""Model""Notes"
							vehi.setMake(values[0]);

							vehi.setModel(values[1]);

							vehi.setNote(values[2]);

							vehi.setTank_capasity(values[11]);

							vehi.setDistance("kilometers(km)");

							vehi.setConsumption("l/km");

							vehi.setVolume_type("leters(l)");

							vehi.setYear(values[6]);
							vehi.setLic_plate(values[7]);
							vehi.setLic_cost(Double.parseDouble(values[8]));
							vehi.setIns(values[9]);
							vehi.setIns_cost(Double.parseDouble(values[10]));

							vehi.setOdometer(Double.parseDouble(values[13]));
							vehi.setFuel(values[14]);
							getCarApplication().addVehicle(vehi);
						}
						if (tableName.contentEquals("fillups")) {
							if (line == null)
								continue;
							String[] values = line.replaceAll("\"", "").split(",");
							Fillup fill = new Fillup();

							// Fill-ups, expenses and costs find their vehicle by the first three
							// columns, one more than the FuelLog format uses.
							fill.setVid(getCarApplication().getVehicleId(
									values[0].trim(), values[1].trim(),
									values[2].trim()));
							// Dashes become slashes before Dates.arangeDate rearranges the date.
							fill.setDate(Dates.arangeDate(values[3].replace("-",
									"/")));
							fill.setOdometer(values[4]);
							fill.setUnitprice(Double.parseDouble(values[6]));
							fill.setVolume(values[5]);
							fill.setFulltank(values[8]);

							// The total is taken from column 7 as stored, not recomputed.
							fill.setTotalprice(Double.parseDouble(values[7]));

							// save
							getCarApplication().savefill(fill);

						}

						if (tableName.contentEquals("expenses")) {
							if (line == null)
								continue;
							String[] values = getParts(line);

							ExpenseRecord record = new ExpenseRecord();

							record.setVehicleId(getCarApplication()
									.getVehicleId(values[0].trim(),
											values[1].trim(), values[2].trim()));
							// Save group if not exist and get id
							ExpenseGroup grp = new ExpenseGroup(values[14].trim(),
									values[15].trim());
							int grupId = getCarApplication()
									.saveExpenseGroupIfNotExist(grp).getId();

							Expense exp = new Expense(grupId, values[10].trim(),
									values[13].trim(),
									Integer.parseInt(values[11].trim()),
									Integer.parseInt(values[12].trim()));
							// Save expense and get id
							int expenseId = getCarApplication()
									.saveExpenseIfNotExist(exp).getId();
							ServiceCentre serviceCenter = new ServiceCentre();
							serviceCenter.setName(values[16].trim());
							serviceCenter.setAddress(values[17].trim());
							int serviceCenterId = getCarApplication()
									.saveServiceCentreIfNotExist(serviceCenter)
									.getId();

							// Save expense record and associate with expense
							ArrayList<Integer> ids = new ArrayList<Integer>();
							ids.add(expenseId);
							record.setExpenseIds(ids);

							record.setOdometer(values[4].trim());
							record.setTitle(values[5].trim());
							record.setTotalCost(Double.parseDouble(values[6]
									.trim()));
							record.setDate(Dates.arangeDate(values[7].trim()));
							record.setPaymentMethod(values[8].trim());
							record.setServeiceCenterID(serviceCenterId);
							record.setNote(values[9].trim());
							// The combined name-and-address text is only set when the service
							// centre got a positive id.
							if (serviceCenterId > 0)
								record.setServiceCentre(values[16].trim() + "\n"
										+ values[17].trim());

							getCarApplication().saveExpenceRecordIfNotExist(record,
									expenseId);

						}
						if (tableName.contentEquals("costs")) {
							if (line == null)
								continue;
							String[] values = line.replaceAll("\"", "").split(",");
							// Rows in a "costs" section become Expenses objects built from ten
							// positional columns.
							Expenses expfill = new Expenses();
							expfill.setlVehicleID(getCarApplication()
									.getVehicleId(values[0].trim(),
											values[1].trim(), values[2].trim()));
							expfill.setsDate(values[3]);
							expfill.setCategoty(values[4]);
							expfill.setsOdometer(values[5]);
							expfill.setsTitle(values[6]);
							expfill.setsDiscription(values[7]);
							expfill.setsPeriod(values[8]);
							expfill.setCost(Double.parseDouble(values[9]));

							// save
							getCarApplication().saveExpence(expfill);

						}

					} while (line != null);
				}

				doneImporting = true;

			}
		} catch (Exception e) {

			e.printStackTrace();
			// A non-empty message tells getNativeBackup to show the error toast and log the text.
			errorText = e.getMessage() + " \n" + e.getLocalizedMessage();
		}
		return errorText;

	}

	/**
	 * Same flow as getFuleLogBackup, but reads the selected file from /wheels with the native
	 * parser.
	 */
	public void getNativeBackup(View v) {

		final ProgressDialog progressDialog = ProgressDialog.show(this,
				getResources().getString(R.string.backup_import),
				getResources().getString(R.string.backup_please_wait), false);

		Thread t = new Thread(new Runnable() {

			String output = "";

			public void run() {
				// do background work
				output = storeNativeBackups(
						spManageYourCar.getSelectedItem().toString(),
						"/wheels");

				BackupsActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						progressDialog.dismiss();// dismiss dialog

						if (output.equals("")) {
							Toast.makeText(
									getBaseContext(),
									getResources()
											.getString(
													R.string.backup_import_complete),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									getBaseContext(),
									getResources()
											.getString(
													R.string.backup_import_complete_err),
									Toast.LENGTH_SHORT).show();
							CreateLogs.newLog(output);
						}
					}
				});

			}
		});
		t.start();

	}

	/**
	 * Offers the exsistingdata options with item 1 preselected every time, whatever clearDB
	 * currently holds. The first tap stores its index in clearDB, shows its label in tvDB and
	 * closes the dialog.
	 */
	public void setClearDB(View v) {

		final ArrayAdapter<CharSequence> adpexisitingdata = ArrayAdapter
				.createFromResource(this, R.array.exsistingdata,
						android.R.layout.simple_list_item_single_choice);

		AlertDialog.Builder adClearDB = new AlertDialog.Builder(this);

		adClearDB.setTitle(getResources().getString(R.string.app_name));

		adClearDB.setSingleChoiceItems(adpexisitingdata, 1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						clearDB = which;
						tvDB.setText(adpexisitingdata.getItem(which)
								.toString());

						dialog.dismiss();
					}
				}).create().show();

	}

	/**
	 * Hands the wipe to the application object; both importers call it when clearDB is 1.
	 */
	private void clearDB() {
		getCarApplication().clearDB();
	}
}
