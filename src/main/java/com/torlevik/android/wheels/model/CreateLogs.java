/*
 * Keeps an append-only text log of errors; each call opens the file, writes one timestamped line
 * and closes it, so callers need no setup.
 */
package com.torlevik.android.wheels.model;

import java.io.File;
import java.io.FileWriter;

/**
 * Appends error messages to wheels/data/log.txt on external storage. The data subfolder keeps the
 * log out of the backup list, which shows the plain files of the wheels folder.
 */
public class CreateLogs {

	public static void newLog(String message) {
		try {
			File folder = ExternalFiles.getDataFolder();
			// Creates the folder on first use; failures here or in writing are only printed and
			// never reach the caller.
			folder.mkdirs();
			FileWriter log = new FileWriter(new File(folder, "log.txt"), true);
			log.write(Dates.getNow() + " " + Dates.getNowTime() + " : " + message + "\n");
			log.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
