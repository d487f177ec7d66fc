/*
 * Checks that the app, started over a version-6 database holding one vehicle and two rows in an
 * old costs table, turns those costs into expense records and expense items, keeps them in the
 * backup export, and can still save reminders. OldInstall writes the old schema and rows with raw
 * SQL and stamps the version. Only then does it hand over to the normal application start, so the
 * app's own database opening meets the old data. The test reads everything back through the
 * application object from Screens.app().
 */
package com.torlevik.android.wheels;

import android.database.sqlite.SQLiteDatabase;

import com.torlevik.android.wheels.model.ManageYourCarApplication;
import com.torlevik.android.wheels.model.expenses.Expense;
import com.torlevik.android.wheels.model.expenses.ExpenseRecord;
import com.torlevik.android.wheels.model.reminders.Reminder;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import static com.torlevik.android.wheels.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric creates OldInstall instead of the app's usual application class, so the test begins
 * only after its onCreate has laid down the old database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UpgradeTest.OldInstall.class)
public class UpgradeTest {

	/** The app starting on a phone that holds a version-6 database with costs and older reminders. */
	public static class OldInstall extends ManageYourCarApplication {
		@Override
		public void onCreate() {
			// This is the same file name the application opens; the assertions below pass only if
			// the app reads these rows.
			File file = getDatabasePath("manage_your_car");
			// The databases folder may not exist yet in Robolectric's data directory, and
			// openOrCreateDatabase does not create parent folders.
			file.getParentFile().mkdirs();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
			// In this layout, costs and odometers are text columns; the test later expects them
			// back unchanged as 45.5 and 1200.
			db.execSQL("create table vehicles(vid integer primary key autoincrement,vmake text,model text,note text,"
					+ "distance text,volume text,consumption text,year text,lic_plate text,lic_cost text,ins text,"
					+ "ins_cost text,tank_capacity text,purches_price text,odomter text,fuel text)");
			db.execSQL("create table fillUps(fid integer primary key autoincrement,vid integer,date text,odometer integer,"
					+ "volume text,unitprice text,totalPrice text,fullTank text,note text)");
			db.execSQL("create table reminders(rid integer primary key autoincrement,vid integer,date text,title text)");
			db.execSQL("create table settings(sid integer,currency text,distance text,consumption text,volumeunit text)");
			db.execSQL("create table costs(cid integer primary key autoincrement,vid integer,date text,odometer text,"
					+ "title text,discription text,period text,cost text,category text)");
			db.execSQL("insert into settings values(?,?,?,?,?)", new Object[] { 1, "LKR", "kilometers(km)", "km/l", "leters(l)" });
			// Only seven columns are filled and the rest stay null; as the first row of a fresh
			// autoincrement table this vehicle gets id 1, which the cost rows below point at.
			db.execSQL("insert into vehicles(vmake,model,note,lic_cost,ins_cost,purches_price,odomter) values(?,?,?,?,?,?,?)",
					new Object[] { "Audi", "A4", "mine", "0", "0", "0", "0" });
			String cost = "insert into costs(vid,date,odometer,title,discription,cost) values(?,?,?,?,?,?)";
			db.execSQL(cost, new Object[] { 1, "2012/05/01", "1200", "Oil", "filter", "45.5" });
			// Its description is empty, unlike the Oil row, whose description becomes the item
			// note checked below.
			db.execSQL(cost, new Object[] { 1, "2012/06/01", "1500", "Tyres", "", "300" });
			// Sets user_version to 6, so a helper opening this file sees an older version; closing
			// first leaves the file free for the app.
			db.setVersion(6);
			db.close();
			// Called last, so the application starts only after the old data exists.
			super.onCreate();
		}
	}

	@Test
	public void costsBecomeExpenseRecordsWithTheirItems() {
		vehicle car = app().loadVehicles().get(0);
		assertEquals("Audi", car.getMake());
		List<ExpenseRecord> records = app().getExpenseRecords((int) car.getId());
		assertEquals(2, records.size());
		// Index 1 is Oil although it was inserted first, so the records come back with the later
		// 2012/06/01 Tyres record ahead of it.
		ExpenseRecord oil = records.get(1);
		// Title, total cost, date and odometer all come straight from the old title, cost, date
		// and odometer columns.
		assertEquals("Oil 45.5 2012/05/01 1200", oil.getTitle() + " " + oil.getTotalCost() + " " + oil.getDate()
				+ " " + oil.getOdometer());
		// Each old cost row also becomes one expense item.
		List<Expense> items = app().getExistingExpenseList();
		assertEquals(2, items.size());
		Expense item = items.get(0);
		// The Oil record's first expense id is item 0, which links the record to its item.
		assertEquals(item.getId(), (int) oil.getExpenseIds().get(0));
		// The old description becomes the item note, and the item lands in group 1.
		assertEquals("Oil filter 1", item.getName() + " " + item.getNote() + " " + item.getGroupId());
		// group 1 exists, so the backup export (which joins it) takes both records
		String backup = app().getCostAllData();
		assertTrue(backup.contains("\"Oil\",\"45.5\",\"2012/05/01\""));
		assertTrue(backup.contains("\"Tyres\",\"300\",\"2012/06/01\""));
		assertTrue(backup.contains("\"Expenses\""));

		// the reminders table has the columns reminders are saved with
		assertTrue(app().addReminder(new Reminder(car.getId(), "Oil", "", "2012/07/01", "10:00", 0, 0)));
		assertEquals("Oil", app().loadRemindersByVehicle(0).get(0).getReminderTitle());
	}
}
