package com.torlevik.android.wheels.model;

import android.os.Environment;

import java.io.File;

public class ExternalFiles {

	/**
	 * Makes the folder, and wheels above it, when missing.
	 */
	public static File getDataFolder() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"/wheels/data/");
		if (!file.exists())
			file.mkdirs();
		return file;
	}

	/**
	 * Only builds the path; the file itself is not created here.
	 */
	public static File getTempCameraImageFile() {

		return new File(getDataFolder(), "temp.file");
	}

}
