/*
 * Shows the expenses of one vehicle whose date falls today, this month or this year, picked by the
 * "type" extra of the launching intent. onCreate builds a vertical LinearLayout in code, reads the
 * vehicle, and passes a date fragment to showThisMonthYearCosts. That method keeps the vehicle's
 * expense records whose date string contains the fragment and hands them to viewData. viewData
 * puts either a ListView backed by the inner adapter or an empty-state message into the layout and
 * makes it the content view. The layout field li is shared by all these methods, so views are
 * appended to it in call order.
 */
package com.torlevik.android.wheels;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevik.android.wheels.model.Dates;
import com.torlevik.android.wheels.model.expenses.ExpenseListItem2;
import com.torlevik.android.wheels.model.expenses.ExpenseRecord;
import com.torlevik.android.wheels.model.superActivity;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.util.ArrayList;

public class ViewStatisticsItemDetails extends superActivity {
    private ListView lv;
    private LinearLayout li;
    /**
     * Vehicle read from the intent; its id selects which expense records are loaded, and it is
     * passed to each list row for display.
     */
    private vehicle selectedVehicle;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            li = new LinearLayout(this);
            li.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
            li.setOrientation(LinearLayout.VERTICAL);

            // Without a "type" extra, or with a type other than 0, 1 or 2, this method builds no
            // view and never calls setContentView.
            if(this.getIntent().hasExtra("type")){
                // The fallback 0 would select today's costs, but it is only reached when the extra
                // exists.
                int type = this.getIntent().getIntExtra("type",0);
                // The "vehicle" extra must be present, because showThisMonthYearCosts reads
                // selectedVehicle's id.
                this.selectedVehicle = (vehicle)this.getIntent().getSerializableExtra("vehicle");
                Log.v("view stat item details", type+"");
                switch (type){
                    case 0:
                        //Today
                        this.showThisMonthYearCosts(Dates.getNow());
                        this.setActionBarTitle(this.getResources().getString(R.string.today_cost));
                        break;
                    case 1:
                        //This Month
                        this.showThisMonthYearCosts(Dates.getMonth());
                        this.setActionBarTitle(this.getResources().getString(R.string.this_month_cost));
                        break;
                    case 2:
                        //This Year
                        this.showThisMonthYearCosts(Dates.getCurrentYear());
                        this.setActionBarTitle(this.getResources().getString(R.string.this_year_cost));
                        break;
                }
            }

        }
        /**
         * Groups this year's expenses under month headings. For each month index 0 to 11 it
         * appends a fragment to the current year, for example index 2 adds "03/" and the heading
         * months[2]. Every record whose date contains that text gets one ExpenseListItem2 row,
         * added directly to li after a heading TextView; months with no match add nothing.
         */
        private void showThisYearCostsByMonth() {
            String[] months = this.getResources().getStringArray(R.array.Months);
            String[] monthsparts ={"01/","02/","03/","04/","05/","06/","07/","08/","09/","10/","11/","12/"};
            for(int index = 0; index < 12;index++){
                // The full record list is fetched again on each of the twelve passes.
                ArrayList<ExpenseRecord> expenses = this.getCarApplication().getExpenseRecords((int)selectedVehicle.getId());
                ArrayList<ExpenseRecord> temp_expenses = new ArrayList<ExpenseRecord>();
                String datepart = "" + Dates.getCurrentYear()+monthsparts[index];

                for(ExpenseRecord er: expenses){
                    if(er.getDate().contains(datepart)) {
                        temp_expenses.add(er);
                    }
                }
                if(temp_expenses.size() > 0) {
                    TextView tv = new TextView(this);
                    LayoutParams layoutpram = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                    tv.setLayoutParams(layoutpram);
                    tv.setText(months[index]);
                    tv.setPadding(10,10,0,5);
                    tv.setTextSize(14);
                    li.addView(tv);
                    for(ExpenseRecord e:temp_expenses){
                        ExpenseListItem2 listItem = new ExpenseListItem2(this,null);
                        listItem.setText(e, selectedVehicle);
                        li.addView(listItem);
                    }
                }
            }
            // Only matching months add children here, so a count of zero means no record matched
            // any month of the current year.
            if(li.getChildCount() <=0){
                this.showEmpty();
            }
            this.setContentView(li);
        }
    /**
     * Appends a centred no-expenses message that fills the parent; callers still call
     * setContentView(li) afterwards.
     */
    private void showEmpty() {
        TextView tv = new TextView(this);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER);
        tv.setText(this.getResources().getString(R.string.no_expenses_yet));
        li.addView(tv);
    }


    /**
     * Filters by plain substring match on each record's date string, so the result depends on the
     * format of the fragment Dates supplies. Records keep the order getExpenseRecords returns.
     */
    private void showThisMonthYearCosts(String datepart) {
            ArrayList<ExpenseRecord> expenses = this.getCarApplication().getExpenseRecords((int)selectedVehicle.getId());
            ArrayList<ExpenseRecord> temp_expenses = new ArrayList<ExpenseRecord>();
            Log.v("view stat item details", datepart);
            for(ExpenseRecord er: expenses){
                if(er.getDate().contains(datepart)) {
                    temp_expenses.add(er);
                }
            }
                this.viewData(temp_expenses);
        }
    /**
     * The adapter's count equals temp_expenses.size(), so an empty list yields only the message
     * and no ListView.
     */
    private void viewData(ArrayList<ExpenseRecord> temp_expenses){
        MoreDetailsExpenses adp = new MoreDetailsExpenses(this,temp_expenses,selectedVehicle);
        if(adp.getCount()>0) {

            lv = new ListView(this);
            lv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
            // A null divider removes the separator lines between rows.
            lv.setDivider(null);
            li.addView(lv);
            lv.setAdapter(adp);
        }else{
            showEmpty();
        }
        this.setContentView(li);
    }
        /**
         * Adapter over a fixed list of records; each row is an ExpenseListItem2 filled through
         * setText with the record and the vehicle.
         */
        private  class MoreDetailsExpenses extends BaseAdapter {
            Context context;
            private vehicle vehic;
            ArrayList<ExpenseRecord> expenses;

            public MoreDetailsExpenses(Context c, ArrayList<ExpenseRecord> expenses,vehicle v) {
                this.context = c;
                this.expenses = expenses;
                this.vehic = v;
            }

            @Override
            public int getCount() {
                return expenses.size();
            }

            @Override
            public ExpenseRecord getItem(int position) {
                return expenses.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row position serves as the item id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent ) {
                ExpenseListItem2 lsItem;
                // Recycled rows are reused and refilled. New rows are inflated from
                // expence_list_item, whose root must be an ExpenseListItem2 for the cast to
                // succeed.
                if (convertView != null) {
                    lsItem = (ExpenseListItem2) convertView;
                } else {
                    lsItem = (ExpenseListItem2)View.inflate(context, R.layout.expence_list_item, null);
                }
                lsItem.setText(expenses.get(position),vehic);
                return lsItem;
            }
        }



    }
