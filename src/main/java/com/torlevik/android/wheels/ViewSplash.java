package com.torlevik.android.wheels;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.torlevik.android.wheels.model.ManageYourCarApplication;

public class ViewSplash extends Activity {
	private ImageView im;
	private ActionBar actionBar;
	private Button btnAdd;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_empty);
		// findViewById returns null if the layout frag_empty has no view with id splshscreen, and
		// createView would then throw on im.
		im = (ImageView) findViewById(R.id.splshscreen);
		createView();
	}

	private void createView() {
		// Load an animation from XML.
		Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_in);

		// Set it on the ImageView.
		im.setAnimation(fadeInAnimation);

		// When the animation ends, clear the selected vehicle and open the main screen.
		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// The selected vehicle is cleared so that the main screen opens with none selected.
			// finish() removes the splash so Back cannot return to it.
			public void onAnimationEnd(Animation animation) {
				((ManageYourCarApplication) getApplication())
						.setmSelectedVehicle(null);
				startActivity(new Intent(ViewSplash.this, ViewMain6.class));
				ViewSplash.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
