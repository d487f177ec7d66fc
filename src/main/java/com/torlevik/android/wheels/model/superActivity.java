/*
 * Screens extend it to get the shared application without casting getApplication themselves, and
 * to set the title of the action bar that SherlockActivity provides.
 */
package com.torlevik.android.wheels.model;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Base of the app's screens: reaches the shared application object and sets the action bar title.
 */
public class superActivity extends SherlockActivity {

	public ManageYourCarApplication getCarApplication() {
		return (ManageYourCarApplication) getApplication();
	}

	public void setActionBarTitle(String title) {
		getSupportActionBar().setTitle(title);
	}
}
