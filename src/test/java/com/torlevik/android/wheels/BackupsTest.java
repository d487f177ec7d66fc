/*
 * Robolectric tests of the backup screen. Data is added through Screens, exported to a Backup_
 * file, imported back with storeNativeBackups or storeBackupsFuelLog, and read again through the
 * application to compare. The store methods return "" for a complete import and a message
 * otherwise. records flattens a vehicle's expense records joined to their items, so one string
 * equality checks title, cost, date and item. Whether existing data is kept or cleared is set
 * through the screen's dialog before an import.
 */
package com.torlevik.android.wheels;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlevik.android.wheels.model.expenses.Expense;
import com.torlevik.android.wheels.model.expenses.ExpenseRecord;
import com.torlevik.android.wheels.model.fillups.Fillup;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import static com.torlevik.android.wheels.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupsTest {

	/**
	 * A fresh screen each call, so the one export reads lists the file just written.
	 */
	private static BackupsActivity backups() {
		return Robolectric.buildActivity(BackupsActivity.class).setup().get();
	}

	/** Exports (what setFuleLogBackup runs on its thread) and gives back the new file's name as listed. */
	private static String export() {
		// Called directly, so the export finishes before the file list is read.
		backups().exportbackups();
		Spinner files = (Spinner) backups().findViewById(R.id.backups_spinner_manageyourcar);
		for (int i = 0; i < files.getCount(); i++) {
			// The first Backup_ entry is taken, passing over Sample.csv; null is returned when no
			// such entry is listed.
			if (files.getItemAtPosition(i).toString().startsWith("Backup_")) {
				return files.getItemAtPosition(i).toString();
			}
		}
		return null;
	}

	/**
	 * choice is the dialog row: 0 keeps the existing data and 1 clears it, as the sample test
	 * shows.
	 */
	private static void existingData(BackupsActivity screen, int choice) {
		Screens.clickText(screen, "Existing data");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
	}

	/** "title cost date item" for each expense record of the vehicle, newest first. */
	private static String records(vehicle car) {
		StringBuilder out = new StringBuilder();
		for (ExpenseRecord r : app().getExpenseRecords((int) car.getId())) {
			for (Expense e : app().getExistingExpenseList()) {
				// A record naming several items yields one entry per item.
				if (r.getExpenseIds().contains(e.getId())) {
					out.append(r.getTitle() + " " + r.getTotalCost() + " " + r.getDate() + " " + e.getName() + ";");
				}
			}
		}
		return out.toString();
	}

	@Test
	public void exportsEverythingAndImportsItBack() {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		Screens.addFillup(car, "1000", "2", "60");
		Screens.addExpenseItem("Oil", "");
		Screens.addExpenseRecord(car, "Oil", "1200", "45.5", "2024/03/05");
		String file = export();

		// clearing the data is the default
		assertEquals("", backups().storeNativeBackups(file, "/wheels"));
		List<vehicle> vehicles = app().loadVehicles();
		assertEquals(1, vehicles.size());
		vehicle back = vehicles.get(0);
		assertEquals("Audi A4 mine", back.getMake() + " " + back.getModel() + " " + back.getNote());
		List<Fillup> fillups = app().loadFillUpsByVehicle(back.getId());
		assertEquals(1, fillups.size());
		assertEquals("1000", fillups.get(0).getOdometer());
		assertEquals(60.0, fillups.get(0).getTotalprice(), 0);
		// items added in the app sit in expense group 1, which the export joins
		assertEquals("Oil 45.5 2024/03/05 Oil;", records(back));
	}

	@Test
	public void anEmptySectionIsPassedOver() {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		Screens.addExpenseItem("Oil", "");
		Screens.addExpenseRecord(car, "Oil", "1200", "45.5", "2024/03/05");
		// The vehicle has no fill-ups, so the export's fill-up section is empty and the import
		// must go past it to reach the expenses.
		assertEquals("", backups().storeNativeBackups(export(), "/wheels"));
		assertEquals("Oil 45.5 2024/03/05 Oil;", records(app().loadVehicles().get(0)));
	}

	@Test
	public void keepsOrClearsExistingDataBeforeImportingTheSample() {
		Screens.addVehicle("Audi", "A4", "mine");
		// The first page is set up before the backups screen, which must then offer Sample.csv as
		// its selected file.
		Robolectric.buildActivity(ViewFristpage.class).setup();
		BackupsActivity screen = backups();
		assertEquals("Sample.csv", ((Spinner) screen.findViewById(R.id.backups_spinner_manageyourcar)).getSelectedItem());
		existingData(screen, 0);
		assertEquals("Keep existing data", ((TextView) screen.findViewById(R.id.view_backups_db)).getText().toString());
		screen.storeNativeBackups("Sample.csv", "/wheels");
		// Kept: the Audi plus the sample's vehicle.
		assertEquals(2, app().loadVehicles().size());
		// Home picks its second vehicle, the sample's, and idling runs that, so the clear below
		// must drop a vehicle that home still holds.
		HomeTest.home().getSupportActionBar().setSelectedNavigationItem(1);
		shadowOf(app().getMainLooper()).idle();

		existingData(screen, 1);
		screen.storeNativeBackups("Sample.csv", "/wheels");
		List<vehicle> vehicles = app().loadVehicles();
		// Cleared: only the sample's Toyota is left.
		assertEquals(1, vehicles.size());
		vehicle toyota = vehicles.get(0);
		assertEquals("Toyota", toyota.getMake());
		assertEquals(5, app().loadFillUpsByVehicle(toyota.getId()).size());
		assertEquals("Car wash 12.0 2013/02/24 Car wash;Tyres 320.0 2013/02/08 Tyres;Oil change 45.0 2013/01/12 Oil change;",
				records(toyota));
		assertEquals("City Garage", app().getServiceCenters().get(0).getName());
		// the Toyota picked before the clear is gone: home shows the imported one
		assertEquals(5, ((ListView) HomeTest.chart(HomeTest.home())).getAdapter().getCount());

		// an item added after the clear still goes into a group the export finds
		Screens.addExpenseItem("Wash", "");
		Screens.addExpenseRecord(toyota, "Wash", "47100", "8", "2013/03/10");
		String file = export();
		backups().storeNativeBackups(file, "/wheels");
		// Records come newest first, and 2013/03/10 is later than every sample record.
		assertTrue(records(app().loadVehicles().get(0)).startsWith("Wash 8.0 2013/03/10 Wash;"));
	}

	@Test
	public void importsAFuelLogFile() throws Exception {
		// The screen finds the file in a FuelLog folder on external storage.
		File folder = new File(Environment.getExternalStorageDirectory(), "FuelLog");
		folder.mkdirs();
		FileWriter out = new FileWriter(new File(folder, "fuel.csv"));
		// Each ##name## line opens a section whose first row names the columns; the rows tie to a
		// vehicle by make and model.
		out.write("##vehicles##\n\"Make\",\"Model\",\"Note\"\n\"Audi\",\"A4\",\"mine\"\n"
				+ "##fillups##\n\"Make\",\"Model\",\"Date\",\"Odometer\",\"Volume\",\"Price\",\"Partial\"\n"
				+ "\"Audi\",\"A4\",\"2013-01-05\",\"1000\",\"40\",\"1.5\",\"0\"\n"
				+ "\"Audi\",\"A4\",\"2013-01-19\",\"1500\",\"30\",\"1.6\",\"1\"\n"
				+ "##costs##\n\"Make\",\"Model\",\"Title\",\"Date\",\"Odometer\",\"Cost\",\"Note\"\n"
				+ "\"Audi\",\"A4\",\"Oil\",\"2013-01-10\",\"1200\",\"45\",\"filter\"\n");
		out.close();

		BackupsActivity screen = backups();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.backups_fuellog_section).getVisibility());
		assertEquals("fuel.csv", ((Spinner) screen.findViewById(R.id.backups_spinner_fuellog)).getSelectedItem());
		assertEquals("", screen.storeBackupsFuelLog("fuel.csv", "/FuelLog"));

		vehicle car = app().loadVehicles().get(0);
		assertEquals("Audi A4 mine", car.getMake() + " " + car.getModel() + " " + car.getNote());
		List<Fillup> fillups = app().loadFillUpsByVehicle(car.getId());
		assertEquals(2, fillups.size());
		// total is volume times price; partial "0" is a full tank
		assertEquals("2013/01/19 48.0 false", fillups.get(0).getDate() + " " + fillups.get(0).getTotalprice() + " " + fillups.get(0).getFulltank());
		assertEquals("2013/01/05 60.0 true", fillups.get(1).getDate() + " " + fillups.get(1).getTotalprice() + " " + fillups.get(1).getFulltank());
		assertEquals("Oil 45.0 2013/01/10 Oil;", records(car));
		// The cost row's Note ends up on the expense item made from its title.
		assertEquals("filter", app().getExistingExpenseList().get(0).getNote());

		// a row that does not parse is reported, not passed as a complete import
		out = new FileWriter(new File(folder, "bad.csv"));
		// The price is "x", which is not a number.
		out.write("##fillups##\n\"Make\"\n\"Audi\",\"A4\",\"2013-01-05\",\"1000\",\"40\",\"x\",\"0\"\n");
		out.close();
		assertFalse(screen.storeBackupsFuelLog("bad.csv", "/FuelLog").isEmpty());
	}

	@Test
	public void aFailedExportSaysSo() throws Exception {
		BackupsActivity screen = backups();
		// a file stands where the wheels folder goes
		new FileWriter(new File(Environment.getExternalStorageDirectory(), "wheels")).close();
		Screens.clickText(screen, "Export");
		// The failing export runs off the main thread, so this polls up to 500 times 10 ms, about
		// 5 s, idling the main looper each time so the posted toast can appear.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Export failed", ShadowToast.getTextOfLatestToast());
	}
}
