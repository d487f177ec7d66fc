package com.torlevik.android.wheels.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the "manage_your_car" database. onCreate builds the current schema directly on a fresh
 * install, and onUpgrade moves older installs forward.
 */
public class data extends SQLiteOpenHelper {

	public static final String EXPENSE_GROUPS_TABLENAME = "expenseGroups";
	public static final String EXPENSES_TABLENAME = "expenses";
	public static final String EXPENSE_RECORDS_TABLENAME = "expenseRecords";
	public static final String EXPENSES_MAPPING_TABLENAME = "expensesMapping";
	public static final String EXPENSES_SERVICE_CENTRE_TABLENAME = "serviceCentres";


	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and new versions.
	 * onUpgrade only handles targets 7, 8 and 9.
	 */
	static int DBVersion = 8;
	private static String name = "manage_your_car";// db name
	private static SQLiteDatabase.CursorFactory factory = null;

	public static String vehicleTableName = "vehicles";
	public static String FillupTableName = "fillUps";
	public static String ExpenceTableName = "costs";
	public static String RemindersTableName = "reminders";

	public data(Context context) {
		super(context, name, factory, DBVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Create all tables
		createTables(db);
	}

	// creates all the tables
	private void createTables(SQLiteDatabase db){
		
		//DATA TABLE
		db.execSQL("create table vehicles(vid integer primary key autoincrement,"
				+ "vmake text,model text, note text,distance text,volume text,consumption text,"
				+ "year text, lic_plate text,lic_cost text,ins text,ins_cost text,tank_capacity text,purches_price text, odomter text,fuel text);");

		db.execSQL("create table fillUps(fid integer primary key autoincrement,vid integer,date text,odometer integer,volume text,unitprice text,totalPrice text,fullTank text,note text);");

		db.execSQL("create table reminders(rid integer primary key autoincrement,vid integer,date text,time text,title text,"
				+ "description text,period integer,vibrate text,tone text,auto_fill integer);");

		//define app settings
		db.execSQL("create table settings(sid integer,currency text,distance text,consumption text,volumeunit text);");

			// A fresh install gets the version-8 expense tables here. onUpgrade does not run on
			// create, so its version-8 branch is only for existing installs.
			upgradetoversion8(db);
		
		//define the default settings
		ContentValues cv = new ContentValues();
		// A single settings row is written, with sid 1.
		cv.put("sid", 1);
		cv.put("currency", "LKR");
		cv.put("distance", "kilometers(km)");
		cv.put("consumption", "km/l");
		cv.put("volumeunit", "leters(l)");
		db.insert("settings", null, cv);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping reminders discards every stored reminder row before the table is recreated with
		// the current columns, for any install older than 7 that moves to 7 or later.
		if(oldVersion<7 && newVersion>=7){
			db.execSQL("drop table reminders");
			db.execSQL("create table reminders(rid integer primary key autoincrement,vid integer,date text,time text,title text,"
				+ "description text,period integer,vibrate text,tone text,auto_fill integer);");
		}
		// Runs for any upgrade whose target is 8. It creates the expense tables, then copies every
		// row of costs into them. costs itself is kept.
		if(oldVersion<newVersion && newVersion==8){
			upgradetoversion8(db);
			moveCostintoExpenses(db);
		}
		// Fires only for the single step from 8 to 9.
		if(oldVersion==8 && newVersion==9){
			db.execSQL("alter table "+EXPENSE_RECORDS_TABLENAME+" add image blob");
		}
	}

	//updates the database from version 7 to 8. new expense module
	public void upgradetoversion8(SQLiteDatabase db){
		/**
		 * _id . name . note
		 */
		db.execSQL("create table "+ EXPENSE_GROUPS_TABLENAME +"(_id integer primary key autoincrement,name text,note text);");

		/**expenses
		 * expenseName . groupID . mReminder. dReminder. note
		 */
		db.execSQL("create table "+ EXPENSES_TABLENAME +"(_id integer primary key autoincrement,gId integer,name text,"
				+ "monthReminder integer,distanceReminder integer,note text);");
		/**expense records
		 * _id . vID. odometer . title . totalCost . date(string) . longDate (long) . serviceCentreID. serviceCentre. paymentMethod. note
		 * 
		 */
		db.execSQL("create table "+ EXPENSE_RECORDS_TABLENAME +"(_id integer primary key autoincrement,vId integer,odometer text,title text,cost text,date text,longdate long,"
				+ "serviceCentreId integer,serviceCentre text,paymentMethod text,note text);");//note field can take image also. image path will be added like this <Image>/dafssdfsd/sdfsdf

		/**expense-records mapping
		 * e_ID . r_ID
		 */
		db.execSQL("create table "+ EXPENSES_MAPPING_TABLENAME +"(eId integer,rId integer);");

		/**service centres
		 * centre_ID . name . address . latitude . longitude
		 */
		db.execSQL("create table "+ EXPENSES_SERVICE_CENTRE_TABLENAME +"(_id integer primary key autoincrement,name text,address text,latitude long,logitude long);");

		//add the wheels records group as the first group
		ContentValues cvGroup = new ContentValues();
		// On a freshly created autoincrement table this first group gets _id 1, which the fixed
		// gId of 1 of moveCostintoExpenses and AddNewExpense relies on.
		cvGroup.put("name", "Expenses");
		cvGroup.put("note", "");
		db.insert(EXPENSE_GROUPS_TABLENAME, null, cvGroup);
	}

	//move data in cost table to expense table. the cost table is kept
	private void moveCostintoExpenses(SQLiteDatabase db){
		//move data from costs table
		Cursor existingCosts = db.rawQuery("select * from costs", null);
		// An empty costs table leaves only the group row behind.
		if(existingCosts.moveToFirst()){
			do
			{
				//the new expense. = expense = purchases
				ContentValues cvExpenses = new ContentValues();

				//add it to expense-record mapping
				ContentValues cvExpenseMapping = new ContentValues();
				
				//add it as the only record under this expense
				ContentValues cvCostItems = new ContentValues();
				// Each old cost row becomes one record, one expense named after its title, and one
				// mapping row linking the two.
				cvCostItems.put("vId", existingCosts.getInt(existingCosts.getColumnIndex("vid")));
				cvCostItems.put("odometer", existingCosts.getString(existingCosts.getColumnIndex("odometer")));
				cvCostItems.put("cost", existingCosts.getString(existingCosts.getColumnIndex("cost")));
				cvCostItems.put("date", existingCosts.getString(existingCosts.getColumnIndex("date")));
				// The date text is stored together with its numeric form from Dates.getDate.
				cvCostItems.put("longdate", Dates.getDate(existingCosts.getString(existingCosts.getColumnIndex("date"))));
				cvCostItems.put("serviceCentreId", 0);
				cvCostItems.put("paymentMethod", "");
				// ExpenseRecord.getInstance reads the note and cannot take a null one.
				cvCostItems.put("note", "");
				cvCostItems.put("title", existingCosts.getString(existingCosts.getColumnIndex("title")));
				long idRecord = db.insert(EXPENSE_RECORDS_TABLENAME, null, cvCostItems);
				
				//wheels expense
				cvExpenses.put("gId", 1);
				cvExpenses.put("name", existingCosts.getString(existingCosts.getColumnIndex("title")));
				// The old description goes into the expense's note, not into the record's note.
				cvExpenses.put("note", existingCosts.getString(existingCosts.getColumnIndex("discription")));
				cvExpenses.put("monthReminder", 0);
				cvExpenses.put("distanceReminder", 0);
				long idExpense = db.insert(EXPENSES_TABLENAME, null, cvExpenses);


				//map record with expense
				cvExpenseMapping.put("eId", (int)idExpense);
				cvExpenseMapping.put("rId", (int)idRecord);
				db.insert(EXPENSES_MAPPING_TABLENAME, null, cvExpenseMapping);
			}
			while(existingCosts.moveToNext());
		}
		existingCosts.close();
	}
}
