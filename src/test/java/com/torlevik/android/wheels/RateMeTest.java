/*
 * Counts launches of ViewMain6 and checks when the rate prompt appears: first on the fifth launch,
 * again five launches after Later, and never after Rate or No. Each launch builds a fresh
 * activity, and a prompt is recognised by the newest dialog changing and carrying the rate title.
 * Answers are given by clicking the dialog's buttons and idling the looper, and Rate is checked by
 * the address of the activity it starts.
 */
package com.torlevik.android.wheels;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.torlevik.android.wheels.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateMeTest {

	/** Launches the home screen; gives back the rate prompt that launch showed, else null. */
	private static AlertDialog launch() {
		// Dialogs are compared by reference: if setup showed none, the newest dialog is still the
		// same object as before.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Robolectric.buildActivity(ViewMain6.class).setup();
		AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
		if (after == before) {
			return null;
		}
		assertEquals(app().getString(R.string.rateme_title), shadowOf(after).getTitle());
		return after;
	}

	private static void launchesWithoutPrompt(int launches) {
		for (int i = 0; i < launches; i++) {
			assertEquals(null, launch());
		}
	}

	private static void answer(AlertDialog prompt, int button) {
		prompt.getButton(button).performClick();
		// Idling lets the work started by the button run before anything is checked.
		shadowOf(app().getMainLooper()).idle();
	}

	@Test
	public void asksOnTheFifthLaunchAndRateOpensTheStore() {
		launchesWithoutPrompt(4);
		AlertDialog prompt = launch();
		assertTrue(prompt.isShowing());
		// Earlier starts are cleared so the next start read is the one the Rate button makes.
		shadowOf(app()).clearNextStartedActivities();
		answer(prompt, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.torlevik.android.wheels",
				shadowOf(app()).getNextStartedActivity().getDataString());
		launchesWithoutPrompt(10);
	}

	@Test
	public void rateOpensTheStoresWebPageWithoutAStoreApp() {
		launchesWithoutPrompt(4);
		AlertDialog prompt = launch();
		// The expected web address is taken from the intent browserOnly returns.
		Intent web = Screens.browserOnly();
		shadowOf(app()).clearNextStartedActivities();
		answer(prompt, AlertDialog.BUTTON_POSITIVE);
		assertEquals(web.getDataString(), shadowOf(app()).getNextStartedActivity().getDataString());
	}

	@Test
	public void laterAsksAgainFiveLaunchesOnAndNoNeverAgain() {
		launchesWithoutPrompt(4);
		answer(launch(), AlertDialog.BUTTON_NEUTRAL);
		launchesWithoutPrompt(4);
		AlertDialog prompt = launch();
		assertFalse(prompt == null);
		answer(prompt, AlertDialog.BUTTON_NEGATIVE);
		launchesWithoutPrompt(10);
	}
}
