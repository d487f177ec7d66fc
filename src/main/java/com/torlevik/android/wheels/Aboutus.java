package com.torlevik.android.wheels;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.torlevik.android.wheels.model.superActivity;

/**
 * 
 * All about application info and contact + rate us and should activity is here.
 * 
 */
public class Aboutus extends superActivity {

	/**
	 * Package id used to build the store link in rateMe.
	 */
	private String APP_PNAME="com.torlevik.android.wheels";
	private ActionBar bar;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_aboutus);

		bar = getSupportActionBar();
		bar.setTitle(getResources().getString(R.string.about_wheels));

		TextView tv = (TextView)findViewById(R.id.aboutus_version_number);
		// The version resource is only a fallback. It is overwritten below by the installed
		// package's versionName unless the lookup throws.
		tv.setText(": "+getResources().getString(R.string.version_number));

		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			tv.setText(": "+versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void contactus(View v){
		Intent TorlevikWebLink = new Intent(Intent.ACTION_VIEW);
		TorlevikWebLink.setData(Uri.parse("http://www.app-vendor.example/contact.html"));
		startActivity(TorlevikWebLink);
	}

	public void rateMe(View v){
		// The market: scheme opens the store page for APP_PNAME; without an app that handles that
		// scheme, the store's web page opens instead.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME)));
		}
	}
	
}
