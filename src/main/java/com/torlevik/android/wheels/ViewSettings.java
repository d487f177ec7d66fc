/*
 * Settings screen where each row opens a single-choice dialog; a tap updates the row's text,
 * passes the value to the application object where a setter exists, and stores the chosen position
 * in the "Settings" preferences through editPref. Underscore-named fields hold the stored
 * positions so each dialog opens with the saved entry checked. Currency labels and codes come from
 * two parallel lists built by getAllCurrencies, and vehicle labels from getVehicles, which puts
 * two fixed entries before the vehicles. The chart index and default-vehicle keys written here are
 * read by ViewMain6.
 */
package com.torlevik.android.wheels;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torlevik.android.wheels.model.ManageYourCarApplication;
import com.torlevik.android.wheels.model.superActivity;
import com.torlevik.android.wheels.model.vehicle.vehicle;
import com.torlevik.android.wheels.widgets.Shortcut_AddFill;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

public class ViewSettings extends superActivity {
    private TextView tvCurrency;
    private TextView tvDistance;
    private TextView tvConsumption;
    private TextView tvVolume;
    private TextView tvChart;
    /**
     * Preference keys; the spellings are what is stored, so changing one makes the saved value
     * unreachable.
     */
    final String CURRANCY = "Currancy";
    final String VOLUME = "Volume";
    final String DISTANCE = "distance";
    final String CHARTTYPE = "homepageChart";
    final String CONSUMPTION = "consumption";
    final String DEFAULTVEHICLE = "defaultvehicle";
    final String DEFAULTVEHICLEID = "defaultvehicleid";
    int _CURRANCY = 0;
    int _VOLUME = 0;
    int _DISTANCE = 0;
    int _CONSUMPTION = 0;
    int _DEFAULTVEHICLE = 0;
    int _CHARTTYPE = 0;

    private SharedPreferences prefs;


