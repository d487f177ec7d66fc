/*
 * Lets the user create a service centre, or edit one passed in as the "selected" extra, and stores
 * it through the application object. onCreate picks the mode and prefills the fields. doSave
 * checks that the name is not blank, copies both fields into the record and calls
 * saveServiceCentre with the mode flag, closing the screen only on success. doCancel closes
 * without saving.
 */
package com.torlevik.android.wheels;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torlevik.android.wheels.model.expenses.ServiceCentre;
import com.torlevik.android.wheels.model.superActivity;

/**
 * 
 * This collects services centre details for add and edit
 *
 */
public class AddEditServiceCenter extends superActivity {

	private boolean isUpdate=false;
	private ServiceCentre serviceCenter;
	private EditText txtName;
	private EditText txtAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_servicecentre);
		
		txtName = (EditText)findViewById(R.id.add_service_centre_name);
		txtAddress = (EditText)findViewById(R.id.add_service_centre_note);
		
		// A "selected" extra means edit mode. The fields are prefilled, and isUpdate tells
		// saveServiceCentre that this is an existing record.
		if(getIntent().hasExtra("selected")){
			serviceCenter = (ServiceCentre)getIntent().getSerializableExtra("selected");
			isUpdate=true;
			txtName.setText(serviceCenter.getName());
			txtAddress.setText(serviceCenter.getAddress());
			
		}else{
			serviceCenter =new ServiceCentre();
		}
		
	}
	
	
	public void doSave(View v){
		
		String name = txtName.getText().toString();
		// A name made only of spaces counts as empty, so nothing is saved and the screen stays
		// open.
		if(name.trim().equals("")){
			Toast.makeText(this, getResources().getString(R.string.please_check_the_service_center), Toast.LENGTH_LONG).show();
		}else{
			serviceCenter.setName(txtName.getText().toString());
			serviceCenter.setAddress(txtAddress.getText().toString());
			// The boolean result decides whether the screen closes or stays open with its input
			// kept for another try.
			boolean isSaved=getCarApplication().saveServiceCentre(serviceCenter,isUpdate);
			if(isSaved){
				Toast.makeText(this, getResources().getString(R.string.service_center_saved), Toast.LENGTH_LONG).show();
				finish();
			}else{
				Toast.makeText(this, getResources().getString(R.string.service_center_not_saved), Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	public void doCancel(View v){
		finish();
	}


}
