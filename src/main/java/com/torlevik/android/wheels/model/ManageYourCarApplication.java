/*
 * Holds the app-wide state of a vehicle tracker: lists of vehicles, fillups, expenses and
 * reminders, plus the currency and unit settings, all backed by one SQLite database reached
 * through dc. onCreate reads the settings before it loads the vehicles, because every vehicle
 * object it builds copies the current units and currency. Many methods fetch db again from
 * dc.getWritableDatabase() and then run raw SQL or ContentValues inserts, updates and deletes.
 * They report results through Toasts or return values, and most catch and print exceptions. The
 * settings setters write the single settings row with sid 1 and reload the vehicles, and the
 * fillup, expense-record and reminder methods derive consumption figures, record-to-expense
 * mappings and next reminder dates.
 */
package com.torlevik.android.wheels.model;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.torlevik.android.wheels.R;
import com.torlevik.android.wheels.model.expenses.Expense;
import com.torlevik.android.wheels.model.expenses.ExpenseGroup;
import com.torlevik.android.wheels.model.expenses.ExpenseRecord;
import com.torlevik.android.wheels.model.expenses.Expenses;
import com.torlevik.android.wheels.model.expenses.ServiceCentre;
import com.torlevik.android.wheels.model.fillups.Fillup;
import com.torlevik.android.wheels.model.reminders.Reminder;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The getters hand out the field lists themselves, not copies, so a change a caller makes through
 * a returned list shows up in this shared state.
 */
public class ManageYourCarApplication extends Application {
	private ArrayList<vehicle> vehicles;
	private ArrayList<Fillup> fillups;
	private ArrayList<Expenses> expences;
	/**
	 * Created up front, unlike the other lists. loadRemindersByVehicle, addReminder and
	 * deleteReminder all change this one list object in place.
	 */
	private ArrayList<Reminder> reminders = new ArrayList<Reminder>();
	/**
	 * Built in the field initializer with this as its argument. The database handle is opened from
	 * it later, in onCreate and again in many methods.
	 */
	data dc = new data(this);
	/**
	 * Some methods, such as loadVehicles, getAllVehicles and getServiceCenters, use this handle
	 * without fetching it first, so they depend on onCreate having assigned it.
	 */
	private SQLiteDatabase db;
	/**
	 * This field and the three unit fields below cache columns of the settings row. loadVehicles
	 * and getVehiclebyID copy them onto every vehicle they build.
	 */
	private String currencyCode;
	private String ConsumptionUnits;
	private String VolumeUnits;
	private String DistanceUnits;
	/**
	 * loadVehicles swaps this for the reloaded object with the same id. It becomes null when that
	 * vehicle is no longer in the table.
	 */
	private vehicle mSelectedVehicle = null;
	/**
	 * Kept only in memory; nothing in this class stores it in the database.
	 */
	private String defaultVehicle;

	public vehicle getmSelectedVehicle() {
		return mSelectedVehicle;
	}

	public void setmSelectedVehicle(vehicle mSelectedVehicle) {
		this.mSelectedVehicle = mSelectedVehicle;
	}

	public ArrayList<Expenses> getExpences() {
		return expences;
	}

	public void setExpences(ArrayList<Expenses> expences) {
		this.expences = expences;
	}

	public ArrayList<Fillup> getFillups() {
		return fillups;
	}

	public void setFillups(ArrayList<Fillup> fillups) {
		this.fillups = fillups;
	}

	public ArrayList<vehicle> getVehicles() {
		return vehicles;
	}

	public void setVehicles(ArrayList<vehicle> vehicles) {
		this.vehicles = vehicles;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before loadVehicles, which copies these settings onto each vehicle. It opens db
		// by itself, so it does not need loadDatabase first.
		loadSettings();

		loadDatabase();
		loadVehicles();
		// Fillups and expenses start as empty lists. loadFillUpsByVehicle fills the fillup list
		// later, one vehicle at a time.
		loadFillups();
		loadExpences();

	}

	/**
	 * Only creates the empty list. saveExpence appends to it, and clearDB empties it.
	 */
	private void loadExpences() {

		this.expences = new ArrayList<Expenses>();

	}