    private SharedPreferences.Editor editor;
    private ManageYourCarApplication mCarApp;
    /**
     * Display labels and the matching currency codes, same index in both; filled only by
     * getAllCurrencies.
     */
    private ArrayList<String> currencies;
    private ArrayList<String> currencyList;
    private TextView tvDefaultVehicle;
    /**
     * Default-vehicle labels: indexes 0 and 1 are fixed entries and index i from 2 names
     * availableVehicles.get(i - 2).
     */
    private ArrayList<String> list;
    private ArrayList<vehicle> availableVehicles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mCarApp = getCarApplication();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_settings);

        prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        // The field's current value, 0, is the fallback when a key has never been saved.
        _CURRANCY = prefs.getInt(CURRANCY, _CURRANCY);
        _VOLUME = prefs.getInt(VOLUME, _VOLUME);
        _DISTANCE = prefs.getInt(DISTANCE, _DISTANCE);
        _CONSUMPTION = prefs.getInt(CONSUMPTION, _CONSUMPTION);
        _DEFAULTVEHICLE = prefs.getInt(DEFAULTVEHICLE, _DEFAULTVEHICLE);
        _CHARTTYPE = prefs.getInt(CHARTTYPE, 0);
        tvCurrency = (TextView) findViewById(R.id.main_view1_currancy);
        tvCurrency.setText(mCarApp.getCurrencyCode());
        tvDistance = (TextView) findViewById(R.id.main_view1_distance_units);
        tvDistance.setText(mCarApp.getDistanceUnits());
        tvConsumption = (TextView) findViewById(R.id.main_view1_consumption_units);
        tvConsumption.setText(mCarApp.getConsumptionUnits());
        tvVolume = (TextView) findViewById(R.id.main_view1_Volune_units);
        tvVolume.setText(mCarApp.getVolumeUnits());
        tvChart = (TextView) findViewById(R.id.main_view1_startup_chart);
        // The stored chart index picks the title from R.array.startup_chart, the same array
        // ViewMain6 uses for its chart title.
        String chartTitle = getResources()
                .getStringArray(R.array.startup_chart)[_CHARTTYPE];
        Log.v("chart title", chartTitle);
        tvChart.setText(chartTitle);

        tvDefaultVehicle = (TextView) findViewById(R.id.main_view1_defaultvehicle);
        // A stored position past the end of the list, e.g. 5 with two vehicles and so four
        // entries, shows entry 0 instead.
        tvDefaultVehicle
                .setText(_DEFAULTVEHICLE >= getVehicles().size() ? getVehicles()
                        .get(0) : getVehicles().get(_DEFAULTVEHICLE));

    }

    /**
     * getAllCurrencies runs as the dialog is built, so currencies and currencyList match the rows
     * the tapped index refers to.
     */
    public void setCurrancy(View v) {

        ArrayAdapter<String> adpCurrencies = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_singlechoice, getAllCurrencies());
        AlertDialog.Builder dSelectCurrencies = new AlertDialog.Builder(this);
        dSelectCurrencies
                .setTitle(
                        getResources().getString(R.string.select_your_currancy))
                .setSingleChoiceItems(adpCurrencies, _CURRANCY,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                final int which) {
                                setCurrencyCode(which);
                                dialog.dismiss();
                            }
                        }).create();
        dSelectCurrencies.show();

    }

    public void setDistance(View v) {
        ArrayAdapter<CharSequence> adpDistances = ArrayAdapter
                .createFromResource(this, R.array.distances,
                        android.R.layout.select_dialog_singlechoice);
        AlertDialog.Builder dSelectDistance = new AlertDialog.Builder(this);
        dSelectDistance
                .setTitle(
                        getResources().getString(
                                R.string.select_your_dist_unist))
                .setSingleChoiceItems(adpDistances, _DISTANCE,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                final int which) {
                                setDistanceUnits(which);
                                dialog.dismiss();
                            }

                        }).create();
        dSelectDistance.show();

    }

    public void setConsumption(View v) {
        ArrayAdapter<CharSequence> adpConsumption = ArrayAdapter
                .createFromResource(this, R.array.consumption,
                        android.R.layout.select_dialog_singlechoice);
        AlertDialog dSelectConsumption = new AlertDialog.Builder(this)

                .setTitle(
                        getResources().getString(
                                R.string.select_your_consuption_unist))
                .setSingleChoiceItems(adpConsumption, _CONSUMPTION,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    final int which) {
                                setConsumptionUnits(which);
                                dialog.dismiss();
                            }

                        }).create();
        dSelectConsumption.show();

    }

    public void setVolume(View v) {
        ArrayAdapter<CharSequence> adpVolumes = ArrayAdapter
                .createFromResource(this, R.array.volumes,
                        android.R.layout.select_dialog_singlechoice);
        AlertDialog.Builder dSelectVolume = new AlertDialog.Builder(this);
        dSelectVolume
                .setTitle(
                        getResources().getString(
                                R.string.select_your_volume_unist))
                .setSingleChoiceItems(adpVolumes, _VOLUME,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                final int which) {
                                setVolumeUnits(which);
                                dialog.dismiss();
                            }

                        }).create();
        dSelectVolume.show();

    }


    /**
     * Same chart list as the home screen's dialog; the choice is written under the shared
     * "homepageChart" key.
     */
    public void setDefaultChart(View v) {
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
     * editPref updates _CHARTTYPE before the title lookup, so the text shows the new choice.
     */
    protected void setStartupChartPref(int position) {
        editPref(6, position);
        tvChart.setText(getResources().getStringArray(R.array.startup_chart)[_CHARTTYPE]);

    }

    /**
     * The position indexes R.array.volumes; the label goes to the row and the application, the
     * position to preferences.
     */
    protected void setVolumeUnits(int position) {
        final String[] volumes = getResources().getStringArray(R.array.volumes);
        tvVolume.setText(volumes[position]);
        getCarApplication().setVolumeUnits(volumes[position]);
        editPref(0, position);
    }

    protected void setConsumptionUnits(int position) {
        final String[] consumption = getResources().getStringArray(
                R.array.consumption);
        tvConsumption.setText(consumption[position]);
        getCarApplication().setConsumptionUnits((consumption[position]));
        editPref(1, position);
    }

    protected void setDistanceUnits(int position) {
        final String[] distances = getResources()
                .getStringArray(R.array.distances);
        tvDistance.setText(distances[position]);
        getCarApplication().setDistanceUnits(distances[position]);
        editPref(2, position);
    }

    /**
     * The same position gives the label from currencies and the code from currencyList, e.g.
     * position 0 shows "Sri Lanka - LKR" and stores "LKR".
     */
    protected void setCurrencyCode(int position) {
        tvCurrency.setText(currencies.get(position));
        getCarApplication().setCurrencyCode(currencyList.get(position));
        editPref(3, position);
    }


    /**
     * Maps an option number to a preference key and commits it: 0 volume, 1 consumption, 2
     * distance, 3 currency, 4 default-vehicle position, 5 default vehicle id, 6 chart index.
     * Option 5 is stored as a long and has no cached field; every other option also updates its
     * field so dialogs reopen on the new value.
     */
    private void editPref(int option, int gotPosition) {
        editor = prefs.edit();
        switch (option) {
            case 0:
                editor.putInt(VOLUME, gotPosition);
                _VOLUME = gotPosition;
                break;
            case 1:
                editor.putInt(CONSUMPTION, gotPosition);
                _CONSUMPTION = gotPosition;
                break;
            case 2:
                editor.putInt(DISTANCE, gotPosition);
                _DISTANCE = gotPosition;
                break;
            case 3:
                editor.putInt(CURRANCY, gotPosition);
                _CURRANCY = gotPosition;
                break;
            case 4:
                editor.putInt(DEFAULTVEHICLE, gotPosition);
                _DEFAULTVEHICLE = gotPosition;
                break;
            case 5:
                editor.putLong(DEFAULTVEHICLEID, gotPosition);
                break;
            case 6:
                editor.putInt(CHARTTYPE, gotPosition);
                _CHARTTYPE = gotPosition;
        }

        editor.commit();
    }


    /**
     * Builds the currency choices: a fixed first entry for LKR, then one entry per available
     * locale labelled with its country and currency code. Currency.getInstance throws for a locale
     * without a usable country, and such locales are skipped before either list grows. Several
     * countries share a currency, so codes repeat under different labels.
     */
    public ArrayList<String> getAllCurrencies() {
        currencies = new ArrayList<String>();
        currencyList = new ArrayList<String>();
        Locale[] locs = Locale.getAvailableLocales();
        currencies.add("Sri Lanka - LKR");
        currencyList.add("LKR");
        for (Locale loc : locs) {
            try {
                currencyList.add(Currency.getInstance(loc).getCurrencyCode());
                currencies.add(loc.getDisplayCountry() + " - "
                        + Currency.getInstance(loc).getCurrencyCode());
            } catch (Exception exc) {
            }
        }

        return currencies;
    }

    /**
     * CLEAR_TOP finishes any activities above an existing ViewMain5 in the task and brings it
     * forward.
     */
    public void openViewMain5() {
        Intent intent = new Intent(this, ViewMain5.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * getVehicles runs as the dialog is built, so list and availableVehicles match the rows shown.
     * The tapped position is stored under "defaultvehicle"; for a vehicle row its id is stored
     * too, which ViewMain6 reads when the position is above 1.
     */
    public void setDefaultVehicle(View v) {
        ArrayAdapter<String> adpDefaultVehicle = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_singlechoice, getVehicles());
        AlertDialog defaults = new android.app.AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.select_vehicle))
                .setSingleChoiceItems(adpDefaultVehicle,
                        _DEFAULTVEHICLE,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                final int which) {
                                tvDefaultVehicle.setText(list.get(which));
                                mCarApp.setDefaultVehicle(list.get(which));
                                editPref(4, which);
                                // the first two entries are "system default" and "remember last selected"
                                if (which > 1) {
                                    // Rows from index 2 map to vehicles, e.g. which = 3 gives
                                    // availableVehicles.get(1); for the first two rows the earlier
                                    // id stays stored, and ViewMain6 does not read it then.
                                    editPref(5, (int) availableVehicles.get(which - 2).getId());
                                }
                                dialog.dismiss();
                            }

                        }).create();
        defaults.show();
    }

    /**
     * Rebuilds both list and availableVehicles on every call by reloading vehicles from the
     * application.
     */
    private ArrayList<String> getVehicles() {
        list = new ArrayList<String>();
        list.add(getResources().getString(R.string.system_default));
        list.add(getResources().getString(R.string.remember_last_selected));
        availableVehicles = getCarApplication().loadVehicles();
        for (vehicle v : availableVehicles) {
            list.add(v.getMake() + " " + v.getModel());
        }
        return list;
    }

    public void setShortcutFillup(View v) {
        startActivity(new Intent(this, Shortcut_AddFill.class));
    }

}
