/*
 * Robolectric tests that build the About and Help screens and check what they show and where their
 * links lead: the version text, a view intent for contact, the market link for Rate and its web
 * fallback, and Help's title and body.
 */
package com.torlevik.android.wheels;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.torlevik.android.wheels.Screens.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

	@Test
	public void aboutShowsTheVersionAndOpensContactAndRateLinks() {
		Aboutus about = Robolectric.buildActivity(Aboutus.class).setup().get();
		assertEquals(": 1.0", ((TextView) about.findViewById(R.id.aboutus_version_number)).getText().toString());

		clickText(about, "Contact us");
		// getNextStartedActivity takes the oldest started intent off the queue, so each click is
		// checked by the next call.
		Intent contact = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, contact.getAction());
		assertEquals("http://www.app-vendor.example/contact.html", contact.getDataString());

		clickText(about, "Rate");
		assertEquals("market://details?id=com.torlevik.android.wheels",
				shadowOf(about).getNextStartedActivity().getDataString());
		// Once browserOnly is in place, Rate must open the same address as the intent it returns.
		Intent web = Screens.browserOnly();
		clickText(about, "Rate");
		assertEquals(web.getDataString(), shadowOf(about).getNextStartedActivity().getDataString());
	}

	@Test
	public void helpShowsItsText() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals(help.getString(R.string.help_title), help.getSupportActionBar().getTitle());
		assertTrue(Start.visibleTexts(help).contains(help.getString(R.string.help_text)));
	}
}
