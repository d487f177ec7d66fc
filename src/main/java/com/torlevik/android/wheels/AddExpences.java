/*
 * Adds or edits an expense record for one vehicle. onCreate takes the vehicle from the "vehicle"
 * extra or asks for it in a list dialog that cannot be cancelled, takes a starting title and type
 * id from a "reminder" extra, and switches to update mode when an "sExpence" record is passed.
 * Pickers for expense types, service centre, date and photo feed the shared fields ids,
 * serviceCenterid, calander and the photo state through onActivityResult and dialog callbacks.
 * Saving runs saveExpense inside SaveAsync, and the activity result is 11 after a save and 10 on
 * cancel or back.
 */
package com.torlevik.android.wheels;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.torlevik.android.wheels.adapters.VehicleSpinBaseAdapter;
import com.torlevik.android.wheels.model.Dates;
import com.torlevik.android.wheels.model.DecimalPoints;
import com.torlevik.android.wheels.model.ExternalFiles;
import com.torlevik.android.wheels.model.expenses.ExpenseRecord;
import com.torlevik.android.wheels.model.reminders.Reminder;
import com.torlevik.android.wheels.model.superActivity;
import com.torlevik.android.wheels.model.vehicle.vehicle;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Add or Edit Expance records.
 */
public class AddExpences extends superActivity {

	private ExpenseRecord selectedExpence;
	private EditText txtOdometer;
	private ImageButton btnPic;
	private Button btnServiceCenter;
	private Button btndate;
	private Button btnTitle;
	private EditText txtDesc;
	private Button btnSave;

	private int[] id;
	private EditText txtCost;

