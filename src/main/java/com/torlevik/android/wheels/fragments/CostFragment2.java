/*
 * Lists one vehicle's expense records in an expandable list, grouped by category, and supports
 * adding, editing and deleting them. onActivityCreated restores the vehicle, finds the views,
 * wires the listeners and starts loadDataAsync. That task shows the progress bar, runs loadData on
 * a worker thread to build the groups, then hides the bar and calls LoadPost on the UI thread.
 * LoadPost builds a fresh adapter and shows or hides the empty text. Adding or editing opens
 * AddExpences with request code 1, and a result code of 11 reloads the list. A confirmed delete
 * asks the ViewMain5 host to reload everything.
 */
package com.torlevik.android.wheels.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlevik.android.wheels.AddExpences;
import com.torlevik.android.wheels.R;
import com.torlevik.android.wheels.ViewMain5;
import com.torlevik.android.wheels.adapters.ExpndListAdapter;
import com.torlevik.android.wheels.model.ManageYourCarApplication;
import com.torlevik.android.wheels.model.expenses.ExpandListItem;
import com.torlevik.android.wheels.model.expenses.ExpenseRecord;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("ValidFragment")
public class CostFragment2 extends Fragment {

	/**
	 * Group id of the "Delete" context menu item; onContextItemSelected checks for the same id.
	 */
	final int GROUP_LIST_ID = 20;
	
	private ProgressBar progressbar;
	
	private ExpandableListView contentView;
	private TextView txtEmptytext;

	/**
	 * Scratch list that loadData reassigns for each group. Afterwards it holds only the records of
	 * the last category checked.
	 */
	private ArrayList<ExpenseRecord> costs;
	/**
	 * The groups shown in the list. loadData replaces the whole list and LoadPost reads it.
	 */
	private ArrayList<ExpandListItem> categoryCosts;
	private ManageYourCarApplication mCarApp;

	private View view;
	
	private Context context;
	private vehicle selectedVehicle;
	/**
	 * Rebuilt on every LoadPost call; null until the first load has finished.
	 */
	private ExpndListAdapter adpExpExpeses;
	
	/**
	 * Static, so every instance shares the vehicle from the latest newInstance call. Each page
	 * adds, edits and lists with its own selectedVehicle.
	 */
	private static vehicle stSelectedVehicle;

	public CostFragment2() {

	}

