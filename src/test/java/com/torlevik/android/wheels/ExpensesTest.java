/*
 * Drives the expense screens end to end under Robolectric. AddExpences is filled in, its item and
 * service-centre pickers run as separate activities whose results are fed back, and the saved
 * ExpenseRecord is read from the application's store. The same record is then found in ViewMain5's
 * expandable list on page 1, edited through a re-launched AddExpences and deleted from a
 * long-click dialog. The order of the save button's checks and attaching a picture from camera or
 * gallery are covered too. AsyncTasks run on a direct executor and the main looper is idled before
 * the list is read, so saves and loads have finished when results are checked.
 */
package com.torlevik.android.wheels;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.common.util.concurrent.MoreExecutors;
import com.torlevik.android.wheels.model.expenses.ExpenseRecord;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.torlevik.android.wheels.Screens.addExpenseItem;
import static com.torlevik.android.wheels.Screens.addServiceCentre;
import static com.torlevik.android.wheels.Screens.app;
import static com.torlevik.android.wheels.Screens.choose;
import static com.torlevik.android.wheels.Screens.click;
import static com.torlevik.android.wheels.Screens.clickText;
import static com.torlevik.android.wheels.Screens.delivered;
import static com.torlevik.android.wheels.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpensesTest {

	/** AddExpences saves and CostFragment2 loads in AsyncTasks: run them at once. */
	@Before
	public void runTasksAtOnce() {
		ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
	}

	/** The intent as Android hands it over: parcelled, so its lists are copies. */

	/** Opens the item picker from AddExpences, toggles the rows given and hands back its result. */
	private static void pickItems(AddExpences add, int... rows) {
		// The title button is what opens the picker; the intent it started is taken from the
		// shadow so the picker can be built from it and its answer routed back to that same
		// request.
		click(add, R.id.add_expence_title);
		Intent request = shadowOf(add).getNextStartedActivity();
		ViewExsistingExpenseList picker = Robolectric.buildActivity(ViewExsistingExpenseList.class,
				delivered(request)).setup().get();
		// Each index is clicked on its row's check box, and a click toggles the box, so the effect
		// depends on the box's state when the picker opens.
		for (int row : rows) {
			picker.getListView().getChildAt(row).findViewById(R.id.view_expense_list_chk).performClick();
		}
		clickText(picker, "Done");
		// The picker's result intent is handed back as the answer to the original request, with
		// result code 1.
		shadowOf(add).receiveResult(request, 1, delivered(shadowOf(picker).getResultIntent()));
	}

	private static AddExpences addExpences(vehicle car) {
		return Robolectric.buildActivity(AddExpences.class, new Intent().putExtra("vehicle", car)).setup().get();
	}

	private static ExpenseRecord record(vehicle car) {
		// Only the first record of the vehicle is read, and the id is narrowed to int for the
		// lookup.
		return app().getExpenseRecords((int) car.getId()).get(0);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static ExpandableListView list(ActivityController<ViewMain5> main) {
		// The list is filled by work posted to the main looper, so the looper is drained first;
		// callers call this again after each change to get the reloaded list.
		shadowOf(main.get().getMainLooper()).idle();
		return (ExpandableListView) main.get().findViewById(R.id.frag_view_expese2_expanlist);
	}

	private static List<String> groups(ExpandableListView list) {
		List<String> groups = new ArrayList<String>();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Labels come from freshly built group views rather than group data, so the text
			// checked is what the user sees, such as "Service (1)".
			groups.add(((TextView) adapter.getGroupView(g, false, null, list)).getText().toString());
		}
		return groups;
	}

	@Test
	public void addListEditAndDeleteAnExpenseRecord() {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		// The item and the centre are created first so both pickers have a row 0 to choose.
		addExpenseItem("Service", "");
		addServiceCentre("Garage", "");
		AddExpences add = addExpences(car);
		type(add, R.id.add_expence_odometerValue, "12000");
		type(add, R.id.add_expence_cost, "150");
		type(add, R.id.add_expence_paymentMethod, "Cash");
		type(add, R.id.add_expence_Disc, "yearly");
		// Row 0 is the Service item just added, and the screen then shows it as its title.
		pickItems(add, 0);
		assertEquals("Service", text(add, R.id.add_expence_title));
		click(add, R.id.add_expence_servicecentre);
		Intent request = shadowOf(add).getNextStartedActivity();
		ViewExistingServiceCenters centres = Robolectric.buildActivity(ViewExistingServiceCenters.class,
				request).setup().get();
		// Position 0 is Garage, the only service centre.
		centres.getListView().performItemClick(null, 0, 0);
		shadowOf(add).receiveResult(request, 1, shadowOf(centres).getResultIntent());
		// The centre button's label ends with a line break, so the expected text carries it.
		assertEquals("Garage\n", text(add, R.id.add_expence_servicecentre));
		click(add, R.id.add_expence_saveButton);
		assertEquals("Expense record saved", ShadowToast.getTextOfLatestToast());
		// Result code 11 is what a successful save leaves for the caller.
		assertEquals(11, shadowOf(add).getResultCode());
		ExpenseRecord saved = record(car);
		// Three fields are joined so one assertion reports them all; the cost typed as 150 comes
		// back as the double 150.0.
		assertEquals("Cash yearly 150.0", saved.getPaymentMethod() + " " + saved.getNote() + " " + saved.getTotalCost());
		assertEquals(app().getServiceCenters().get(0).getId(), saved.getServeiceCenterID());
		// The record keeps the ids of the picked items, here just the Service item.
		assertEquals(List.of(app().getExistingExpenseList().get(0).getId()), saved.getExpenseIds());

		ActivityController<ViewMain5> main = Robolectric.buildActivity(ViewMain5.class,
				new Intent().putExtra("vehicle", car).putExtra("page", 1)).setup();
		ExpandableListView list = list(main);
		assertEquals(List.of("Service (1)"), groups(list));
		list.expandGroup(0);
		// With group 0 expanded, flat position 1 is its first child, because position 0 is the
		// group header.
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		Intent edit = shadowOf(main.get()).getNextStartedActivity();
		AddExpences editor = Robolectric.buildActivity(AddExpences.class, delivered(edit)).setup().get();
		assertEquals("12000", text(editor, R.id.add_expence_odometerValue));
		type(editor, R.id.add_expence_cost, "175");
		click(editor, R.id.add_expence_saveButton);
		// The editor's own result code is passed back so the main screen reacts as it would on a
		// real return.
		shadowOf(main.get()).receiveResult(edit, shadowOf(editor).getResultCode(), null);
		list = list(main);
		assertEquals(175.0, record(car).getTotalCost(), 0);
		// Changing the cost must leave the item ids chosen at the first save untouched.
		assertEquals(saved.getExpenseIds(), record(car).getExpenseIds());
		View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		// The child row shows the cost prefixed with LKR.
		assertEquals("LKR 175.0", ((TextView) row.findViewById(R.id.exp_list2_price)).getText().toString());

		// The list is expanded again so position 1 once more means the first child.
		list.expandGroup(0);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, list.getItemIdAtPosition(1));
		// Confirming with the positive button deletes the record; the list, the empty view and the
		// store are then checked after another looper drain.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		list = list(main);
		assertEquals(0, groups(list).size());
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.frag_view_expese2_empty).getVisibility());
		assertEquals(0, app().getExpenseRecords((int) car.getId()).size());
	}

	@Test
	public void recordsAreGroupedUnderTheirCategoryElseUncategorized() {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		// Four records: Tax twice, Oil and Service once each.
		Screens.saveRecord(car.getId(), "Tax", 0, 1);
		Screens.saveRecord(car.getId(), "Oil", 0, 1);
		Screens.saveRecord(car.getId(), "Service", 0, 1);
		Screens.saveRecord(car.getId(), "Tax", 0, 1);
		ActivityController<ViewMain5> main = Robolectric.buildActivity(ViewMain5.class,
				new Intent().putExtra("vehicle", car).putExtra("page", 1)).setup();
		// Records with the same title share one group whose label counts them, as Tax (2); Oil
		// lands in Uncategorized, which comes first here.
		assertEquals(List.of("Uncategorized (1)", "Service (1)", "Tax (2)"), groups(list(main)));

		// another vehicle's page opened since leaves this page adding to its own vehicle
		vehicle other = Screens.addVehicle("Fiat", "Uno", "old");
		Robolectric.buildActivity(ViewMain5.class, new Intent().putExtra("vehicle", other).putExtra("page", 1)).setup();
		clickText(main.get(), "Add");
		assertEquals(car.getId(), ((vehicle) shadowOf(main.get()).getNextStartedActivity().getSerializableExtra("vehicle")).getId());
	}

	@Test
	public void saveRefusesAMissingOdometerTitleCostOrExpenseItem() {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		addExpenseItem("Oil", "");
		AddExpences add = addExpences(car);
		// Each press with one more field filled shows the next missing-field toast, giving the
		// check order odometer, title, cost, then expense items.
		click(add, R.id.add_expence_saveButton);
		assertTrue(ShadowToast.showedToast("Please enter the odometer reading"));
		type(add, R.id.add_expence_odometerValue, "12000");
		click(add, R.id.add_expence_saveButton);
		assertTrue(ShadowToast.showedToast("Please enter a title"));
		pickItems(add, 0);
		click(add, R.id.add_expence_saveButton);
		assertTrue(ShadowToast.showedToast("Please enter the cost"));
		type(add, R.id.add_expence_cost, "150");
		// The second pick clicks row 0 again; the title stays Oil, yet save then finds no item
		// selected, so the title alone does not pass the item check.
		pickItems(add, 0);
		assertEquals("Oil", text(add, R.id.add_expence_title));
		click(add, R.id.add_expence_saveButton);
		assertTrue(ShadowToast.showedToast("Please select at least one expense item"));
		// A refused save keeps the screen open and stores nothing.
		assertFalse(add.isFinishing());
		assertEquals(0, app().getExpenseRecords((int) car.getId()).size());
	}

	@Test
	public void aPictureIsTakenWithTheCameraOrPickedFromTheGallery() throws Exception {
		vehicle car = Screens.addVehicle("Audi", "A4", "mine");
		addExpenseItem("Oil", "");
		AddExpences add = addExpences(car);
		click(add, R.id.add_expence_cam);
		// The camera button opens a choice dialog whose entries are picked by their text.
		choose("Take a new picture");
		Intent camera = shadowOf(add).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The capture intent names an output location for the camera to write to.
		assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
		click(add, R.id.add_expence_cam);
		choose("Select from gallery");
		Intent gallery = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		assertEquals("image/*", gallery.getType());

		// A real PNG is written to the cache so the picked picture has a readable file behind it.
		final File picture = new File(add.getCacheDir(), "car.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// the gallery's answer to the MediaStore query for the picked picture's file
		shadowOf(add.getContentResolver()).setCursor(new BaseCursor() {
			public boolean moveToFirst() {
				return true;
			}

			// Every column name maps to index 0 and every string read is the file's path, so
			// whichever column the screen asks for, it gets that path.
			public int getColumnIndex(String column) {
				return 0;
			}

			public String getString(int column) {
				return picture.getPath();
			}

			public void close() {
			}
		});
		// Any content URI works here, since the shadow resolver answers every query with the
		// cursor set above.
		shadowOf(add).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/1")));
		click(add, R.id.add_expence_cam);
		// Once a picture is attached, the camera button's dialog offers View picture as its first
		// entry.
		assertEquals("View picture", ShadowAlertDialog.getLatestAlertDialog().getListView().getItemAtPosition(0));

		type(add, R.id.add_expence_odometerValue, "12000");
		type(add, R.id.add_expence_cost, "150");
		pickItems(add, 0);
		click(add, R.id.add_expence_saveButton);
		String stored = record(car).getImagePath();
		// Saving stores the picture under a wheels folder in external storage rather than leaving
		// the cache path.
		assertTrue(stored.startsWith(new File(Environment.getExternalStorageDirectory(), "wheels").getPath()));
		assertTrue(new File(stored).exists());

		// saved again at once: the picture is its own copy and is kept
		AddExpences again = Robolectric.buildActivity(AddExpences.class,
				delivered(new Intent().putExtra("vehicle", car).putExtra("sExpence", record(car)))).setup().get();
		// This re-saves the record just stored, opened through the sExpence extra, with nothing
		// changed.
		click(again, R.id.add_expence_saveButton);
		assertEquals(11, shadowOf(again).getResultCode());
		// The file at the stored path must still hold data after the second save.
		assertTrue(new File(record(car).getImagePath()).length() > 0);
	}
}
