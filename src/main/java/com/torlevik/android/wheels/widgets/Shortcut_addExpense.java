/*
 * Makes a home-screen shortcut that opens the expense-entry activity, then closes without showing
 * a screen. All work happens in onCreate: it builds the launch intent, wraps it with a name and
 * icon in an install intent, and returns or broadcasts that.
 */
package com.torlevik.android.wheels.widgets;

import android.app.Activity;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.os.Bundle;

import com.torlevik.android.wheels.R;

public class Shortcut_addExpense extends Activity {
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);	
	        final Intent Linkedintent = new Intent();
	         // The target is named by string, so this must match the activity's full class name
	         // for the shortcut to open anything.
	         Linkedintent.setClassName("com.torlevik.android.wheels","com.torlevik.android.wheels.AddExpences");
	        
	         // NEW_TASK lets the launcher start it outside this app's task; CLEAR_TOP drops
	         // activities stacked above an existing instance.
	         Linkedintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        Linkedintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
	         Linkedintent.setAction(Intent.ACTION_MAIN);
	        
	         ShortcutIconResource icon = ShortcutIconResource.fromContext(this,R.drawable.add_expense_shortcut);
	        
	         final Intent installIntent = new Intent();
	         installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,Linkedintent);
	         installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Add Expense");
	         installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
	         
	        
	         // This action only matters for the broadcast path below.
	         installIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
	          
	         // The launcher's shortcut picker makes the shortcut from the result set below; any
	         // other start installs it by broadcasting to the launcher.
	         if (!Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction()))
	             sendBroadcast(installIntent);
	         // finish() follows directly, so the caller gets the shortcut data back with no
	         // visible activity.
	         setResult(RESULT_OK, installIntent);
	         finish();
	                
  }
}