	/**
	 * Passed to saveExpenseRecord so the application can tell a new record from an existing one;
	 * set only when an "sExpence" extra arrives.
	 */
	private boolean updateMode = false;
	private Calendar calander;
	private vehicle selectedVehicle;
	private AlertDialog dialogSelecteVehicles;
	/**
	 * Decides which photo menu setPicture shows (take or pick when false, view or remove when
	 * true).
	 */
	private boolean isPicSetted=false;
	/**
	 * Expense type ids picked for this record; saveExpense refuses to save while the list is
	 * empty.
	 */
	private ArrayList<Integer> ids= new ArrayList<Integer>();
	/**
	 * Zero means no service centre chosen; setExpence and the 351 result only show a centre name
	 * when the id is above zero.
	 */
	private int serviceCenterid=0;
	private Bitmap photo;
	private EditText txtPaymentMethod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_expences);

		// Sets the default locale and this context's resource configuration to en-US before any
		// field is filled, so resources and locale-based formatting after this point use en-US.
		String languageToLoad = "en-US"; 
		Locale locale = Locale.forLanguageTag(languageToLoad); 
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale; 
		getBaseContext().getResources().updateConfiguration(config,null);

		btndate=(Button)findViewById(R.id.add_expence_dateButton);
		btnSave=(Button)findViewById(R.id.add_expence_saveButton);
		btnPic=(ImageButton)findViewById(R.id.add_expence_cam);
		btnServiceCenter = (Button)findViewById(R.id.add_expence_servicecentre);
		txtOdometer=(EditText)findViewById(R.id.add_expence_odometerValue);
		btnTitle=(Button)findViewById(R.id.add_expence_title);
		txtDesc=(EditText)findViewById(R.id.add_expence_Disc);
		txtCost=(EditText)findViewById(R.id.add_expence_cost);
		txtPaymentMethod = (EditText)findViewById(R.id.add_expence_paymentMethod);

		calander=Calendar.getInstance();
		// Shows today's date on the date button until a record or the date picker replaces it.
		updateButtonText();

		if(getIntent().hasExtra("vehicle")){
			selectedVehicle =(vehicle) getIntent().getSerializableExtra("vehicle");
			Log.v("vehicle", selectedVehicle.getMake());
		}else{

			final VehicleSpinBaseAdapter adpVehicles = new VehicleSpinBaseAdapter(getCarApplication().loadVehicles(), this);

			dialogSelecteVehicles = new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.select_a_vehicle))
			.setCancelable(false)
			.setSingleChoiceItems(adpVehicles, 0, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					selectedVehicle= adpVehicles.getItem(which);
					setActionBarTitle(getResources().getString(R.string.add_expense)+selectedVehicle.getModel());
					dialog.dismiss();
				}
			}).setNegativeButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}).create();

			dialogSelecteVehicles.show();

		}

		if(getIntent().hasExtra("reminder")){
			Reminder r = (Reminder) getIntent().getSerializableExtra("reminder");
			btnTitle.setText(r.getReminderTitle());
			// The reminder's id becomes the first expense type id, so a record started from a
			// reminder already passes the empty-ids check in saveExpense.
			ids.add((int)r.getId());
		}


		if(getIntent().hasExtra("sExpence")){
			selectedExpence = (ExpenseRecord)getIntent().getSerializableExtra("sExpence");
			setExpence();
			btnSave.setText(getResources().getString(R.string.update));
			updateMode=true;
		}else{
			selectedExpence = new ExpenseRecord();
		}

	}



	private void setExpence(){

		btnTitle.setText(selectedExpence.getTitle());
		txtOdometer.setText(selectedExpence.getOdometer());
		txtCost.setText(String.valueOf(selectedExpence.getTotalCost()));
		txtDesc.setText(selectedExpence.getNote());
		btndate.setText(selectedExpence.getDate());

		// Replaces the list built in onCreate with the record's own ids, so later picks start from
		// what was saved.
		ids = selectedExpence.getExpenseIds();
		serviceCenterid = selectedExpence.getServeiceCenterID();
		// Keeps the calendar in step with the stored date string, so the date picker opens on that
		// date.
		calander.setTime(Dates.parseDate(selectedExpence.getDate()));
		txtPaymentMethod.setText(selectedExpence.getPaymentMethod());
		if(selectedExpence.getServeiceCenterID()>0){
			btnServiceCenter.setText(selectedExpence.getServiceCentre());
		}else{
			btnServiceCenter.setText("Select Service Center");
		}

		// The thumbnail is shown, and isPicSetted set, only when the path is non-blank and the
		// file still exists; otherwise the camera icon stays.
		if(selectedExpence.getImagePath()!=null && !selectedExpence.getImagePath().trim().equals("")){

			File imgFile = new  File(selectedExpence.getImagePath());

			if(imgFile.exists()){
				btnPic.setImageBitmap(decodeImage(imgFile));
				isPicSetted=true;
			}
		}
	}

	/**
	 * Loads a downscaled bitmap in two passes: the first reads only the size, the second decodes
	 * with the power-of-two sample size found between them. Returns null if reading fails.
	 */
	private Bitmap decodeImage(File selectedImage){
		Bitmap bitmap=null;
		try {
			//decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(selectedImage)) {
				BitmapFactory.decodeStream(in, null, o);
			}

			//scale
			final int REQUIRED_SIZE = 100;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Halves both sides while each half is still at least 100 pixels. For an 800x600
			// image: 400x300 gives scale 2, 200x150 gives scale 4, then 75 is below 100, so the
			// loop stops and the image decodes at 200x150.
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			//decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			try (FileInputStream in = new FileInputStream(selectedImage)) {
				bitmap = BitmapFactory.decodeStream(in, null, o2);
			}
		} catch (Exception e) {

			Log.e("Add expense error", e.getMessage());
			Log.e("Add expense error", e.getLocalizedMessage());
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Code 10 tells the caller that nothing was saved and 11 that a record was saved.
	 */
	private void startMain(int code){
		setResult(code);
		finish();
	}

	public void cancelFill(View view)
	{		
		startMain(10);
		finish();
	}

	@Override
	public void onBackPressed() {	
		// The result is set before back finishes the screen, which sends it.
		startMain(10);
		super.onBackPressed();
	}

	public void setDate(View v) {
		showDialog(1);
	}
	/**
	 * Sets only the button text; calander is left unchanged, so the date picker still opens at its
	 * previous date.
	 */
	public void nowDate(View v) {
		btndate.setText(Dates.getNow());
	}

	protected void openServices() {}

	private DatePickerDialog.OnDateSetListener dPicker = new DatePickerDialog.OnDateSetListener()
	{
		// The picker's month is zero-based, the same as Calendar.MONTH, so it is stored without
		// adjustment.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){

			calander.set(Calendar.YEAR, year);
			calander.set(Calendar.MONTH, monthOfYear);
			calander.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateButtonText();

		}
	};

	protected void updateButtonText(){
		btndate.setText(Dates.sdf.format(calander.getTime()));
	}

	public void saveFill(View view) {
		new SaveAsync(this).execute();		
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog=null;

		// Dialog id 1 is the date picker opened by setDate, seeded from calander so it shows the
		// current choice.
		switch (id) {
		case 1:
			dialog = new DatePickerDialog(this, dPicker, calander.get(Calendar.YEAR), calander.get(Calendar.MONTH), calander.get(Calendar.DAY_OF_MONTH));
			break;
		default:

			dialog=super.onCreateDialog(id);
		}
		return dialog;
	}

	public void openServices(View v){

		Intent i =new Intent(this, ViewExsistingExpenseList.class);
		// Passes the current ids so the list screen can show them as selected; the answer comes
		// back under request code 350.
		i.putExtra("ids", ids);
		startActivityForResult(i, 350);

	}

	public void openServiceCenter(View v){

		Intent i = new Intent(this,ViewExistingServiceCenters.class);
		i.putExtra("id", serviceCenterid);
		startActivityForResult(i, 351);

	}

	public void setPicture(View v){

		String [] menuitems={getResources().getString(R.string.take_a_new_pic) , getResources().getString(R.string.select_from_galary) } ;

		if(isPicSetted){
			menuitems =new String[]{getResources().getString(R.string.view_picture),getResources().getString(R.string.remove)};
		}

		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.select_a_pic))
		.setItems(menuitems, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Menu positions mean different things in the two modes: with a photo, 0 views it
				// and 1 removes it; without one, 0 opens the camera and 1 opens the gallery.
				if(isPicSetted){
					if(which==0){
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse("file://"+selectedExpence.getImagePath()), "image/*");
						startActivity(intent);
					}
					if(which ==1){
						openConfirm();
					}
				}else{
					if(which==0){
						Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes into the shared temp file, which the 1500 branch of
						// onActivityResult reads back after a successful capture.
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(ExternalFiles.getTempCameraImageFile()));
						startActivityForResult(cameraIntent, 1500);
					}

					if(which ==1){

						Intent photoIntent = new Intent(Intent.ACTION_PICK);
						photoIntent.setType("image/*");
						startActivityForResult(photoIntent, 1501);
					}
				}

			}
		}).create().show();

	}

	protected void openConfirm() {
		final AddExpences expences = this;

		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.app_name))
		.setMessage(getResources().getString(R.string.are_you_sure_remove_pic))
		.setPositiveButton("Ok", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removing goes back to the camera icon and clears isPicSetted, so saveExpense
				// will not call saveImage and the next tap shows the take/pick menu.
				btnPic.setImageDrawable(getResources().getDrawable(R.drawable.cam));
				isPicSetted=false;
				selectedExpence.removeImage();
				Toast.makeText(expences, getResources().getString(R.string.removed_image), Toast.LENGTH_LONG).show();
				dialog.dismiss();

			}
		})
		.setNegativeButton(getResources().getString(R.string.cancel), new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1501 && resultCode == RESULT_OK) {  
			{  
				// Maps the picked content Uri to a file path through the MediaStore DATA column,
				// so the image can be decoded from disk and its path stored on the record.
				Uri selectedImage = data.getData();  
				String[] filePathColumn = { MediaStore.Images.Media.DATA };  

				Cursor cursor = getContentResolver().query(  
						selectedImage, filePathColumn, null, null, null);  
				cursor.moveToFirst();  

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);  
				String filePath = cursor.getString(columnIndex);  
				selectedExpence.setImagePath(filePath);

				cursor.close();  

				 photo = decodeImage(new File(filePath));

				btnPic.setImageBitmap(photo);
				isPicSetted=true;
				selectedExpence.setImage(photo);

			}  
		}  



		if (requestCode == 1500 && resultCode == RESULT_OK) {  

			selectedExpence.setImagePath(ExternalFiles.getTempCameraImageFile().getAbsolutePath());

			photo = decodeImage(new File(selectedExpence.getImagePath()));
			
			btnPic.setImageBitmap(photo);
			isPicSetted=true;
			selectedExpence.setImage(photo);

		}  


		// Result code 1 means the expense list returned a selection; the button title changes only
		// when that selection has at least one id.
		if(requestCode==350 && resultCode ==1){
			if(data.hasExtra("ids")){
				ids.clear();
				ids = data.getIntegerArrayListExtra("ids");
				if(ids.size()>0){
					btnTitle.setText(data.getStringExtra("titles"));
				}
			}
		}


		if(requestCode==351 && resultCode ==1){
			if(data.hasExtra("centreId")){
				// The id is taken even when it is 0, but the name is shown and stored only for a
				// positive id.
				serviceCenterid = data.getIntExtra("centreId", 0);
				String serviceCentre = data.getStringExtra("centreName");
				
				if(serviceCenterid>0){
					btnServiceCenter.setText(serviceCentre);
					selectedExpence.setServiceCentre(serviceCentre);
				}
			}
		}
	}

	/**
	 * Runs on the background thread of SaveAsync. Returns "ok" on success and otherwise a message
	 * for the user, so onPostExecute can show it.
	 */
	public String saveExpense(){

		String msg;

		try {
			String sOdometerValue = txtOdometer.getText().toString();
			String sTitle = btnTitle.getText().toString();
			String sDesc = txtDesc.getText().toString();
			String oCost = txtCost.getText().toString();

			// Checks run in this order and only the first failure is reported: odometer, title,
			// cost, then at least one expense type id.
			if (sOdometerValue.trim().equalsIgnoreCase("")){
				msg =getResources().getString(R.string.addexpense_chek_odometer);
			}else if (sTitle.trim().equalsIgnoreCase("")) {
				msg =getResources().getString(R.string.addexpense_chek_title);
			}else if (oCost.trim().equalsIgnoreCase("")) {
				msg =getResources().getString(R.string.addexpense_chek_cost);
			}else if(ids.size()==0){
				msg =getResources().getString(R.string.addexpense_chek_services);
			}
			else {
				double dCost= DecimalPoints.gettwoDecimalDoubleValue(oCost);


				selectedExpence.setDate(btndate.getText().toString());
				selectedExpence.setVehicleId((int)selectedVehicle.getId());
				selectedExpence.setOdometer(sOdometerValue);
				selectedExpence.setNote(sDesc);
				selectedExpence.setTitle(sTitle);
				selectedExpence.setTotalCost(dCost);
				selectedExpence.setExpenseIds(ids);
				selectedExpence.setServeiceCenterID(serviceCenterid);
				selectedExpence.setPaymentMethod(txtPaymentMethod.getText().toString());
				
				// The image is saved only while a photo is attached, and it is named from the
				// odometer value set just above.
				if(isPicSetted){
					selectedExpence.saveImage(selectedExpence.getOdometer());
				}

				if(getCarApplication().saveExpenseRecord(selectedExpence, updateMode)){
					msg="ok";
				}else{
					msg="Expense Record Not Saved..";
				}
			}

		} catch (NumberFormatException e) {
			msg ="Error :"+e.getMessage().toString();
		}

		return msg;
	}

	/**
	 * Shows a progress dialog that cannot be cancelled while saveExpense runs off the UI thread,
	 * then reports the outcome back on the UI thread.
	 */
	private class SaveAsync extends AsyncTask<Void, Void, String>{

		ProgressDialog progress ;
		Context context;

		public SaveAsync(Context context) {
			this.context=context;
			progress= new ProgressDialog(this.context);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if(progress.isShowing()){
				progress.dismiss();
			}

			// Any text other than "ok" is an error message from saveExpense; it is shown with the
			// generic not-saved notice and the screen stays open for corrections.
			if("ok".equals(result)){
				Toast.makeText(AddExpences.this, getResources().getString(R.string.expense_record_saved), Toast.LENGTH_LONG).show();
				startMain(11);
				finish();
			}else{
				Toast.makeText(AddExpences.this, result, Toast.LENGTH_LONG).show();
				Toast.makeText(AddExpences.this, getResources().getString(R.string.expense_record_not_saved), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress.setMessage(getResources().getString(R.string.expense_record_saving));
			progress.setCancelable(false);
			progress.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			return saveExpense();
		}

	}

}