	/**
	 * Only this constructor sets context and selectedVehicle; a fragment that the system recreates
	 * takes the vehicle back from the arguments.
	 */
	public CostFragment2(Context context, vehicle selectedVehicle) {
		this.context = context;
		this.selectedVehicle = selectedVehicle;
		// The arguments outlive the fragment: the system hands them to the one it recreates.
		Bundle arguments = new Bundle();
		arguments.putSerializable("vehicle", selectedVehicle);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.frag_view_expense2, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read from the arguments so that a fragment recreated through the no-argument constructor
		// still has its vehicle.
		selectedVehicle = (vehicle) getArguments().getSerializable("vehicle");

		// A fresh list on each activity creation. loadData puts a new one in its place.
		categoryCosts = new ArrayList<ExpandListItem>();
		contentView = (ExpandableListView) getActivity().findViewById(R.id.frag_view_expese2_expanlist);
		txtEmptytext = (TextView) getActivity().findViewById(R.id.frag_view_expese2_empty);
		mCarApp = (ManageYourCarApplication) getActivity().getApplication();
		
		Button btnAdd = (Button) getActivity().findViewById(R.id.frag_view_expese2_add_bt_normal);
		progressbar = (ProgressBar) getActivity().findViewById(R.id.frag_view_expese2_progress);
		
		// Stays hidden until loadDataAsync.onPreExecute shows it.
		progressbar.setVisibility(View.GONE);
		
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent addExp = new Intent(getActivity(),AddExpences.class);
				addExp.putExtra("vehicle",selectedVehicle);
				// Request code 1 matches the check in onActivityResult.
				startActivityForResult(addExp, 1);
			}
		});
		
		contentView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
				
				// Group positions follow loadData's order: "Uncategorized" first if present, then
				// the categories in resource-array order.
				ExpenseRecord SelectedExpence = adpExpExpeses.getChild(groupPosition, childPosition);
				
				Intent updateExpence = new Intent(getActivity(),AddExpences.class);
				// Unlike the add button, this sends the chosen record under "sExpence" as well as
				// the vehicle.
				updateExpence.putExtra("sExpence", SelectedExpence);
				updateExpence.putExtra("vehicle", selectedVehicle);
				startActivityForResult(updateExpence, 1);
				
				// Returning false reports the click as not consumed.
				return false;
			}
		});
		contentView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				
				boolean result = true;
				// The id is a packed position. Only child rows open the delete dialog; a long
				// press on a group header returns false, so it is not consumed.
				if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					int groupPos = ExpandableListView.getPackedPositionGroup(id);
					int childPos = ExpandableListView.getPackedPositionChild(id);
					// The value passed is the record's id.
					openDeleteConfirm(adpExpExpeses.getChild(groupPos, childPos).getId());
				}
				else
					result = false;
				return result;
			}
		});
		
		// execute returns at once. The refresh below therefore acts on whatever adapter an earlier
		// load left, and the new data arrives later through LoadPost.
		try{
			loadDataAsync task = new loadDataAsync();
			task.execute("");
			adpExpExpeses.refreshAdapter();

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from doInBackground on a worker thread, so it must not touch views. It fills a list
	 * of its own, which the adapter shown does not read, and hands it over at the end.
	 */
	public void loadData() {		
		
		ArrayList<ExpandListItem> categoryCosts = new ArrayList<ExpandListItem>();
		// The order of this resource array decides the order of the category groups.
		String[] categories = getActivity().getResources().getStringArray(R.array.category);
		ArrayList<ExpenseRecord> records = mCarApp.getExpenseRecords((int) selectedVehicle.getId());
		costs = new ArrayList<ExpenseRecord>();
		// Records whose title matches no category are collected into the "Uncategorized" group,
		// which comes first.
		for (ExpenseRecord record : records)
			if (!Arrays.asList(categories).contains(record.getTitle()))
				costs.add(record);
		if (costs.size() > 0) {
			ExpandListItem list = new ExpandListItem("Uncategorized", "",
					costs);
			categoryCosts.add(list);
		}

		// For categories A and B and records titled B, X, B, the groups are Uncategorized (X),
		// then B (two records). A is left out because it has no records.
		for (int count = 0; count < categories.length; count++) {
			costs = new ArrayList<ExpenseRecord>();
			for (ExpenseRecord record : records)
				if (categories[count].equals(record.getTitle()))
					costs.add(record);
			if (costs.size() > 0) {
				ExpandListItem list = new ExpandListItem(categories[count], "",
						costs);
				categoryCosts.add(list);
			}

		}		
		// A single assignment swaps in the finished list, so a reader sees either the old list or
		// the complete new one.
		this.categoryCosts = categoryCosts;
	}
	
	/**
	 * Runs loadData on the calling thread and returns only when it has finished.
	 */
	public ArrayList<ExpandListItem> getCategories(){
		loadData();
		return categoryCosts;
	}
	
	/**
	 * Touches views, so it has to run on the UI thread; onPostExecute calls it there.
	 */
	public void LoadPost(){
		adpExpExpeses = new ExpndListAdapter(getActivity(),categoryCosts,selectedVehicle);
		// A group count of zero means the vehicle has no expense records, so the empty text is
		// shown.
		if (adpExpExpeses.getGroupCount()>0) {
			txtEmptytext.setVisibility(View.INVISIBLE);			
		}
		else
			{
			txtEmptytext.setVisibility(View.VISIBLE);
			}
		contentView.setAdapter(adpExpExpeses);
	}

	public static CostFragment2 newInstance(Context c,ArrayList<ExpenseRecord> costs, vehicle selectedVehicle) {
		CostFragment2 fragment = new CostFragment2(c, selectedVehicle);
		// Static, so each call overwrites the vehicle that every instance sees here.
		stSelectedVehicle = selectedVehicle;
		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only result code 11 together with request code 1 reloads the list; any other result
		// leaves it as it is.
		if(resultCode == 11){
			
			if(requestCode == 1){
				loadDataAsync task = new loadDataAsync();
				task.execute("");
				// Both refreshes run before the task finishes, so the second one passes the list
				// held at that moment. LoadPost later replaces the adapter altogether.
				adpExpExpeses.refreshAdapter();	
				adpExpExpeses.refreshAdapter(categoryCosts);
				
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The empty catch absorbs failures here, such as the adapter still being null before the
		// first load completes.
		try {
			contentView.requestLayout();
			// One refresh is queued on the UI thread and another runs directly straight after.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					adpExpExpeses.refreshAdapter();					
				}

			});
			adpExpExpeses.refreshAdapter();			
		} catch (Exception e) {
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if(item.getGroupId() == GROUP_LIST_ID){
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		}
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Group GROUP_LIST_ID, item id 1, order 100.
		menu.add(GROUP_LIST_ID, 1, 100, "Delete");
	}
			
	/**
	 * recordId is the id of the child record that was long-pressed.
	 */
	private void openDeleteConfirm(final int recordId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Wheels").setMessage(
				"Are You Sure, You want to delete this record ?").
				setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {						
						// After deletion the host activity reloads all of its data.
						mCarApp.deleteSelectedExpenseFromDatabase(recordId);
						((ViewMain5)getActivity()).loadAlldata();						
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}
				}).create().show();
	}
	
	
		/**
		 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker. The
		 * string parameter and the result are not used.
		 */
		private class loadDataAsync extends AsyncTask<String, Void, String>{
			
			@Override
			protected String doInBackground(String... params) {
				
				loadData();
				return null;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressbar.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				progressbar.setVisibility(View.INVISIBLE);
				LoadPost();
			}
			
			
		}
}
