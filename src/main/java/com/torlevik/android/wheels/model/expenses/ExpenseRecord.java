package com.torlevik.android.wheels.model.expenses;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.torlevik.android.wheels.model.Dates;
import com.torlevik.android.wheels.model.ExternalFiles;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One expenseRecords row, together with its linked expense IDs and an optional attached image.
 */
public class ExpenseRecord implements Serializable{

	private static final long serialVersionUID = 1L;
	/************************	member variables & getters and setters	***********************/
	int id;								//unique ID
	int vehicleId;						//Vehicle ID reperesents the car ceiling this entry
	String odometer;					//odometer reading when this record was created	
	double totalCost;							//total amount, summation of all the expense items of this record
	String date;					//date as a string
	int serveiceCenterID;				//serviceCenter ID, get the selected service centre or 0 if there is no service centre for this record
	String paymentMethod;				//payment method if not null
	String note;						//note attached to this record

	ArrayList<Integer> expenseIds;				//array list that carries expense IDs asosiated with this ExpenseRecord
	String title;								//title given by the user.
	
	String serviceCentre;						//name of the centre . search by the serviceCentreId
	
	/**
	 * Starts as "" rather than null.
	 */
	String imagePath = "";						//path of the attached image
	Bitmap image;								//attached image. store as a byte array in db
	
	
	public String getServiceCentre() {
		return serviceCentre;
	}
	
