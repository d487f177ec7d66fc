/*
 * Home screen that lets the user pick a vehicle from an action-bar drop-down and shows, under a
 * title, either that vehicle's fill-up list or a consumption chart picked by a stored index.
 * setDropDown builds the drop-down and picks the starting vehicle, loadData settles
 * selectedVehicle and syncs the drop-down, and loadChart and changeChart redraw the chart area;
 * onCreate and onResume both run this chain. The selection is shared with the application object,
 * and the "Settings" preferences written by ViewSettings plus "lastvehicle" written here decide
 * the fallback vehicle and the chart.
 */
package com.torlevik.android.wheels;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torlevik.android.wheels.adapters.FillupBaseAdapter2;
import com.torlevik.android.wheels.adapters.VehicleSpinBaseAdapter;
import com.torlevik.android.wheels.model.Charts;
import com.torlevik.android.wheels.model.ManageYourCarApplication;
import com.torlevik.android.wheels.model.RateMe;
import com.torlevik.android.wheels.model.fillups.Fillup;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;

public class ViewMain6 extends SherlockActivity {

    private ManageYourCarApplication carApp;
    /**
     * Vehicle list used to turn a vehicle id into a drop-down position; setDropDown refreshes it
     * from the application on every call.
     */
    private ArrayList<vehicle> vhs;
    private String currencyCode;
    /**
     * Adapter behind the action-bar list; positions found in vhs are applied to it, so both need
     * the same vehicle order.
     */
    private VehicleSpinBaseAdapter adpVehicles;

    private ActionBar bar;
    private SharedPreferences prefs;
    private vehicle selectedVehicle;
    /**
     * Copy of the "defaultvehicle" preference: 0 means the first vehicle, 1 means the vehicle
     * saved under "lastvehicle", and larger values mean the vehicle whose id is saved under
     * "defaultvehicleid".
     */
    private int defaultvehiclestatus;
    /**
     * True from setDropDown until the next navigation callback, which it lets pass without
     * changing the vehicle or saving "lastvehicle".
     */
    private boolean isOnCreated;
    /**
     * Kept from onCreateOptionsMenu so onKeyDown can trigger a menu action.
     */
    private Menu optionsMenu;
    private LinearLayout chartView;
    /**
     * Request codes passed with startActivityForResult for the backups and settings screens.
     */
    final private int CALL_FOR_BACKUP = 110;
    final private int CALL_FOR_SETTINGS = 111;
    /**
     * Preference key holding an index into R.array.startup_chart; ViewSettings uses the same key.
     */
    final String CHARTTYPE = "homepageChart";
    /**
     * Cached chart index, used to preselect the entry in the chart dialog.
     */
    int _CHARTTYPE = 0;

