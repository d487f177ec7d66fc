/*
 * Lists backup file names from two external-storage folders, copies a bundled sample CSV into the
 * wheels folder, and turns database cursor rows into CSV lines. The three row builders read only
 * the cursor's current row, so the caller positions the cursor and joins the returned lines. Each
 * field is wrapped in double quotes, fields are separated by commas, and each line ends with a
 * newline.
 */
package com.torlevik.android.wheels.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Backups {
	ManageYourCarApplication app = new ManageYourCarApplication();
	/**
	 * Resolved once, when the object is built, and every folder below hangs off this root.
	 */
	File sdCardRoot = Environment.getExternalStorageDirectory();

	public Backups() {

	}

	/**
	 * Returns names, not paths, of regular files directly inside FuelLog; subfolders are skipped
	 * and a missing folder yields an empty list. Any exception, including a null listing, is
	 * printed, and the names gathered so far are returned.
	 */
	public ArrayList<String> populateSpFuelLog() {

		ArrayList<String> filename = new ArrayList<String>();
		try {
			File csvfiles = new File(sdCardRoot, "FuelLog");
			if (csvfiles.exists()) {

				File[] files = csvfiles.listFiles();

				for (File files1 : files) {
					if (files1.isFile() == true) {
						filename.add(files1.getName());
					}
				}

			}

		} catch (Exception uue) {
			uue.printStackTrace();
		}

		return filename;

	}

	/**
	 * Same listing as populateSpFuelLog, but for the wheels folder, and it also logs the exception
	 * message; a null message is logged as the text null.
	 */
	public ArrayList<String> populateSpNativeBackups() {

		ArrayList<String> filename = new ArrayList<String>();
		try {
			File csvfiles = new File(sdCardRoot, "wheels");
			if (csvfiles.exists()) {

				File[] files = csvfiles.listFiles();

				for (File files1 : files) {
					if (files1.isFile() == true) {
						filename.add(files1.getName());
					}
				}
			}

		} catch (Exception uue) {
			uue.printStackTrace();
			Log.d("file missing", String.valueOf(uue.getMessage()));
		}

		return filename;

	}

	public void copyFiles(Context context) {
		try {
			File folder = new File(sdCardRoot.getPath() + "/wheels");
			if (!folder.exists()) {
				folder.mkdir();
			}

			File csvfiles = new File(folder, "Sample.csv");
			// The old copy is removed so the asset is written fresh; the exists check below skips
			// writing only if this delete failed.
			if (csvfiles.exists()) {
				csvfiles.delete();
			}
			if (!csvfiles.exists()) {
				FileWriter savefile;
				savefile = new FileWriter(csvfiles);

				InputStream is = context.getAssets().open("sample.csv");
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line = null;
				// Reading by line and writing each line with a newline turns the asset's line
				// endings into plain line feeds.
				while ((line = br.readLine()) != null) {
					savefile.write(line + "\n");
				}

				savefile.flush();
				savefile.close();
				br.close();
			}

		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Output order differs from the cursor: columns 25 to 27 come first, then 1 to 5, 9, 10, 13 to
	 * 16, 18, 19 and 21 to 24, while 0, 6 to 8, 11, 12, 17 and 20 are left out. Through string
	 * concatenation, a null column becomes the text null inside quotes.
	 */
	public static String getExpenseData(Cursor cursor) {
		String sdata = "";
		sdata += "\"" + cursor.getString(25) + "\",";
		sdata += "\"" + cursor.getString(26) + "\",";
		// Newlines in this column and in column 24 become spaces, so the record stays on one line.
		sdata += "\"" + escapeCharacters(cursor.getString(27)) + "\",";

		sdata += "\"" + cursor.getString(1) + "\",";
		sdata += "\"" + cursor.getString(2) + "\",";
		sdata += "\"" + cursor.getString(3) + "\",";
		sdata += "\"" + cursor.getString(4) + "\",";
		sdata += "\"" + cursor.getString(5) + "\",";

		sdata += "\"" + cursor.getString(9) + "\",";
		sdata += "\"" + cursor.getString(10) + "\",";
		sdata += "\"" + cursor.getString(13) + "\",";

		sdata += "\"" + cursor.getString(14) + "\",";
		sdata += "\"" + cursor.getString(15) + "\",";
		sdata += "\"" + cursor.getString(16) + "\",";

		sdata += "\"" + cursor.getString(18) + "\",";
		sdata += "\"" + cursor.getString(19) + "\",";

		sdata += "\"" + cursor.getString(21) + "\",";
		sdata += "\"" + cursor.getString(22) + "\",";
		sdata += "\"" + cursor.getString(23) + "\",";
		// The last field has no trailing comma; escaping runs on the quoted text but only swaps
		// newlines, so the quotes survive.
		sdata += escapeCharacters("\"" + cursor.getString(24) + "\"");
		sdata += "\n";
		return sdata;
	}

	/**
	 * Writes columns 9 to 11 first, then 2 to 8, and skips columns 0 and 1; no newline escaping
	 * happens here.
	 */
	public static String getFillupData(Cursor cursor) {
		String sdata = "";
		sdata += "\"" + cursor.getString(9) + "\",";
		sdata += "\"" + cursor.getString(10) + "\",";
		sdata += "\"" + cursor.getString(11) + "\",";

		sdata += "\"" + cursor.getString(2) + "\",";
		sdata += "\"" + cursor.getString(3) + "\",";
		sdata += "\"" + cursor.getString(4) + "\",";

		sdata += "\"" + cursor.getString(5) + "\",";
		sdata += "\"" + cursor.getString(6) + "\",";
		sdata += "\"" + cursor.getString(7) + "\",";
		sdata += "\"" + cursor.getString(8) + "\"";
		sdata += "\n";
		return sdata;
	}

	public static String getVehicleData(Cursor cursor) {
		String sdata = "";
		sdata += "\"" + cursor.getString(1) + "\",";
		sdata += "\"" + cursor.getString(2) + "\",";
		sdata += "\"" + cursor.getString(3) + "\",";
		sdata += "\"" + cursor.getString(4) + "\",";
		sdata += "\"" + cursor.getString(5) + "\",";
		sdata += "\"" + cursor.getString(6) + "\",";
		sdata += "\"" + cursor.getString(7) + "\",";
		sdata += "\"" + cursor.getString(8) + "\",";
		sdata += "\"" + cursor.getString(9) + "\",";
		sdata += "\"" + cursor.getString(10) + "\",";
		sdata += "\"" + cursor.getString(11) + "\",";
		sdata += "\"" + cursor.getString(12) + "\",";
		sdata += "\"" + cursor.getString(13) + "\",";
		sdata += "\"" + cursor.getString(14) + "\",";
		sdata += "\"" + cursor.getString(15) + "\"";

		sdata += "\n";
		return sdata;
	}

	public static String escapeCharacters(String instring) {
		return instring.replace("\n", " ");
	}

}
