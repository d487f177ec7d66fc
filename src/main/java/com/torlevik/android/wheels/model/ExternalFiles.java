package com.torlevik.android.wheels.model;

import android.os.Environment;

import java.io.File;

public class ExternalFiles {

	/**
	 * mkdir creates only the last folder level, and its result is ignored.
	 */
	public static File getDataFolder() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"/wheels/data/");
		if (!file.exists())
			file.mkdir();
		return file;
	}

	/**
	 * Only builds the path; the file itself is not created here.
	 */
	public static File getTempCameraImageFile() {

		File file = new File(getDataFolder(), "temp" + ".file");

		return file;
	}

}
