/*
 * Checks that a fresh install, walked through by Start.launch, shows the splash (which finishes
 * itself), then the home screen with "Fill-ups", then ViewFristpage. Native graphics are needed
 * because launch draws each screen to a PNG.
 */
package com.torlevik.android.wheels;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void newInstallShowsSplashThenHomeThenFirstRunScreen() throws Exception {
		List<Activity> screens = Start.launch();

		assertEquals(3, screens.size());
		assertTrue(screens.get(0) instanceof ViewSplash);
		assertTrue(screens.get(0).isFinishing());
		assertTrue(screens.get(1) instanceof ViewMain6);
		assertTrue(Start.visibleTexts(screens.get(1)).contains("Fill-ups"));
		assertTrue(screens.get(2) instanceof ViewFristpage);
	}
}
