/*
 * Robolectric tests of expense items. Items are made through Screens.addExpenseItem, listed and
 * ticked in ViewExsistingExpenseList, edited through its context menu and AddNewExpense, and
 * deleted unless a record uses them. The picker takes the already ticked ids in its "ids" extra
 * and returns the ticked ids and their titles in "ids" and "titles", with result code 1 for a save
 * or a confirmed pick.
 */
package com.torlevik.android.wheels;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.android.wheels.model.expenses.Expense;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.torlevik.android.wheels.Screens.addExpenseItem;
import static com.torlevik.android.wheels.Screens.app;
import static com.torlevik.android.wheels.Screens.clickText;
import static com.torlevik.android.wheels.Screens.contextMenu;
import static com.torlevik.android.wheels.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpenseItemsTest {

	/**
	 * The given ids go in the "ids" extra and start ticked; with none given, the list is empty.
	 */
	private static ActivityController<ViewExsistingExpenseList> picker(Integer... ticked) {
		return Robolectric.buildActivity(ViewExsistingExpenseList.class, new Intent()
				.putIntegerArrayListExtra("ids", new ArrayList<Integer>(List.of(ticked)))).setup();
	}

	private static CheckBox box(ListView list, int row) {
		// getChildAt counts laid-out rows, which match positions here because the short list is
		// not scrolled.
		return (CheckBox) list.getChildAt(row).findViewById(R.id.view_expense_list_chk);
	}

	@Test
	public void addEditAndPickAnExpenseItem() {
		AddNewExpense add = addExpenseItem("Oil", "5W30");
		// Result 1 and finishing mean the item was saved.
		assertEquals(1, shadowOf(add).getResultCode());
		assertTrue(add.isFinishing());
		ActivityController<ViewExsistingExpenseList> picker = picker();
		ListView list = picker.get().getListView();

		contextMenu(list, 0, "Edit");
		Intent edit = shadowOf(picker.get()).getNextStartedActivity();
		// The editor is built from the intent that Edit started, so it opens filled with the
		// item's stored note.
		AddNewExpense editor = Robolectric.buildActivity(AddNewExpense.class, edit).setup().get();
		assertEquals("5W30", ((EditText) editor.findViewById(R.id.view_new_service_note)).getText().toString());
		type(editor, R.id.view_new_service_name, "Engine oil");
		type(editor, R.id.view_new_service_reoccurrance_month, "6");
		clickText(editor, "Save");
		assertEquals(1, shadowOf(editor).getResultCode());
		// Hands the editor's result back to the picker and idles, so the list reloads and shows
		// the new name.
		shadowOf(picker.get()).receiveResult(edit, 1, null);
		shadowOf(picker.get().getMainLooper()).idle();
		Expense saved = app().getExistingExpenseList().get(0);
		// The 6 typed into the recurrence field is stored as the month reminder.
		assertEquals(6, saved.getMonthReminder());
		assertEquals("Engine oil", ((TextView) list.getChildAt(0).findViewById(R.id.view_expense_list_title)).getText());

		box(list, 0).performClick();
		clickText(picker.get(), "Done");
		assertEquals(1, shadowOf(picker.get()).getResultCode());
		Intent result = shadowOf(picker.get()).getResultIntent();
		// Done returns the ticked ids and their names as one titles text.
		assertEquals(List.of(saved.getId()), result.getIntegerArrayListExtra("ids"));
		assertEquals("Engine oil", result.getStringExtra("titles"));
	}

	@Test
	public void tickingARowAddsItsIdAndUntickingRemovesIt() {
		addExpenseItem("Oil", "");
		addExpenseItem("Tyres", "");
		int oil = app().getExistingExpenseList().get(0).getId();
		int tyres = app().getExistingExpenseList().get(1).getId();
		ActivityController<ViewExsistingExpenseList> picker = picker(tyres);
		ListView list = picker.get().getListView();
		assertFalse(box(list, 0).isChecked());
		// Rows follow the order the items were added; only Tyres was passed in ticked.
		assertTrue(box(list, 1).isChecked());

		box(list, 0).performClick();
		// Each click toggles, leaving Oil ticked and Tyres not.
		box(list, 1).performClick();
		clickText(picker.get(), "Done");
		Intent result = shadowOf(picker.get()).getResultIntent();
		assertEquals(List.of(oil), result.getIntegerArrayListExtra("ids"));
		assertEquals("Oil", result.getStringExtra("titles"));
		// the ticked Oil row, recycled for Tyres, is unticked
		assertFalse(((CheckBox) list.getAdapter().getView(1, list.getChildAt(0), list)
				.findViewById(R.id.view_expense_list_chk)).isChecked());
	}

	@Test
	public void aNewItemNeedsANameThatIsNotTakenWithTheSameNote() {
		// An empty name is refused with a toast and the screen stays open.
		assertFalse(addExpenseItem("", "x").isFinishing());
		assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
		addExpenseItem("Oil", "x");
		// The same name with the same note is refused, while a different note makes a second Oil.
		assertFalse(addExpenseItem("Oil", "x").isFinishing());
		assertEquals("This expense item already exists", ShadowToast.getTextOfLatestToast());
		assertTrue(addExpenseItem("Oil", "y").isFinishing());
		assertEquals(2, app().getExistingExpenseList().size());
	}

	@Test
	public void deleteIsRefusedWhileARecordUsesTheItem() {
		addExpenseItem("Oil", "");
		addExpenseItem("Tyres", "");
		// A record now uses Oil's id.
		Screens.saveRecord(1, "Oil", 0, app().getExistingExpenseList().get(0).getId());
		ListView list = picker().get().getListView();

		// Deleting Oil is refused and it stays listed; deleting Tyres at row 1 succeeds and leaves
		// only Oil.
		contextMenu(list, 0, "Delete");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This expense item used"));
		assertEquals(2, list.getCount());
		contextMenu(list, 1, "Delete");
		assertEquals("Expense item Deleted..", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getCount());
		assertEquals("Oil", app().getExistingExpenseList().get(0).getName());
	}
}