	public Bitmap getImage() {
		return image;
	}
	/**
	 * image must be set first. PNG is lossless, so the quality value 100 is ignored.
	 */
	public byte[] getImageByteArray() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return bos.toByteArray();
	}
	
	/**
	 * Each char is cut to its low 8 bits, so only chars 0 to 255 pass through unchanged.
	 */
	public void setImage(char[] cs) {
		byte[] v = new byte[cs.length];
		for(int charcount=0;charcount<cs.length;charcount++)
			v[charcount] = (byte)cs[charcount];
		
		
		ByteArrayInputStream stream = new ByteArrayInputStream(v);
		image = BitmapFactory.decodeStream(stream);
	}
	
	/**
	 * null clears the image. Bytes that cannot be decoded also leave image null, because
	 * decodeStream returns null.
	 */
	public void setImage(byte[] byteimage) {
		if(byteimage == null)
			image = null;
		else {
			ByteArrayInputStream stream = new ByteArrayInputStream(byteimage);
			image = BitmapFactory.decodeStream(stream);
		}
	}
	
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setServiceCentre(String serviceCentre) {
		this.serviceCentre = serviceCentre;
	}

	public ArrayList<Integer> getExpenseIds() {
		return expenseIds;
	}

	/**
	 * expenseIds is null after the empty constructor or getInstance, so setExpenseIds must come
	 * first.
	 */
	public void addExpenseId(int id){
		expenseIds.add(id);
	}
	
	public void setExpenseIds(ArrayList<Integer> expenseIds) {
		this.expenseIds = expenseIds;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getOdometer() {
		return odometer;
	}

	public void setOdometer(String odometer) {
		this.odometer = odometer;
	}

	public double getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(double totalCost) {
		this.totalCost = totalCost;
	}

	/**
	 * Derived from the date string on every call and never stored in the object.
	 */
	public long getLongDate() {
		
		return Dates.getDate(date);
	}
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getServeiceCenterID() {
		return serveiceCenterID;
	}

	public void setServeiceCenterID(int serveiceCenterID) {
		this.serveiceCenterID = serveiceCenterID;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	
	//sets the passed SD card path to notes field
	public void setNoteWithImage(String fileName) {
		// E.g. note "oil" and file "/d/x" give "oil  <Image>/d/x", which separateNoteWithImageName
		// splits back apart.
		note = note+"  <Image>"+fileName;
	}
	
	
	//separate the note and image name from the notes field
	public void separateNoteWithImageName(String notewithImage) {
		//if there is an image then extract it's name and atatch to noteNote
		if (notewithImage.contains("<Image>")) { 
			// E.g. "oil  <Image>/d/x" gives "oil  " and "/d/x", both trimmed. If the tag ends the
			// text, split drops the empty tail, parts[1] throws, and only the note is set.
			String[] parts = notewithImage.split("<Image>");
			Log.v("ExpenseRecord", ""+parts.length);
			try 
			{ 
				this.note = parts[0].trim();
				setImagePath(parts[1].trim());
			} 
			catch (Exception ex) // no image path after the tag
			{
			}
		} 
		else
			note = notewithImage;
	}
	//empty constructor
	public ExpenseRecord() {
		
	}

	// the passed expenseIds are not kept; the record starts with an empty list
	public ExpenseRecord(int id, int vehicleId, String odometer,
			double totalCost, String date, int serveiceCenterID,
			String paymentMethod, String note, ArrayList<Integer> expenseIds,
			String title) {
		this.id = id;
		this.vehicleId = vehicleId;
		this.odometer = odometer;
		this.totalCost = totalCost;
		this.date = date;
		this.serveiceCenterID = serveiceCenterID;
		this.paymentMethod = paymentMethod;
		this.note = note;
		this.expenseIds = new ArrayList<Integer>();
		this.title = title;
	}
	
	/**
	 * As with the other constructor, id stays 0 and the passed expenseIds are not kept.
	 */
	public ExpenseRecord(int vehicleId, String odometer, double totalCost,
			String date, int serveiceCenterID, String paymentMethod,
			String note, ArrayList<Integer> expenseIds, String title) {
		this.vehicleId = vehicleId;
		this.odometer = odometer;
		this.totalCost = totalCost;
		this.date = date;
		this.serveiceCenterID = serveiceCenterID;
		this.paymentMethod = paymentMethod;
		this.note = note;
		this.expenseIds = new ArrayList<Integer>();
		this.title = title;
	}

	//converts from cursor to expense record object
	public static ExpenseRecord getInstance(Cursor c) {
		ExpenseRecord er = new ExpenseRecord();
		// Column 0 must be _id.
		er.setId(c.getInt(0));
		er.setVehicleId(c.getInt(c.getColumnIndex("vId")));
		er.setServeiceCenterID(c.getInt(c.getColumnIndex("serviceCentreId")));
		er.setOdometer(c.getString(c.getColumnIndex("odometer")));
		er.setDate(c.getString(c.getColumnIndex("date")));
		er.setPaymentMethod(c.getString(c.getColumnIndex("paymentMethod")));
		// Splits the stored note into note and imagePath.
		er.separateNoteWithImageName(c.getString(c.getColumnIndex("note")));
		// cost is stored as text. E.g. "1500" gives 1500.0, while null or non-numeric text makes
		// parseDouble throw.
		er.setTotalCost(Double.parseDouble(c.getString(c.getColumnIndex("cost"))));
		er.setTitle(c.getString(c.getColumnIndex("title")));
		
		er.setServiceCentre(c.getString(c.getColumnIndex("serviceCentre")));
		
		return er;
	}
	
	//getContent values from expenserecord object for db
	public static ContentValues getContentValues(ExpenseRecord er) {
		// id, expenseIds and image are not written. longdate is computed from date.
		ContentValues cv = new ContentValues();
		cv.put("vId", er.getVehicleId());
		cv.put("serviceCentreId", er.getServeiceCenterID());
		cv.put("odometer", er.getOdometer());
		cv.put("date", er.getDate());
		cv.put("longdate", er.getLongDate());
		cv.put("paymentMethod", er.getPaymentMethod());
		// Writes note without the image tag unless saveImage or setNoteWithImage has appended it.
		cv.put("note", er.getNote());
		cv.put("cost", er.getTotalCost());
		cv.put("title", er.getTitle());
		
		cv.put("serviceCentre", er.getServiceCentre());
		return cv;
	}
	
	
	//copies the image at the image path to the data folder and appends the new path to the note. name = current date with time + odometer
	public void saveImage(String odometer) {
		// Dots are removed from the odometer, e.g. "12345.6" gives the suffix "_123456".
		String imageFileName = Dates.getNowWithTime()+"_"+odometer.replace(".", "");
		
        try {
            // Any failure, such as a missing source file, is printed and swallowed, and the note
            // is then left unchanged.
            File sd = new File(ExternalFiles.getDataFolder(), imageFileName);
            // Saved again within the minute, the picture is its own copy: writing it would empty it.
            if (sd.getAbsoluteFile().equals(new File(getImagePath()).getAbsoluteFile())) {
                setNoteWithImage(sd.getAbsolutePath());
                return;
            }
            sd.createNewFile();
            
            InputStream in = new FileInputStream(new File(getImagePath()));
            OutputStream out = new FileOutputStream(sd);

            // writing to the new file
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0)
               out.write(buf, 0, len);
            in.close();
            out.close();
            
            // The note gets the absolute path of the copy, not the source path. imagePath itself
            // is not changed.
            setNoteWithImage(sd.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Deletes the file at imagePath. A failed delete or an exception is ignored.
	 */
	public void removeImage() {
		try {
			if(getImagePath()!=null) {
				File deleteingFile = new File(getImagePath());
				deleteingFile.delete();
			}
		}
		catch (Exception e) {
		}
	}
}
