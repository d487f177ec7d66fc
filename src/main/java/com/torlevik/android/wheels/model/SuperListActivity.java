/*
 * Gives list screens typed access to the application object and a single call that sets the action
 * bar title.
 */
package com.torlevik.android.wheels.model;

import com.actionbarsherlock.app.SherlockListActivity;

/**
 * List-screen counterpart of superActivity.
 */
public class SuperListActivity extends SherlockListActivity {

	public ManageYourCarApplication getCarApplication() {
		return (ManageYourCarApplication) getApplication();
	}

	public void setActionBar(String title) {
		getSupportActionBar().setTitle(title);
	}
}
