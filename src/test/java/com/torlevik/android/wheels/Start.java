/*
 * Runs the app's start-up chain as the launcher would, recording each screen along the way. launch
 * resolves the package's launch intent, builds that activity, lets its timers run, saves a picture
 * of it, and then follows the next activity it started. next skips restarts of the screen already
 * on top, and visibleTexts walks the view tree for the shown text. main hands the class to
 * JUnitCore so RobolectricTestRunner can set up the Android environment first.
 */
package com.torlevik.android.wheels;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android's launcher does, in its host Robolectric: the MAIN/LAUNCHER
 * activity of AndroidManifest.xml, then each activity that is started after it. Each screen's
 * class and visible texts are printed, and a PNG of it is saved under target/.
 * Run it with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit status is 0 only when every test passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		for (Activity screen : launch()) {
			System.out.println("== " + screen.getClass().getName());
			for (String text : visibleTexts(screen)) {
				System.out.println("   " + text);
			}
		}
	}

	/** The screens shown from the launcher on, in the order they were started. */
	public static List<Activity> launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<Activity> screens = new ArrayList<Activity>();
		// The limit of 10 stops the walk if screens keep starting one another.
		while (intent != null && screens.size() < 10) {
			// The intent must name a component; the launch intent and the started intents followed
			// here do.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(type, intent).setup().get();
			// lets animations such as the splash's fade-in run to their end
			shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(5));
			screens.add(screen);
			// Files are numbered from 1 in start order, for example screen1-ViewSplash.png; the
			// target directory must already exist.
			save(screen, new File("target", "screen" + screens.size() + "-"
					+ type.getSimpleName() + ".png"));
			intent = next(screen);
		}
		return screens;
	}

	/** The next started activity; one that is already on top with SINGLE_TOP gets no new screen. */
	private static Intent next(Activity top) {
		// Each call takes the intent off Robolectric's queue of started activities.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A SINGLE_TOP start of the class already on top reuses that instance, so it is skipped
		// rather than shown as a new screen.
		while (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
				&& intent.getComponent().getClassName().equals(top.getClass().getName())) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return intent;
	}

	public static List<String> visibleTexts(Activity screen) {
		List<String> texts = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// isShown is false when the view or any ancestor is hidden, so the whole subtree is left
		// out.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are skipped; EditTexts count, since they are TextViews.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static void save(Activity screen, File file) throws Exception {
		View root = screen.getWindow().getDecorView();
		// Bitmap.createBitmap throws on a width or height of 0, so a screen that was not laid out
		// still gives a 1×1 picture.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1),
				Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
