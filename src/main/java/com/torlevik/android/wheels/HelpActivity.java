/*
 * Shows a fixed help layout and sets the action bar title from the help_title string resource; it
 * keeps no state and handles no input.
 */
package com.torlevik.android.wheels;

import android.os.Bundle;

import com.torlevik.android.wheels.model.superActivity;

/**
 * A page of text on how to use the screens.
 */
public class HelpActivity extends superActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_help);
		setActionBarTitle(getResources().getString(R.string.help_title));
	}
}