    private TextView chartTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewmain6);
        // Same preference file ViewSettings writes, so unit and default-vehicle choices made there
        // are read here.
        prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        // vehicle actionbar
        bar = getSupportActionBar();
        // List navigation turns the action bar's title area into the vehicle drop-down that
        // setDropDown fills.
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        bar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        bar.setIcon(R.drawable.wheelsicon2);
        bar.setTitle("");

        carApp = (ManageYourCarApplication) getApplication();
        chartView = (LinearLayout) findViewById(R.id.viewmain6_charts_content);
        chartTitle = (TextView) findViewById(R.id.viewmain6_charts_title);
        // Builds the drop-down and draws the first chart; onResume runs the same call again right
        // after onCreate on a fresh start.
        setDropDown();
        _CHARTTYPE = prefs.getInt(CHARTTYPE, 0);

        RateMe.app_launched(this);

    }

    /**
     * Rebuilds the vehicle drop-down and picks its start position: the vehicle already held by the
     * application wins, otherwise, when the default mode is 1, the vehicle saved under
     * "lastvehicle". With no vehicles it starts ViewFristpage, but still registers the listener
     * and calls loadData, which does nothing on an empty adapter.
     */
    private void setDropDown() {
        vhs = carApp.getVehicles();
        currencyCode = carApp.getCurrencyCode();
        adpVehicles = new VehicleSpinBaseAdapter(carApp.loadVehicles(), this);
        defaultvehiclestatus = prefs.getInt("defaultvehicle", 0);
        // Set before setListNavigationCallbacks below, so the first callback after registration is
        // the one skipped.
        this.isOnCreated = true;

        if (adpVehicles.getCount() > 0) {
            if (carApp.getmSelectedVehicle() != null) {
                selectedVehicle = carApp.getmSelectedVehicle();
            } else if (defaultvehiclestatus == 1) {
                int lastVehicleID = prefs.getInt("lastvehicle", 0);
                // An id of 0 is the preference default, so it counts as no saved vehicle.
                if (lastVehicleID > 0) {
                    selectedVehicle = carApp.getVehiclebyID(lastVehicleID);
                }
            }
            if (selectedVehicle != null) {
                // Linear search turns the id into a list position; e.g. ids [4, 7, 9] and a
                // selected id 7 give position 1.
                for (int position = 0; position < vhs.size(); position++) {
                    if (vhs.get(position).getId() == selectedVehicle.getId()) {
                        bar.setSelectedNavigationItem(position);
                        break;
                    }
                }
            }
        } else {
            Intent intent = new Intent(this, ViewFristpage.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing ViewFristpage to the front instead of
            // stacking another one on top of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        bar.setListNavigationCallbacks(adpVehicles,
                new ActionBar.OnNavigationListener() {
                    @Override
                    public boolean onNavigationItemSelected(int itemPosition,
                                                            long itemId) {
                        // the first callback after (re)building the list is ignored
                        if (isOnCreated) {
                            isOnCreated = false;
                        } else {
                            // A real user choice: record the vehicle in the application and under
                            // "lastvehicle", then redraw, so other screens and the next launch see
                            // the same vehicle.
                            selectedVehicle = adpVehicles
                                    .getItem(itemPosition);
                            carApp.setmSelectedVehicle(selectedVehicle);
                            setSharedPrefs((int) selectedVehicle.getId());
                            loadData();

                        }
                        return false;
                    }

                });
        loadData();


    }

    /**
     * Chooses selectedVehicle by priority and redraws the chart: the application's selected
     * vehicle first, then by defaultvehiclestatus the first vehicle (0), the "lastvehicle" id (1)
     * or the "defaultvehicleid" id (above 1). A negative status leaves the previous selection in
     * place. Each branch then moves the drop-down to that vehicle.
     */
    protected void loadData() {
        if (adpVehicles.getCount() > 0) {

            if (carApp.getmSelectedVehicle() != null) {
                selectedVehicle = carApp.getmSelectedVehicle();
                navigateActionbarSpinner();
            } else if (defaultvehiclestatus == 0) {
                selectedVehicle = adpVehicles.getItem(0);
                navigateActionbarSpinner();
            } else if (defaultvehiclestatus == 1) {
                selectedVehicle = carApp.getVehiclebyID(prefs.getInt(
                        "lastvehicle", 0));
                navigateActionbarSpinner();
            } else if (defaultvehiclestatus > 1) {
                // ViewSettings saves this id with putLong, so it is read as a long and narrowed to
                // int.
                selectedVehicle = carApp.getVehiclebyID((int) prefs
                        .getLong("defaultvehicleid", 0));
                navigateActionbarSpinner();
            }


            loadChart();

        }
    }

    /**
     * Reads the chart index from preferences each time, so a change saved in ViewSettings shows on
     * return.
     */
    private void loadChart() {
        int chartType = prefs.getInt(CHARTTYPE, 0);
        changeChart(chartType);

    }

    /**
     * Sets the title from R.array.startup_chart, then fills the chart area for that index: 0 shows
     * the selected vehicle's fill-ups in a full-size list, and any other index goes to
     * Charts.compareConsumptions with one-entry id and name lists for the selected vehicle.
     */
    private void changeChart(int chartType) {
        chartTitle.setText(getResources().getStringArray(R.array.startup_chart)[chartType]);
        try {


            // Any exception inside the try is printed and dropped, so the area can stay empty
            // after this removal.
            chartView.removeAllViews();
            switch (chartType) {
                case 0: {
                    ListView lstFills = new ListView(this);
                    lstFills.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    chartView.addView(lstFills);
                    ArrayList<Fillup> mFillups = carApp.loadFillUpsByVehicle(selectedVehicle.getId());


                    FillupBaseAdapter2 adpFillups2 = new FillupBaseAdapter2(mFillups, this, selectedVehicle);
                    lstFills.setAdapter(adpFillups2);

                }
                break;
                default: {
                    ArrayList<Integer> idsList = new ArrayList<Integer>();
                    ArrayList<String> vehicleList = new ArrayList<String>();
                    idsList.add((int) selectedVehicle.getId());
                    vehicleList.add(selectedVehicle.getMake() + " " + selectedVehicle.getModel());
                    chartView.addView(new Charts(carApp).compareConsumptions(this, chartType, idsList, vehicleList));
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves the drop-down to selectedVehicle's position, falling back to the first adapter item
     * when none is set; the loop does not stop at a match, so with repeated ids the last position
     * wins.
     */
    public void navigateActionbarSpinner() {
        if (selectedVehicle == null) {
            selectedVehicle = adpVehicles.getItem(0);
        }
        int count = 0;
        for (vehicle vh : vhs) {

            if (vh.getId() == selectedVehicle.getId()) {
                bar.setSelectedNavigationItem(count);
            }
            count++;
        }
    }

    /**
     * Saves the id under "lastvehicle", read back by setDropDown and loadData when the default
     * mode is 1; commit writes before returning.
     */
    protected void setSharedPrefs(int id) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("lastvehicle", id);
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Rebuilds the drop-down so vehicles changed on other screens appear; any exception in
            // this block is ignored and the screen keeps what it showed.
            setDropDown();
            if (selectedVehicle == null && adpVehicles.getCount() > 0) {
                selectedVehicle = adpVehicles.getItem(0);
            }
            loadData();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.view_main5_actionbar_menu, menu);
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware menu key opens the options menu and runs the title item's action;
            // optionsMenu is set only once onCreateOptionsMenu has run.
            case KeyEvent.KEYCODE_MENU:
                openOptionsMenu();
                optionsMenu.performIdentifierAction(
                        R.id.view_main5_actionbar_menu_title, 0);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The default label sits mid-switch but still runs only when no case matches; the cases
        // after it end with break and reach return false.
        switch (item.getItemId()) {
            case R.id.view_main5_actionbar_menu_refresh:
                loadData();
                break;
            case android.R.id.home:
                // Leaves the screen through back handling, then falls into default so the
                // superclass also sees the item.
                super.onBackPressed();
                // falls through
            default:
                return super.onOptionsItemSelected(item);
            case R.id.view_main5_actionbar_menu_settings: {
                Intent settingsIntent = new Intent(this, ViewSettings.class);
                startActivityForResult(settingsIntent, CALL_FOR_SETTINGS);
                break;
            }
            case R.id.view_main5_actionbar_menu_view_vehicle: {
                Intent VewVehivleintnt = new Intent(this,
                        ViewVehicalActivity.class);
                startActivity(VewVehivleintnt);
                break;
            }
            case R.id.view_main5_actionbar_menu_view_reminders: {
                Intent Reminderintent = new Intent(
                        this, ViewReminders.class);
                Reminderintent.putExtra("vehicle", selectedVehicle);
                startActivity(Reminderintent);
            }
            break;
            case R.id.view_main5_actionbar_menu_view_backups: {
                Intent VewBackupsintnt = new Intent(this,
                        BackupsActivity.class);
                startActivityForResult(VewBackupsintnt, CALL_FOR_BACKUP);
                break;
            }
            case R.id.view_main5_actionbar_menu_view_help: {
                Intent Helpintent = new Intent(this,
                        HelpActivity.class);
                startActivity(Helpintent);
                break;
            }
            case R.id.view_main5_actionbar_menu_view_about: {
                Intent aboutint = new Intent(
                        this, Aboutus.class);
                startActivity(aboutint);
                break;
            }

        }
        return false;
    }

    /**
     * Opens ViewMain5 on page 0 with the selected vehicle; openExpense, open31 and open21 open
     * pages 1, 2 and 3 of the same screen.
     */
    public void openFillup(View v) {
        Intent intent = new Intent(this, ViewMain5.class);
        intent.putExtra("page", 0);
        intent.putExtra("vehicle", selectedVehicle);
        startActivity(intent);
    }

    public void openExpense(View v) {
        Intent intent = new Intent(this, ViewMain5.class);
        intent.putExtra("vehicle", selectedVehicle);
        intent.putExtra("page", 1);
        startActivity(intent);
    }

    public void openReminders(View v) {
        Intent Reminderintent = new Intent(this,
                ViewReminders.class);
        Reminderintent.putExtra("vehicle", selectedVehicle);
        startActivity(Reminderintent);
    }


    public void open21(View v) {

        startActivity(new Intent(this, ViewMain5.class).putExtra("page", 3).putExtra("vehicle", selectedVehicle));
    }

    public void open22(View v) {

        startActivity(new Intent(this, ViewVehicalActivity.class));
    }

    public void open23(View v) {

        Intent settingsIntent = new Intent(this, ViewSettings.class);
        startActivityForResult(settingsIntent, CALL_FOR_SETTINGS);
    }

    public void open31(View v) {


        startActivity(new Intent(this, ViewMain5.class).putExtra("page", 2).putExtra("vehicle", selectedVehicle));

    }

    public void open32(View v) {


        startActivity(new Intent(this, HelpActivity.class));
    }

    public void open33(View v) {


        startActivity(new Intent(this, Aboutus.class));

    }

    /**
     * Shows the chart list with the cached index checked; a tap saves the choice and redraws at
     * once through setStartupChartPref.
     */
    public void openSettingChartHome(View v) {
        ArrayAdapter<CharSequence> adpCharts = ArrayAdapter
                .createFromResource(this, R.array.startup_chart,
                        android.R.layout.select_dialog_singlechoice);
        AlertDialog.Builder dSelectChart = new AlertDialog.Builder(this);
        dSelectChart

                .setTitle("Home page chart")
                .setSingleChoiceItems(adpCharts, _CHARTTYPE,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                final int which) {
                                setStartupChartPref(which);
                                dialog.dismiss();
                            }

                        }).create();
        dSelectChart.show();

    }

    /**
     * Updates the preference and _CHARTTYPE together so loadChart and the next dialog agree, then
     * redraws with the new index.
     */
    protected void setStartupChartPref(int chartType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(CHARTTYPE, chartType);
        _CHARTTYPE = chartType;
        editor.commit();

        changeChart(chartType);

    }


}
