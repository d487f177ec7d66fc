/*
 * Tests the service centre screens through the Screens helpers: adding in AddEditServiceCenter,
 * showing and choosing in ViewExistingServiceCenters, editing from the list's context menu, and
 * deleting. Each test relies on starting with no service centres, since it reads the first stored
 * centre or counts them.
 */
package com.torlevik.android.wheels;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torlevik.android.wheels.model.expenses.ServiceCentre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.torlevik.android.wheels.Screens.app;
import static com.torlevik.android.wheels.Screens.clickText;
import static com.torlevik.android.wheels.Screens.contextMenu;
import static com.torlevik.android.wheels.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceCentresTest {

	@Test
	public void addEditAndPickAServiceCentre() {
		// isFinishing shows that the screen closed itself after the save.
		assertTrue(Screens.addServiceCentre("Garage", "Main St").isFinishing());
		assertEquals("Service centre saved", ShadowToast.getTextOfLatestToast());
		int id = app().getServiceCenters().get(0).getId();

		ActivityController<ViewExistingServiceCenters> picker = Robolectric.buildActivity(
				ViewExistingServiceCenters.class, new Intent().putExtra("id", id)).setup();
		ListView list = picker.get().getListView();
		assertTrue(list.isItemChecked(0));

		contextMenu(list, 0, "Edit");
		// The editor is started as a plain activity, so the test builds it from that intent.
		Intent edit = shadowOf(picker.get()).getNextStartedActivity();
		AddEditServiceCenter editor = Robolectric.buildActivity(AddEditServiceCenter.class, edit).setup().get();
		assertEquals("Main St", ((EditText) editor.findViewById(R.id.add_service_centre_note)).getText().toString());
		type(editor, R.id.add_service_centre_name, "Big Garage");
		clickText(editor, "Save");
		assertTrue(editor.isFinishing());
		// Pausing and resuming is what makes the picker reload; the same ListView is then expected
		// to show the new name.
		picker.pause().resume();
		assertEquals(1, list.getCount());
		assertEquals("Big Garage", list.getItemAtPosition(0));

		list.performItemClick(null, 0, 0);
		// 1 is RESULT_FIRST_USER, not RESULT_OK.
		assertEquals(1, shadowOf(picker.get()).getResultCode());
		Intent result = shadowOf(picker.get()).getResultIntent();
		assertEquals(id, result.getIntExtra("centreId", 0));
		// name and address, as an imported record carries them
		assertEquals("Big Garage\nMain St", result.getStringExtra("centreName"));
		assertTrue(picker.get().isFinishing());
	}

	@Test
	public void aBlankNameIsRefused() {
		// A name of spaces only counts as blank: the screen stays open and nothing is stored.
		assertFalse(Screens.addServiceCentre("  ", "Main St").isFinishing());
		assertEquals("Please enter the service centre name", ShadowToast.getTextOfLatestToast());
		assertEquals(0, app().getServiceCenters().size());
	}

	@Test
	public void deleteIsRefusedWhileARecordUsesTheCentre() {
		Screens.addServiceCentre("Garage", "");
		Screens.addServiceCentre("Other", "");
		// The record uses "Garage", and the test expects it in row 0, so the list order follows
		// getServiceCenters.
		Screens.saveRecord(1, "Service", app().getServiceCenters().get(0).getId());
		ListView list = Robolectric.buildActivity(ViewExistingServiceCenters.class).setup().get().getListView();

		contextMenu(list, 0, "Delete");
		// Only the start is checked; the rest of the message is left free.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This service centre still used"));
		assertEquals(2, list.getCount());
		contextMenu(list, 1, "Delete");
		assertEquals("Service centre Deleted..", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getCount());
		for (ServiceCentre centre : app().getServiceCenters()) {
			assertEquals("Garage", centre.getName());
		}
	}
}
