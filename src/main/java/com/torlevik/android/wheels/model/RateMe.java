/*
 * Decides on each launch whether to ask the user to rate the app. Its state is a launch counter
 * and a never-ask flag, kept in the private rateme preferences. The dialog is built directly on
 * the given context, so that context must be able to show one. The button handlers write the
 * preferences that the next call reads.
 */
package com.torlevik.android.wheels.model;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.torlevik.android.wheels.R;

/**
 * Counts launches and, from the fifth one on, asks once whether to rate the app. "Later" starts
 * the count again; "rate" and "no" stop the question for good.
 */
public class RateMe {
	private final static int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("rateme", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		// Counted and saved before the check, so the fifth launch stores 5 and shows the dialog;
		// later launches show it too until a button changes the stored values.
		int launchCount = prefs.getInt("launch_count", 0) + 1;
		prefs.edit().putInt("launch_count", launchCount).commit();
		if (launchCount < LAUNCHES_UNTIL_PROMPT) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle(R.string.rateme_title)
				.setMessage(R.string.rateme_message)
				.setPositiveButton(R.string.rateme_rate, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The flag is saved before opening the store, so the prompt stays off even
						// if the store cannot be opened.
						prefs.edit().putBoolean("dontshowagain", true).commit();
						// Same store link as Aboutus.rateMe, and the same web page where no app handles it.
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=com.torlevik.android.wheels")));
						} catch (ActivityNotFoundException e) {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("https://play.google.com/store/apps/details?id=com.torlevik.android.wheels")));
						}
					}
				})
				.setNeutralButton(R.string.rateme_later, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Reset to zero, so the next prompt comes after five more launches.
						prefs.edit().putInt("launch_count", 0).commit();
					}
				})
				.setNegativeButton(R.string.rateme_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				}).create().show();
	}
}