	/**
	 * Rebuilds the vehicle list from every row of the vehicle table and returns the new list.
	 * Columns 4 to 6 are not read; the unit and currency fields come from the cached settings
	 * instead. Double.parseDouble throws when column 9, 11, 13 or 14 holds null or non-numeric
	 * text. That exception is not caught here, so the list would be left partly built and the
	 * selection left null.
	 */
	public ArrayList<vehicle> loadVehicles() {
		vehicles = new ArrayList<vehicle>();
		// the picked vehicle is kept only while it is still stored
		vehicle picked = mSelectedVehicle;
		// Cleared before the loop so that a vehicle deleted from the table leaves no selection
		// behind.
		mSelectedVehicle = null;

		Cursor cursor = db.rawQuery("select * from " + data.vehicleTableName,
				null);
		if (cursor.moveToFirst()) {
			do {
				vehicle vehicle_item = new vehicle();
				// Column 0 is the vid key. It is matched against the previously picked vehicle's
				// id below.
				int vid = cursor.getInt(0);
				vehicle_item.setId(vid);
				vehicle_item.setMake(cursor.getString(1));
				vehicle_item.setModel(cursor.getString(2));
				vehicle_item.setNote(cursor.getString(3));
				vehicle_item.setDistance(DistanceUnits);
				vehicle_item.setVolume_type(VolumeUnits);
				vehicle_item.setConsumption(ConsumptionUnits);
				vehicle_item.setCurrencycode(currencyCode);
				vehicle_item.setYear(cursor.getString(7));
				vehicle_item.setLic_plate(cursor.getString(8));
				vehicle_item.setLic_cost(Double.parseDouble(cursor.getString(9)));
				vehicle_item.setIns(cursor.getString(10));
				vehicle_item.setIns_cost(Double.parseDouble(cursor.getString(11)));
				vehicle_item.setTank_capasity(cursor.getString(12));
				vehicle_item.setPurchuse_price(Double.parseDouble(cursor.getString(13)));
				vehicle_item.setOdometer(Double.parseDouble(cursor.getString(14)));
				vehicle_item.setFuel(cursor.getString(15));
				vehicles.add(vehicle_item);
				// the vehicle picked on the home screen takes the reloaded units and currency too
				if (picked != null && picked.getId() == vid) {
					mSelectedVehicle = vehicle_item;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return vehicles;
	}

	private void loadDatabase() {
		db = dc.getWritableDatabase();
	}

	/**
	 * db.insert returns the new row id. That id is set on the object before it is added to the
	 * list, so the list and the table agree without a reload. Any exception is printed and
	 * swallowed.
	 */
	public void addVehicle(vehicle newVehicle) {
		assert (newVehicle != null);
		db = dc.getWritableDatabase();
		try {

			Log.v("app", vehicles.size() + "");
			ContentValues contentValues = vehicle.getContentValues(newVehicle);
			long id = db.insert(data.vehicleTableName, null, contentValues);
			newVehicle.setId(id);
			vehicles.add(newVehicle);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * Updates the row whose vid matches and returns the number of rows changed. Exactly 1 shows
	 * the updated toast with the make; any other count, such as 0 for an unknown id, shows the
	 * not-saved toast. The in-memory vehicle list is not changed.
	 */
	public int updateVehicle(vehicle vehi) {
		ContentValues contentValues = vehicle.getContentValues(vehi);
		String whereClause = String.format("%s = ?",
				"vid");
		int success = db.update(data.vehicleTableName, contentValues,
				whereClause, new String[] { vehi.getId() + "" });
		if (success == 1) {
			Toast.makeText(
					this,
					getResources().getString(R.string.addvehicle_updated)
							+ vehi.getMake(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.addvehicle_not_saved),
					Toast.LENGTH_SHORT).show();
		}
		return success;
	}

	/**
	 * Returns a cursor already moved to its first row. The caller owns the cursor and has to close
	 * it.
	 */
	public Cursor getAllVehicles() {

		Cursor cursor = db.rawQuery("Select * from " + data.vehicleTableName,
				null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * The columns are filled by name. After the insert, the new row id is stored on the fillup.
	 * Any exception makes the result false and shows a long toast with the exception message.
	 */
	public boolean savefill(Fillup fillup) {
		boolean saved = true;
		try {
			assert (fillup != null);
			ContentValues contentValues = new ContentValues();
			contentValues.put("vid", fillup.getVid());
			contentValues.put("date", fillup.getDate());
			contentValues.put("odometer",
					fillup.getOdometer());
			contentValues.put("volume",
					fillup.getVolume());
			contentValues.put("unitprice",
					fillup.getUnitprice());
			contentValues.put("totalPrice",
					fillup.getTotalprice());
			contentValues.put("fullTank",
					fillup.getFulltank());
			contentValues.put("note", fillup.getNote());
			long rid = db.insert(data.FillupTableName, null, contentValues);
			fillup.setId(rid);
			// reload the vehicle's fillups so the list includes the new one
			loadFillUpsByVehicle(fillup.getVid());
		} catch (Exception e) {
			e.printStackTrace();
			saved = false;
			Toast.makeText(this, "error :" + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

		return saved;
	}

	public void loadFillups() {
		fillups = new ArrayList<Fillup>();
	}

	/**
	 * Reads one vehicle's fillups oldest first, ordered by date, then odometer, then fid. For each
	 * it computes the distance since the previous fillup and a consumption figure. It then refills
	 * the shared fillups list newest first and returns that same list object.
	 */
	public ArrayList<Fillup> loadFillUpsByVehicle(long id) {
		db = dc.getWritableDatabase();
		
		ArrayList<Fillup> tempFillups= new ArrayList<Fillup>();

		Cursor cursor = db.rawQuery("Select * from " + data.FillupTableName
				+ " where vid =? order by date, odometer, fid",
				new String[] { String.valueOf(id) });

		// Clears the list that getFillups returns. Anyone holding that list sees it emptied and
		// then refilled.
		fillups.clear();
		// -1 means there is no previous reading yet, so the first row gets a difference of 0.
		double lastodometer = -1;
		// odometer adds up the distance covered up to and including the current row. volumeTotal
		// adds up the volume of the earlier rows only.
		double odometer = 0;
		double volumeTotal = 0;
		boolean isPreviousFullTank = false;

		if (cursor.moveToFirst()) {
			do {
				Fillup fillup = new Fillup();
				fillup.setId(cursor.getInt(0));
				fillup.setVid(cursor.getInt(1));
				fillup.setDate(cursor.getString(2));
				// Column 3 is read as an int before it becomes a string, so any fractional part of
				// the reading is dropped.
				fillup.setOdometer(cursor.getInt(3) + "");
				fillup.setVolume(cursor.getString(4));

				fillup.setUnitprice(DecimalPoints.gettwoDecimalDoubleValue(cursor
						.getString(5)));

				fillup.setTotalprice(DecimalPoints.gettwoDecimalDoubleValue(cursor
						.getString(6)));
				fillup.setNote(cursor.getString(8));
				// The full-tank text must not be null, because it is compared with "true",
				// ignoring case, further down.
				String fullTank = cursor.getString(7);
				fillup.setFulltank(fullTank);
				
				double odometerDiff = 0;
				if (lastodometer == -1) {
					odometerDiff = 0;
				} else {
					odometerDiff = DecimalPoints.gettwoDecimalDoubleValue(fillup.getOdometer())
							- lastodometer;

				}
				// A reading lower than the previous one still counts as positive distance. For
				// example, 1000 followed by 950 gives 50.
				if (odometerDiff < 0) {
					odometerDiff = 0 - odometerDiff;
				}
				odometer += odometerDiff;
				
			
				fillup.setOdometerdif(odometerDiff);
				// Running figure: total distance divided by the volume of all earlier fillups.
				// Example with readings 1000, 1300, 1700 and volumes 20, 25, 30: the second row
				// gives 300/20 = 15.00, and the third gives 700/45 = 15.56.
				double consumption = odometer / volumeTotal;
				boolean thisISFullTank =fullTank.equalsIgnoreCase("true");
				// two full tanks in a row give the exact consumption for this leg
				if (isPreviousFullTank && thisISFullTank) {
					// Uses this fillup's own distance and volume. In the example above, if the
					// second and third rows are both full tanks, the third becomes 400/30 = 13.33
					// instead of 15.56.
					consumption = odometerDiff
							/ DecimalPoints.gettwoDecimalDoubleValue(fillup.getVolume());
				}

				// Exactly zero happens when no distance has been covered but some volume was
				// recorded earlier. Two fillups at the same reading give 0/20, for example. That
				// case is stored as the text "00.00".
				if (consumption==0) {
					fillup.setConsumptionValue("00.00");
				} else {

					fillup.setConsumptionValue(DecimalPoints.gettwoDecimalStringValue(consumption));
				}
				isPreviousFullTank = thisISFullTank;
				// Added only after the consumption is computed, so a fillup's own volume never
				// counts in its own running figure.
				volumeTotal += DecimalPoints.gettwoDecimalDoubleValue(fillup.getVolume());
				lastodometer = DecimalPoints.gettwoDecimalDoubleValue(fillup.getOdometer());
				tempFillups.add(fillup);
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		// newest fillup first
		for(int fillupcount=tempFillups.size()-1;fillupcount>=0;fillupcount--){
			Fillup fillup=tempFillups.get(fillupcount);
			fillups.add(fillup);
		}
		return fillups;
	}

	/**
	 * Returns the vid of the first vehicle whose make and model match, or 0 when none does.
	 * String.valueOf turns a null argument into the text "null".
	 */
	public int getVehicleId(String make, String model) {
		int id = 0;
		db = dc.getWritableDatabase();
		Cursor cursor = db.rawQuery("Select * from " + data.vehicleTableName
				+ " where vmake = ? and model = ?",
				new String[] { String.valueOf(make), String.valueOf(model) });
		if (cursor.moveToFirst()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}
	/**
	 * Same lookup as the two-argument form, but the note must match as well.
	 */
	public int getVehicleId(String make,String model,String note) {
		int id = 0;
		db = dc.getWritableDatabase();
		Cursor cursor = db.rawQuery("Select * from " + data.vehicleTableName
				+ " where vmake = ? and model = ? and note = ?",
				new String[] { String.valueOf(make), String.valueOf(model), String.valueOf(note) });
		if (cursor.moveToFirst()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}

	/**
	 * Inserts the expense, stores the new row id on it, and appends it to the shared expences
	 * list. Exceptions are printed and not rethrown.
	 */
	public boolean saveExpence(Expenses expence) {
		boolean saved = true;

		try {
			ContentValues contentValues = Expenses.getContentValues(expence);
			db = dc.getWritableDatabase();
			long id = db.insert(data.ExpenceTableName, null, contentValues);
			expence.setlExpenceId(id);
			expences.add(expence);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return saved;
	}

	/**
	 * Deletes in this order: the vehicle's fillups, the vehicle row, then each of its expense
	 * records together with that record's mappings. Reminders, expense items, service centres and
	 * the in-memory vehicle list are left as they are.
	 */
	public void deleteVehicle(vehicle vehi) {
		try {
			db = dc.getWritableDatabase();

			db.delete(data.FillupTableName, "vid = ?",
					new String[] { vehi.getId() + ""});
			db.delete(data.vehicleTableName, "vid = ?",
					new String[] { vehi.getId() + "" });
			Cursor crExpenseRecords=db.rawQuery("Select _id from expenseRecords where vId = ?", new String[]{""+vehi.getId()});
			if (crExpenseRecords.moveToFirst()) {
				do {
					// The same id serves as rId in the mapping table and as _Id in the records
					// table.
					String[] whereArgs=new String[] { "" + crExpenseRecords.getInt(0) };
					db.delete("expensesMapping", "rId = ?",   whereArgs);
					db.delete("expenseRecords", "_Id = ?",   whereArgs);
				} while (crExpenseRecords.moveToNext());
			}
			crExpenseRecords.close();
			Toast.makeText(this, "Vehicle Deleted", Toast.LENGTH_SHORT).show();
			
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Builds the vehicle part of a text export. It starts with the heading "## vehicles" and adds
	 * whatever Backups.getVehicleData returns for each row.
	 */
	public String getVehicleAllData() {
		String sdata = "## vehicles"+"\n";
		db = dc.getWritableDatabase();

		Cursor cursor = db.rawQuery("select * from " + data.vehicleTableName,
				null);
		if (cursor.moveToFirst()) {
			do {
				sdata += Backups.getVehicleData(cursor);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return sdata;
	}

	/**
	 * Each fillup row also carries its vehicle's vmake, model and note. Because of the inner join,
	 * fillups whose vehicle row is missing are left out of the export.
	 */
	public String getFillupsAllData() {
		String sdata = "## fillups"+"\n";
		Cursor cursor2 = db.rawQuery(
				"select  f.*,v.vmake,v.model,v.note from fillups f inner join vehicles v on v.vid = f.vid", null);
		if (cursor2.moveToFirst()) {
			do {
				sdata += Backups.getFillupData(cursor2);
			} while (cursor2.moveToNext());
		}
		cursor2.close();
		return sdata;
	}

	/**
	 * Produces one row per mapping, joining the record, the expense item, its group and the
	 * vehicle. The left join keeps records that have no matching service centre, with null centre
	 * columns. A record linked to several items appears once for each item. On an exception, the
	 * heading and any rows already added are returned.
	 */
	public String getCostAllData() {
		String sdata = "## expenses"+"\n";
		try {
			Cursor cursor3 = db
					.rawQuery(
							"select r.*,e.*,g.*,c.*,v.vmake,v.model,v.note from expensesMapping m inner join expenseRecords r on r._id = rId inner join expenses "
									+ "e on e._id = m.eId inner join expenseGroups g on g._id = e.gId inner join vehicles v on v.vid = r.vId left join serviceCentres c on r.serviceCentreId = c._id",
							null);
			if (cursor3.moveToFirst()) {
				do {
					sdata += Backups.getExpenseData(cursor3);
				} while (cursor3.moveToNext());

			}
			cursor3.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return sdata;
	}

	/**
	 * Updates by fid and returns true only when at least one row changed. The shared fillups list
	 * is not refreshed here.
	 */
	public boolean updatefill(Fillup selectedFillup) {
		boolean isSuccess = false;
		try {
			ContentValues cvUpdateExp = Fillup
					.getContentValues(selectedFillup);
			db = dc.getWritableDatabase();
			String where = "fid = ?";
			int noOfExpenseRecordAffected = db.update(data.FillupTableName,
					cvUpdateExp, where,
					new String[] { selectedFillup.getId() + "" });
			if (noOfExpenseRecordAffected > 0) {
				isSuccess = true;
			} else {
				Toast.makeText(this, "No Fillup updated", Toast.LENGTH_SHORT)
						.show();
				isSuccess = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * The cached field is set before the write, so it changes even if the write fails. Vehicles
	 * are reloaded only when exactly one settings row was updated; that reload copies the new code
	 * onto every vehicle object. The other three setters follow the same pattern.
	 */
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
		try {
			db = dc.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("currency", currencyCode);
			long effected = db.update("settings", cv, "sid = ?",
					new String[] { "1" });
			if (effected == 1) {
				Toast.makeText(this, "Currency code updated", Toast.LENGTH_SHORT)
						.show();
				loadVehicles();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * Reads the first settings row: column 1 is currency, 2 distance, 3 consumption and 4 volume.
	 * When the table is empty, the cached fields keep their previous values, which are null at
	 * startup.
	 */
	public void loadSettings() {
		try {
			db = dc.getWritableDatabase();
			Cursor cv = db.rawQuery("Select * from settings", null);
			if (cv.moveToFirst()) {
				currencyCode = cv.getString(1);
				DistanceUnits = cv.getString(2);
				ConsumptionUnits = cv.getString(3);
				VolumeUnits = cv.getString(4);
			}
			cv.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same pattern as setCurrencyCode, writing the distance column.
	 */
	public void setDistanceUnits(String dist) {
		DistanceUnits = dist;
		try {
			db = dc.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("distance", DistanceUnits);
			long effected = db.update("settings", cv, "sid = ?",
					new String[] { "1" });
			if (effected == 1) {
				Toast.makeText(this, "Distance unit updated",
						Toast.LENGTH_SHORT).show();
				loadVehicles();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other getters, this one reads the distance column from the table again on every
	 * call. It then returns the value as converted by a throwaway vehicle's setDistance and
	 * getDistanceUnits.
	 */
	public String getDistanceUnits() {
		try {
			db = dc.getWritableDatabase();
			Cursor cv = db.rawQuery("Select * from settings", null);
			if (cv.moveToFirst()) {
				DistanceUnits = cv.getString(2);
			}
			cv.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		vehicle vh = new vehicle();
		vh.setDistance(DistanceUnits);
		return vh.getDistanceUnits();
	}

	/**
	 * Same pattern as setCurrencyCode, writing the consumption column.
	 */
	public void setConsumptionUnits(String cons) {
		ConsumptionUnits = cons;
		try {
			db = dc.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("consumption", ConsumptionUnits);
			long effected = db.update("settings", cv, "sid = ?",
					new String[] { "1" });
			if (effected == 1) {
				Toast.makeText(this, "Consumption unit updated",
						Toast.LENGTH_SHORT).show();
				loadVehicles();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pattern as setCurrencyCode, writing the volumeunit column.
	 */
	public void setVolumeUnits(String vUnits) {
		this.VolumeUnits = vUnits;
		try {
			db = dc.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("volumeunit", VolumeUnits);
			long effected = db.update("settings", cv, "sid = ?",
					new String[] { "1" });
			if (effected == 1) {
				Toast.makeText(this, "Volume unit updated", Toast.LENGTH_SHORT)
						.show();
				loadVehicles();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the cached value only; the table is not read again.
	 */
	public String getConsumptionUnits() {
		return ConsumptionUnits;
	}

	public String getVolumeUnits() {
		return VolumeUnits;
	}

	public void clearDB() {
		try {
			db = dc.getWritableDatabase();
			// The three lists must already exist, which onCreate ensures. If one were null, the
			// exception would be caught before any table is touched.
			vehicles.clear();
			fillups.clear();
			expences.clear();
			// The in-memory lists are cleared first. Each "> 0" condition matches every row with a
			// positive id. Settings, reminders and expense group 1, which AddNewExpense puts every
			// item in, are kept.
			db.delete(data.FillupTableName, "fid > ?", new String[] { "0" });
			db.delete(data.vehicleTableName, "vid > ?", new String[] { "0" });
			db.delete("expenseRecords", "_id > ?", new String[] { "0" });
			db.delete("expenseGroups", "_id > ?", new String[] { "1" });
			db.delete("expenses", "_id > ?", new String[] { "0" });
			db.delete("expensesMapping", "eId > ?", new String[] { "0" });
			db.delete("serviceCentres", "_id > ?", new String[] { "0" });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes one fillup by fid and shows a toast only when a row was removed. The shared fillups
	 * list is not updated, so callers reload it through loadFillUpsByVehicle.
	 */
	public void deleteSelectedFillFromDatabase(int fillupId) {
		try {

			db = dc.getWritableDatabase();
			String where = "fid = ?";
			if (db.delete(data.FillupTableName, where, new String[] { fillupId + "" }) > 0) {
				Toast.makeText(getApplicationContext(), "Delete succeeded",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Delete unsucceeded : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Takes the row with the highest fid for the vehicle, which is the most recently inserted one,
	 * not necessarily the latest date. Returns null when the vehicle has no fillups or when any
	 * read or parse fails. Note, distance difference and consumption are not filled in.
	 */
	public Fillup lastFillDetails(long id) {

		Fillup fillup = null;
		try {
			db = dc.getWritableDatabase();
			Cursor cursor = db.rawQuery("Select * from "
					+ data.FillupTableName + " where vid = " + id
					+ " order by fid desc", null);
			if (cursor.moveToFirst()) {

				fillup = new Fillup();
				fillup.setId(cursor.getInt(0));
				fillup.setVid(cursor.getInt(1));
				fillup.setDate(cursor.getString(2));

				fillup.setOdometer(cursor.getString(3));
				fillup.setVolume(cursor.getString(4));
				fillup.setUnitprice(Double.parseDouble(cursor
						.getString(5)));
				fillup.setTotalprice(Double.parseDouble(cursor
						.getString(6)));
				String fullTank = cursor.getString(7);
				fillup.setFulltank(fullTank);
			}
		} catch (Exception e) {
		}
		return fillup;
	}

	/**
	 * Clears the shared reminders list, then refills it from the reminders table, reading each
	 * column by name. On an exception, the message is logged through CreateLogs and the list is
	 * returned as far as it got.
	 */
	public ArrayList<Reminder> loadRemindersByVehicle(long id) {
	
		try {
			reminders.clear();
			
			
			db = dc.getWritableDatabase();
			Cursor c = db.query(data.RemindersTableName, new String[] { "rid",
					"vid", "date", "time", "title", "description", "period",
					"vibrate", "tone", "auto_fill" }, null, null, null, null,
					null);
			if (c.moveToFirst()) {
				do {
					Reminder reminder = new Reminder();					
					reminder.setId(c.getLong(c.getColumnIndex("rid")));
					reminder.setVid(c.getLong(c.getColumnIndex("vid")));
					reminder.setReminderDate(c.getString(c.getColumnIndex("date")));
					reminder.setReminderTime(c.getString(c.getColumnIndex("time")));
					reminder.setReminderTitle(c.getString(c.getColumnIndex("title")));
					reminder.setReminderDesc(c.getString(c.getColumnIndex("description")));
					reminder.setReminderPeriod(c.getInt(c.getColumnIndex("period")));
					reminder.setVibrate(c.getString(c.getColumnIndex("vibrate")));
					reminder.setTone(c.getString(c.getColumnIndex("tone")));					
					reminders.add(reminder);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
			CreateLogs.newLog(e.getLocalizedMessage());
		}
		return reminders;
	}

	/**
	 * Returns true only when the insert gives a positive row id. That id is then set on the
	 * reminder, and the reminder is appended to the shared list.
	 */
	public boolean addReminder(Reminder r) {

		try {
			db = dc.getWritableDatabase();
			
			ContentValues cvReminder = Reminder.getContentValues(r);
			long id = db.insert("reminders", null, cvReminder);
			if (id > 0) {
				r.setId(id);
				reminders.add(r);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Moves a reminder's date forward by its period code: 1 is a day, 2 a week, 3 one month, 4
	 * three months, 5 six months, 6 a year, 7 two years. Code 0 deletes the reminder row, passing
	 * -1 so the in-memory list is left alone. Any other code leaves all offsets at 0.
	 */
	public void rearrangeTime(Reminder rem) {
		try {
			int days = 0, months = 0, years = 0;
		
			switch (rem.getReminderPeriod()) {
			case 0:
				deleteReminder(rem.getId(), -1);
				break;
			case 1:
				days = 1;
				break;
			case 2:
				days = 7;
				break;
			case 3:
				months = 1;
				break;
			case 4:
				months = 3;
				break;
			case 5:
				months = 6;
				break;
			case 6:
				years = 1;
				break;
			case 7:
				years = 2;
				break;
			}
			Calendar c = Calendar.getInstance();
			c.setTime(Dates.parseDate(rem.getReminderDate()));
			// Only one offset is nonzero for any code, so the order of these adds does not matter.
			// Calendar clamps month ends: 31 January plus one month gives the last day of
			// February.
			c.add(Calendar.DATE, days);
			c.add(Calendar.MONTH, months);
			c.add(Calendar.YEAR, years);
			// Formatted back with Dates.sdf and written through updateReminder, which matches on
			// the reminder's id.
			rem.setReminderDate(Dates.sdf.format(c.getTime()));
			updateReminder(rem);
		} catch (Exception e) {
			Log.v("not deleted", e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * A position of 0 or more also removes that index from the shared list; -1 leaves the list
	 * alone. The result is true when at least one row was deleted. It is false after an exception,
	 * because ok stays at -1.
	 */
	public Boolean deleteReminder(long id, int position) {
		int ok = -1;
		try {
			db = dc.getWritableDatabase();
			ok = db.delete(data.RemindersTableName, "rid = ?", new String[] { id + "" });
			if (position >= 0) {
				reminders.remove(position);
			}
		} catch (Exception e) {
			Log.v("not deleted", e.getLocalizedMessage());
			e.printStackTrace();
		}
		return ok > 0;
	}

	/**
	 * Returns true when at least one row with this rid was updated. The shared reminders list is
	 * not touched.
	 */
	public boolean updateReminder(Reminder newReminder) {
		try {
			db = dc.getWritableDatabase();
			int ok = db.update(data.RemindersTableName,
					Reminder.getContentValues(newReminder), "rid = ?", new String[] { newReminder
							.getId() + "" });
			if (ok > 0) {
				return true;
			}
		} catch (Exception e) {
			Log.v("not deleted", e.getLocalizedMessage());
			e.printStackTrace();
		}
		return false;
	}

	public CharSequence getDefaultVehicle() {

		return defaultVehicle;
	}

	public void setDefaultVehicle(String vehi) {
		defaultVehicle = vehi;
	}

	/**
	 * Uses the same column mapping as loadVehicles for a single vid. Returns null when no row
	 * matches or when any read or parse fails, because the exception is swallowed.
	 */
	public vehicle getVehiclebyID(int vehicleId) {

		vehicle vehicle_item = null;
		try {
			Cursor cursor = db.rawQuery("Select * from " + data.vehicleTableName
					+ " where vid=?", new String[] { vehicleId + "" });
			if (cursor.moveToFirst()) {
				vehicle_item = new vehicle();
				int vid = cursor.getInt(0);
				vehicle_item.setId(vid);
				vehicle_item.setMake(cursor.getString(1));
				vehicle_item.setModel(cursor.getString(2));
				vehicle_item.setNote(cursor.getString(3));
				vehicle_item.setDistance(DistanceUnits);
				vehicle_item.setVolume_type(VolumeUnits);
				vehicle_item.setConsumption(ConsumptionUnits);
				vehicle_item.setCurrencycode(currencyCode);
				vehicle_item.setYear(cursor.getString(7));
				vehicle_item.setLic_plate(cursor.getString(8));
				vehicle_item.setLic_cost(Double.parseDouble(cursor
						.getString(9)));
				vehicle_item.setIns(cursor.getString(10));
				vehicle_item.setIns_cost(Double.parseDouble(cursor
						.getString(11)));
				vehicle_item.setTank_capasity(cursor.getString(12));
				vehicle_item.setPurchuse_price(Double.parseDouble(cursor
						.getString(13)));
				vehicle_item.setOdometer(Double.parseDouble(cursor
						.getString(14)));
				vehicle_item.setFuel(cursor.getString(15));
				
			}
			cursor.close();
		} catch (Exception e) {
		}
		return vehicle_item;
	}

	/**
	 * Maps every row of the expenses table through Expense.getInstance.
	 */
	public ArrayList<Expense> getExistingExpenseList() {
		ArrayList<Expense> list = new ArrayList<Expense>();
		db = dc.getWritableDatabase();
		Cursor c = db.rawQuery("Select * from expenses", null);
		if (c.moveToFirst()) {
			do {
				list.add(Expense.getInstance(c));
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}

	/**
	 * For an update, id holds the number of changed rows; for an insert, it holds the new row id.
	 * In both cases a value above 0 means success. A failed insert returns -1, so the result is
	 * false.
	 */
	public boolean saveExpenseItem(Expense expense, boolean isUpdate) {
		db = dc.getWritableDatabase();
		long id = 0;
		try {
			if (isUpdate) {
				id = db.update("expenses", Expense.getContentValues(expense),
						"_id = ?",
						new String[] { "" + expense.getId() });
			} else {
				id = db.insert("expenses", null, Expense.getContentValues(expense));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id > 0;
	}

	/**
	 * Refuses to delete while any mapping row still points at this expense item. Otherwise it
	 * deletes the item by _id and reports the outcome in a toast.
	 */
	public void deleteExpense(int id) {
		db = dc.getWritableDatabase();
		Cursor c = db.rawQuery("select * from expensesMapping where eId = " + id, null);
		if (c.moveToFirst()) {
			Toast.makeText(this,
					"This expense item used in your expense records. please change them and try again..", Toast.LENGTH_LONG).show();
		} else {
			int rows = db.delete("expenses", "_id= ?",
					new String[] { id + "" });
			if (rows > 0) {
				Toast.makeText(this, "Expense item Deleted..",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "Expense item..", Toast.LENGTH_LONG).show();
			}
		}
		c.close();
	}

	/**
	 * Returns the first item whose name and note both match, or null when none does.
	 */
	public Expense getExpenseItemExist(String name, String note) {
		Cursor c = db.rawQuery("select * from expenses where name = ? and note = ?",
				new String[] { name, note });
		if (c.moveToFirst()) {
			return Expense.getInstance(c);
		}
		return null;
	}

	/**
	 * Returns the vehicle's records that are mapped to the given expense item. Each one gets the
	 * full list of item ids it is mapped to, read by a second query per record.
	 */
	public ArrayList<ExpenseRecord> getExpenseRecordsByExpenseIdAndVehicle(
			int ExpenseID, int VehicleID) {
		ArrayList<ExpenseRecord> expenseRecords = new ArrayList<ExpenseRecord>();
		db = dc.getWritableDatabase();

		Log.v("e", ExpenseID + "");
		Log.v("v", VehicleID + "");
		try {
			String sql = "Select r.* from expenseRecords r inner join expensesMapping m on m.rid = r._id where m.eid = "
					+ ExpenseID + " and r.vid = " + VehicleID;
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				do {
					ExpenseRecord er = ExpenseRecord.getInstance(cursor);
					Cursor cursorMappings = db.rawQuery(
							"Select eId from expensesMapping where rId =?",
							new String[] { "" + er.getId() });
					ArrayList<Integer> ids = new ArrayList<Integer>();
					if (cursorMappings.moveToFirst()) {
						ids.clear();
						do {
							ids.add(cursorMappings.getInt(0));
						} while (cursorMappings.moveToNext());
					} else {
						er.setTitle("Select Expenses");
					}
					er.setExpenseIds(ids);
					expenseRecords.add(er);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return expenseRecords;
	}

	/**
	 * Returns all of a vehicle's records, newest date first, with ties broken by the higher _id
	 * first. Each record gets the ids of the items it is mapped to.
	 */
	public ArrayList<ExpenseRecord> getExpenseRecords(int VehicleID) {
		ArrayList<ExpenseRecord> expenseRecords = new ArrayList<ExpenseRecord>();
		db = dc.getWritableDatabase();
		try {
			Cursor cursor = db.rawQuery(
					"Select * from expenseRecords where vid = " + VehicleID
							+ " order by date desc, _id desc", null);
			if (cursor.moveToFirst()) {
				do {
					ExpenseRecord er = ExpenseRecord.getInstance(cursor);
					Cursor cursorMappings = db.rawQuery(
							"Select eId from expensesMapping where rId =?",
							new String[] { "" + er.getId() });
					ArrayList<Integer> ids = new ArrayList<Integer>();
					if (cursorMappings.moveToFirst()) {
						ids.clear();
						do {
							ids.add(cursorMappings.getInt(0));
						} while (cursorMappings.moveToNext());
					} else {
						// A record with no mapping rows gets the placeholder title and an empty id
						// list.
						er.setTitle("Select Expenses");
					}
					cursorMappings.close();
					er.setExpenseIds(ids);
					expenseRecords.add(er);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return expenseRecords;
	}

	/**
	 * Writes the record, then inserts one mapping row per expense id. On update, id is the
	 * record's own id. On insert, it is the new row id. Exceptions are swallowed, and the result
	 * depends only on id.
	 */
	public boolean saveExpenseRecord(ExpenseRecord er, boolean isUpdate) {

		long id = 0;
		db = dc.getWritableDatabase();
		try {

			if (isUpdate) {
				// on update the mappings are dropped and rewritten below
				if (db.update("expenseRecords",
						ExpenseRecord.getContentValues(er), "_id = ?",
						new String[] { er.getId() + "" }) > 0) {
					db.delete("expensesMapping", "rId = ?", new String[] { er.getId() + ""	});
				}
				id = er.getId();
			} else {
				id = db.insert("expenseRecords", null, ExpenseRecord.getContentValues(er));
				Log.v("Exp id", id + "");
			}
			// A repeated id in the list produces a repeated mapping row.
			for (int expenseId : er.getExpenseIds()) {
				Log.v("Exp id", expenseId + "");
				ContentValues cv = new ContentValues();
				cv.put("eId", expenseId);
				cv.put("rId", id);
				db.insert("expensesMapping", null, cv);
			}
		} catch (Exception e) {

		}
		return id > 0;
	}

	/**
	 * The record is deleted first. Its mappings are deleted only when that succeeded. The success
	 * toast appears only when both deletes removed rows, so a record with no mappings is removed
	 * without a toast.
	 */
	public void deleteSelectedExpenseFromDatabase(int recordId) {
		try {

			db = dc.getWritableDatabase();
			String where = "_id = ?";
			if (db.delete("expenseRecords", where, new String[] { recordId + "" }) > 0) {

				if (db.delete("expensesMapping", "rId = ?", new String[] { recordId + "" }) > 0) {
					Toast.makeText(getApplicationContext(), "Delete succeeded",
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Delete unsucceeded : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Returns every service centre. When an error occurs, it returns the centres read so far.
	 */
	public ArrayList<ServiceCentre> getServiceCenters() {
		ArrayList<ServiceCentre> centers = new ArrayList<ServiceCentre>();
		try {
			Cursor c = db.rawQuery("Select * from serviceCentres", null);
			if (c.moveToFirst()) {
				do {
					centers.add(ServiceCentre.getInstance(c));
				} while (c.moveToNext());
			}
		} catch (Exception e) {
		}
		return centers;
	}

	/**
	 * Uses the same success rule as saveExpenseItem. There is no try block here, so database
	 * exceptions reach the caller.
	 */
	public boolean saveServiceCentre(ServiceCentre serviceCenter,
			boolean isUpdate) {
		long id = 0;
		if (isUpdate) {
			id = db
					.update("serviceCentres",
							ServiceCentre.getContentValues(serviceCenter),
							"_id = ?",
							new String[] { serviceCenter.getId() + "" });
		} else {
			id = db.insert("serviceCentres", null,
					ServiceCentre.getContentValues(serviceCenter));
		}
		return id > 0;
	}

	/**
	 * Refuses to delete while any expense record refers to this centre through serviceCentreId.
	 */
	public void deleteServiceCentre(int id) {
		db = dc.getWritableDatabase();
		
		Cursor c = db.rawQuery("select * from expenseRecords where serviceCentreId = "
				+ id, null);
		if (c.moveToFirst()) {
			Toast.makeText(
					this,
					"This service centre still used in your expense records. please change them and try again..",Toast.LENGTH_LONG).show();
		} else {
			int rows = db.delete("serviceCentres",
					"_id= ?",
					new String[] { id + "" });
			if (rows > 0) {
				Toast.makeText(this, "Service centre Deleted..",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "Service centre not Deleted..",
						Toast.LENGTH_LONG).show();
			}
		}
		c.close();
	}

	/**
	 * Find-or-create by name and note. An existing row's id is reused; otherwise saveExpenseGroup
	 * inserts the group, and a blank name leaves the id at 0 with no row written.
	 */
	public ExpenseGroup saveExpenseGroupIfNotExist(ExpenseGroup grp) {
		Cursor chkGrup = db.rawQuery("Select * from expenseGroups"
				+ " where name = ? and note = ?",
				new String[] { grp.getName(), grp.getNote() });
		if (chkGrup.moveToFirst()) {
			grp.setId(chkGrup.getInt(0));
		} else{
			grp.setId((int) saveExpenseGroup(grp, false));
		}
		return grp;
	}

	/**
	 * A name that is empty after trimming returns 0 without writing. With isUpdate true, nothing
	 * is written and 0 is returned.
	 */
	private long saveExpenseGroup(ExpenseGroup grp, boolean isUpdate) {
	
		db = dc.getWritableDatabase();
		if (grp.getName().trim().equals("")) {
			return 0;
		} else {
			
			if (!isUpdate) {
				return db.insert("expenseGroups", null, ExpenseGroup.getContentvalues(grp));
			}
		}
		
		return 0;
	}

	/**
	 * Find-or-create for expense items by name and note. The new row id from the insert is cast to
	 * int before it is stored.
	 */
	public Expense saveExpenseIfNotExist(Expense exp) {
		Cursor chkExpense = db.rawQuery("Select * from expenses"
				+ " where name = ? and note = ?",
				new String[] { exp.getName(), exp.getNote() });
		if (chkExpense.moveToFirst()) {
			exp.setId(chkExpense.getInt(0));
		} else {
			exp.setId((int) db.insert("expenses", null,
					Expense.getContentValues(exp)));
		}
		chkExpense.close();
		return exp;
	}

	/**
	 * A blank name sets the id to 0 and writes nothing. Otherwise the centre is found by name and
	 * address, or inserted.
	 */
	public ServiceCentre saveServiceCentreIfNotExist(ServiceCentre serviceCenter) {
		if (serviceCenter.getName().trim().equals("")) {
			serviceCenter.setId(0);
		} else {
			Cursor chkServiceCentre = db.rawQuery("Select * from serviceCentres"
					+ " where name = ? and address = ?",
					new String[] { serviceCenter.getName(),
							serviceCenter.getAddress() });
			if (chkServiceCentre.moveToFirst()) {
				serviceCenter.setId(chkServiceCentre.getInt(0));
			} else {
				serviceCenter.setId((int) db.insert("serviceCentres", null,
						ServiceCentre.getContentValues(serviceCenter)));
			}
		}
		return serviceCenter;
	}

	/**
	 * A record is identified by vehicle, odometer, title and date together. When it already
	 * exists, its current item ids plus expenseId are saved as an update, which drops and rewrites
	 * the mappings. For example, a record mapped to 3, given 5, ends up mapped to 3 and 5.
	 * Otherwise the given record is inserted with the ids it already carries.
	 */
	public void saveExpenceRecordIfNotExist(ExpenseRecord record,
			int expenseId) {
		// expense record query

		Cursor chkExpenseRecord = db.rawQuery("Select * from expenseRecords"
				+ " where vId = ? and odometer = ? and "
				+ "title = ? and date = ?", new String[] {
				record.getVehicleId() + "", record.getOdometer(),
				record.getTitle(), record.getDate() });
		if (chkExpenseRecord.moveToFirst()) {
			ExpenseRecord instance = ExpenseRecord
					.getInstance(chkExpenseRecord);
			Cursor cursorMappings = db.rawQuery(
					"Select eId from expensesMapping where rId =?",
					new String[] { "" + instance.getId() });
			ArrayList<Integer> ids = new ArrayList<Integer>();
			if (cursorMappings.moveToFirst()) {
				ids.clear();
				do {
					ids.add(cursorMappings.getInt(0));
				} while (cursorMappings.moveToNext());
			}
			ids.add(expenseId);
			instance.setExpenseIds(ids);
			saveExpenseRecord(instance, true);
		} else {
			saveExpenseRecord(record, false);
		}

	}

	/**
	 * Always inserts a new record. It then finds or creates the expense item and links the two
	 * with one mapping row.
	 */
	public void saveFuelLogExpence(Expense ex, ExpenseRecord er) {
		long idRecord = db.insert("expenseRecords", null,
				ExpenseRecord.getContentValues(er));
		Expense expense = saveExpenseIfNotExist(ex);
		ContentValues cvExpenseMapping = new ContentValues();
		cvExpenseMapping.put("eId",
				expense.getId());
		cvExpenseMapping.put("rId", (int) idRecord);
		db.insert("expensesMapping", null, cvExpenseMapping);
	}

	/**
	 * Builds reminders for expense items that are due. For each item, the query is ordered by
	 * longdate descending, and only the first row is used: the most recent record mapped to that
	 * item, across all vehicles. Reminder.getInstance turns that row into a reminder, using the
	 * months argument.
	 */
	public ArrayList<Reminder> loadAllDueExpenses(int months) {
	  
		ArrayList<Expense> expenses = getExistingExpenseList();
		ArrayList<Reminder> list = new ArrayList<Reminder>();
		
		// The selected columns give the vehicle make and model, the record's date, odometer and
		// longdate, the item's name and its month and distance reminder settings, and the item and
		// vehicle ids.
		String sql = "select v.vmake,v.model,r.date,r.odometer,r.longdate,e.name,e.monthreminder,e.distancereminder,e._id,v.vid from "
				+ "expensesMapping"
				+ " m inner join "
				+ "expenseRecords"
				+ " r on r._id = m.rID inner join "
				+ "expenses"
				+ " e on e._id = m.eId inner join "
				+ "vehicles"
				+ " v on v.vid = r.vid where m."
				+ "eid"
				+ " = ? order by r.longdate desc";
		for (Expense e : expenses) {
			Cursor c = db.rawQuery(sql, new String[] { "" + e.getId() });
			if (c.moveToFirst()) {
				Reminder reminder = Reminder.getInstance(c, months);
				if (reminder.isOnRemind()) {
					list.add(reminder);
				}

			}
		}
		Cursor c = db.rawQuery(sql, null);
		if (c.moveToFirst()) {
			do {
				Reminder reminder = Reminder.getInstance(c, months);
				if (reminder.isOnRemind()) {
					list.add(reminder);
				}
			} while (c.moveToNext());

		}
		for (int onDueIndex = 0; onDueIndex < list.size(); onDueIndex++) {
			if (!list.get(onDueIndex).isOnRemind()) {
				list.remove(list.get(onDueIndex));
			}
		}
		
		return list;
	}
}
