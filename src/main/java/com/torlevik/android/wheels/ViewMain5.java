/*
 * Hosts one vehicle's pages in a tabbed action bar. onCreate picks the vehicle and falls back to
 * the first-run screen when none exists. It then adds one tab per title in view_main5_tabs. Each
 * tab selection records its position in SetDefaultTab and swaps a fresh page into the content
 * frame through createPage. loadAlldata lets pages force a rebuild of the page shown, and onResume
 * reselects SetDefaultTab so a value changed while the screen was hidden takes effect.
 */
package com.torlevik.android.wheels;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.torlevik.android.wheels.fragments.ChartsFragment;
import com.torlevik.android.wheels.fragments.CostFragment2;
import com.torlevik.android.wheels.fragments.FillupsFragment;
import com.torlevik.android.wheels.fragments.StatisticsFragment;
import com.torlevik.android.wheels.model.ManageYourCarApplication;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;

/**
 * One vehicle's pages as action bar tabs: 0 fill-ups, 1 expenses, 2 statistics, 3 charts. Each
 * tab puts a new page into the content frame, so a page loads its data when it is shown.
 */
public class ViewMain5 extends SherlockFragmentActivity {

	/**
	 * The page selected again on resume. It follows the tab picked; ChartsFragment sets it to 3.
	 */
	public int SetDefaultTab = 0;

	private ManageYourCarApplication carApp;
	private vehicle selectedVehicle;
	private ActionBar bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_main5);
		carApp = (ManageYourCarApplication) getApplication();

		// The "vehicle" extra, else the vehicle chosen on the home screen, else the first one.
		selectedVehicle = (vehicle) getIntent().getSerializableExtra("vehicle");
		if (selectedVehicle == null) {
			selectedVehicle = carApp.getmSelectedVehicle();
		}
		if (selectedVehicle == null) {
			ArrayList<vehicle> vehicles = carApp.loadVehicles();
			if (vehicles.size() == 0) {
				// Returns before the action bar is set up, so bar stays null; onResume checks for
				// that.
				startActivity(new Intent(this, ViewFristpage.class));
				finish();
				return;
			}
			selectedVehicle = vehicles.get(0);
		}
		SetDefaultTab = getIntent().getIntExtra("page", 0);

		bar = getSupportActionBar();
		bar.setTitle(selectedVehicle.getMake() + " " + selectedVehicle.getModel());
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		String[] pages = getResources().getStringArray(R.array.view_main5_tabs);
		// Copied because selecting a tab while tabs are being added runs the listener, which
		// overwrites SetDefaultTab; the local value keeps the requested page, for example 2 for
		// statistics.
		int page = SetDefaultTab;
		for (int position = 0; position < pages.length; position++) {
			bar.addTab(bar.newTab().setText(pages[position])
					.setTabListener(new ActionBar.TabListener() {
						@Override
						public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
							// Recorded so that onResume can put this tab back after another screen
							// returns.
							SetDefaultTab = tab.getPosition();
							// A new fragment each time, so the page reads fresh data; replace
							// removes the previous page.
							ft.replace(R.id.view_main5_content, createPage(tab.getPosition()));
						}

						@Override
						public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
						}

						@Override
						public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
						}
					}), position == page);
		}
	}

	private Fragment createPage(int position) {
		switch (position) {
		case 1:
			return CostFragment2.newInstance(this, null, selectedVehicle);
		case 2:
			return StatisticsFragment.newInstance(this, selectedVehicle);
		case 3:
			return ChartsFragment.newInstance(this, selectedVehicle);
		default:
			// Position 0, and any position not listed above, gives the fill-ups page.
			return FillupsFragment.newInstance(selectedVehicle);
		}
	}

	/**
	 * Reloads the data by putting a new copy of the page shown into the content frame; the other
	 * pages are made anew whenever their tab is picked.
	 */
	public void loadAlldata() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.view_main5_content, createPage(bar.getSelectedNavigationIndex()))
				.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// bar is null when onCreate left for the first-run screen; the index check avoids
		// reselecting the tab already shown.
		if (bar != null && bar.getSelectedNavigationIndex() != SetDefaultTab) {
			bar.setSelectedNavigationItem(SetDefaultTab);
		}
	}
}
