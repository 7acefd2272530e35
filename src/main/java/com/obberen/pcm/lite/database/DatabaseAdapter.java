/*
 * Wraps an SQLite database of clients, one contractor profile, contract templates, contracts and
 * placeholder settings, and gives insert, update, delete and fetch calls for each table. The inner
 * helper creates the five tables when the file is first made, seeds one contractor row and runs
 * template SQL read from a raw resource. Callers must call open() before any other method, because
 * every method uses the db handle it sets, and call close() when finished. Contract rows are
 * filled by saveContractData, which turns UI placeholders into column values and hands them to
 * updateContract. duplContract marks its copies with removed=2, and deleteTempContract later
 * deletes those copies.
 */
package com.obberen.pcm.lite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obberen.pcm.lite.NewJobScr;
import com.obberen.pcm.lite.PholdConst;
import com.obberen.pcm.lite.R;
import com.obberen.pcm.lite.adapter.Placeholder;
import com.obberen.pcm.lite.utils.StringArraysUtils;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public class DatabaseAdapter {
	private static final String TAG = "CMPRO_DATABASE_ADAPTER";
	private static final String DATABASE_NAME = "cmpro.db";
	private static final String CLIENTS_TABLE = "clients";
	private static final String PHOTOGRAPHS_TABLE = "photographs";
	private static final String TEMPLATES_TABLE = "templates";
	private static final String CONTRACTS_TABLE = "contracts";
	private static final String SETTINGS_TABLE = "settings";
	private static final int DATABASE_VERSION = 1;
	public static final String TMPL_TITLE = "title";
    public static final String TMPL_CNTR = "contract";
    public static final String TMPL_REM = "removed";
    public static final String TMPL_ID = "_id";
    public static final String CNTR_DATETIME = "datetime";
    public static final String CNTR_CHK_BOX6 = "checkbox6" ;
    public static final String CNTR_CHK_BOX5 = "checkbox5" ;
    public static final String CNTR_CHK_BOX4 = "checkbox4" ;
    public static final String CNTR_CHK_BOX3 = "checkbox3" ;
    public static final String CNTR_CHK_BOX2 = "checkbox2" ;
    public static final String CNTR_CHK_BOX1 = "checkbox1" ;
    public static final String CNTR_CHK_BOXT6 = "checkbox_type6" ;
    public static final String CNTR_CHK_BOXT5 = "checkbox_type5" ;
    public static final String CNTR_CHK_BOXT4 = "checkbox_type4" ;
    public static final String CNTR_CHK_BOXT3 = "checkbox_type3" ;
    public static final String CNTR_CHK_BOXT2 = "checkbox_type2" ;
    public static final String CNTR_CHK_BOXT1 = "checkbox_type1" ;
    public static final String CNTR_ROL5 = "roller5" ;
    public static final String CNTR_ROL4 = "roller4" ;
    public static final String CNTR_ROL3 = "roller3" ;
    public static final String CNTR_ROL2 = "roller2" ;
    public static final String CNTR_ROL1 = "roller1" ;
    public static final String CNTR_LIM3 = "largeimage3" ;
    public static final String CNTR_SIM3 = "smallimage3" ;
    public static final String CNTR_CUST10 = "custom10" ;
    public static final String CNTR_CUST9 = "custom9" ;
    public static final String CNTR_CUST8 = "custom8" ;
    public static final String CNTR_CUST7 = "custom7" ;
    public static final String CNTR_CUST6 = "custom6" ;
    public static final String CNTR_CUST5 = "custom5" ;
    public static final String CNTR_CUST4 = "custom4" ;
    public static final String CNTR_CUST3 = "custom3" ;
    public static final String CNTR_CUST2 = "custom2" ;
    public static final String CNTR_CUST1 = "custom1" ;
    public static final String CNTR_LIM2 = "largeimage2" ;
    public static final String CNTR_LIM1 = "largeimage1" ;
    public static final String CNTR_SIM2 = "smallimage2" ;
    public static final String CNTR_SIM1 = "smallimage1" ;
    public static final String CNTR_AUTOINC = "autoincvalue" ;
    public static final String CNTR_WIT_ID = "witnesId" ;
    public static final String CNTR_WIT_BIRTH = "witnesBirth" ;
    public static final String CNTR_WIT_SIGN = "witnesSignature" ;
    public static final String CNTR_NAME = "name" ;
    public static final String CNTR_SH_DATE = "shootdate" ;
    public static final String CNTR_SIGNED = "signed" ;
    public static final String CNTR_REM = "removed" ;
    public static final String CNTR_CL_SIGN = "clientSignature" ;
    public static final String CNTR_CL_ID = "clientId" ;
    public static final String CNTR_CL_BIRTH = "clientBirth" ;
    public static final String CNTR_ID = "_id" ;
    public static final String CNTR_CONTRACT = "contract" ;
    public static final String CNTR_TEMPL_ROWID = "templ_id" ;
    public static final String CNTR_PH_ID = "photographId" ;
    public static final String PH_STATE = "state";
    public static final String PH_SIGN = "signature";
    public static final String PH_NAME = "name";
    public static final String PH_ADDRESS = "address";
    public static final String PH_CITY = "city";
    public static final String PH_DBA = "dba";
    public static final String PH_EMAIL = "email";
    public static final String PH_PHONE = "phone";
    public static final String PH_WEBSITE = "website";
    public static final String PH_ZIP = "zip";
    public static final String PH_ID = "_id";
    public static final String CL_ID = "_id";
    public static final String SET_ID = "_id";
    public static final String SET_PH_NAME = "ph_name";
    public static final String SET_PH_VAL = "ph_value";
    public static final String SET_PH_TYPE = "ph_type";
    public static final String SET_PH_ID = "ph_id";
    public static final String CL_NAME = "name";
    public static final String CL_REC_ID = "recordId";
    /**
     * Checkbox type columns in checkbox order; saveContractData indexes this array with the
     * checkbox index found from a placeholder tag, to pick which type column receives the
     * placeholder id.
     */
    public static String[] cntr_sep_fields = new String[]{CNTR_CHK_BOXT1,
    	CNTR_CHK_BOXT2, CNTR_CHK_BOXT3, CNTR_CHK_BOXT4,
    	CNTR_CHK_BOXT5, CNTR_CHK_BOXT6
    	};
    /**
     * Maps each template placeholder label to its contracts column; checkbox rows carry a third
     * entry naming the column that records the checkbox type.
     */
    public static String[][] cntr_fields = new String[][] {
    	{"Client", CNTR_CL_ID},
    	{"Witness", CNTR_WIT_ID},
    	{"[Client.Signature]", CNTR_CL_SIGN},
    	{"[Witness.Signature]", CNTR_WIT_SIGN},
    	{"[Client.Birthday]", CNTR_CL_BIRTH},
    	{"[Witness.Birthday]", CNTR_WIT_BIRTH},
    	{"[Custom.Text1]", CNTR_CUST1},
    	{"[Custom.Text2]", CNTR_CUST2},
    	{"[Custom.Text3]", CNTR_CUST3},
    	{"[Custom.Text4]", CNTR_CUST4},
    	{"[Custom.Text5]", CNTR_CUST5},
    	{"[Custom.Text6]", CNTR_CUST6},
    	{"[Custom.Text7]", CNTR_CUST7},
    	{"[Custom.Text8]", CNTR_CUST8},
    	{"[Custom.Text9]", CNTR_CUST9},
    	{"[Custom.Text10]", CNTR_CUST10},
    	{"[Custom.Roller1]", CNTR_ROL1},
    	{"[Custom.Roller2]", CNTR_ROL2},
    	{"[Custom.Roller3]", CNTR_ROL3},
    	{"[Custom.Roller4]", CNTR_ROL4},
    	{"[Custom.Roller5]", CNTR_ROL5},
    	{"[Custom.Checkbox1]", CNTR_CHK_BOX1, CNTR_CHK_BOXT1},
    	{"[Custom.Checkbox2]", CNTR_CHK_BOX2, CNTR_CHK_BOXT2},
    	{"[Custom.Checkbox3]", CNTR_CHK_BOX3, CNTR_CHK_BOXT3},
    	{"[Custom.Checkbox4]", CNTR_CHK_BOX4, CNTR_CHK_BOXT4},
    	{"[Custom.Checkbox5]", CNTR_CHK_BOX5, CNTR_CHK_BOXT5},
    	{"[Custom.Checkbox6]", CNTR_CHK_BOX6, CNTR_CHK_BOXT6},
    	{"[Contract.Smallimage1]", CNTR_SIM1},
    	{"[Contract.Smallimage2]", CNTR_SIM2},
    	{"[Contract.Smallimage3]", CNTR_SIM3},
    	{"[Contract.Largeimage1]", CNTR_LIM1},
    	{"[Contract.Largeimage2]", CNTR_LIM2},
    	{"[Contract.Largeimage3]", CNTR_LIM3},
    	{"[Contract.Autoincrement]", CNTR_AUTOINC},
    	{"[Contract.Time]", CNTR_SH_DATE},
    	{"[Date.Time]", CNTR_DATETIME},
    };
    /**
     * Pairs a display label with a photographs column; the placeholder-based putPhotograph,
     * updatePhotograph and fetchPhotographList all translate through it, so a label missing here
     * is ignored on write and never produced on read.
     */
    public String[][] ph_fields = new String[][] {
        	{"Name", PH_NAME},
        	{"DBA", PH_DBA},
        	{"Address", PH_ADDRESS},
        	{"City", PH_CITY},
        	{"State", PH_STATE},
        	{"Zip", PH_ZIP},
        	{"Phone", PH_PHONE},
        	{"Website", PH_WEBSITE},
        	{"Email", PH_EMAIL},
        };
	/**
	 * recordId holds the external record key that fetchClientLookupKey and fetchWitnessLookupKey
	 * return.
	 */
	private static final String CLIENTS_CREATE = 	"CREATE TABLE IF NOT EXISTS clients(" +
													"_id INTEGER PRIMARY KEY AUTOINCREMENT " +
													"NOT NULL UNIQUE, " +
													"recordId INTEGER, " +
													"name TEXT" +
													")";
	private static final String PHOTOGRAPHS_CREATE = "CREATE TABLE IF NOT EXISTS photographs(" +
													"_id INTEGER PRIMARY KEY AUTOINCREMENT " +
													"NOT NULL UNIQUE, " +
													"name TEXT, "+
													"state TEXT, " +
													"signature BLOB, " +
													"address TEXT, " +
													"city TEXT, " +
													"dba TEXT, " +
													"email TEXT, " +
													"phone TEXT, " +
													"website TEXT, " +
													"zip TEXT" +
													")";
	/**
	 * removed defaults to 0, and markTemplate changes only this column.
	 */
	private static final String TEMPLATES_CREATE = 	"CREATE TABLE IF NOT EXISTS templates(" +
													"_id INTEGER PRIMARY KEY AUTOINCREMENT " +
													"NOT NULL UNIQUE, " +
													"removed INTEGER DEFAULT (0), " +
													"contract TEXT, " +
													"title INTEGER" +
													")";
	/**
	 * Signature and image columns are BLOBs; removed defaults to 0 and is set to 2 on scratch
	 * copies made by duplContract.
	 */
	private static final String CONTRACTS_CREATE = 	"CREATE TABLE IF NOT EXISTS contracts(" +
													"_id INTEGER PRIMARY KEY AUTOINCREMENT " +
													"NOT NULL UNIQUE, " +
													"templ_id INTEGER, " +
													"datetime NUMERIC, " +
													"checkbox_type6 NUMERIC, " +
													"checkbox_type5 NUMERIC, " +
													"checkbox_type4 NUMERIC, " +
													"checkbox_type3 NUMERIC, " +
													"checkbox_type2 NUMERIC, " +
													"checkbox_type1 NUMERIC, " +
													"checkbox6 TEXT, " +
													"checkbox5 TEXT, " +
													"checkbox4 TEXT, " +
													"checkbox3 TEXT, " +
													"checkbox2 TEXT, " +
													"checkbox1 TEXT, " +
													"roller5 TEXT, " +
													"roller4 TEXT, " +
													"roller3 TEXT, " +
													"roller2 TEXT, " +
													"roller1 TEXT, " +
													"largeimage3 BLOB, " +
													"smallimage3 BLOB, " +
													"custom10 TEXT, " +
													"custom9 TEXT, " +
													"custom8 TEXT, " +
													"custom7 TEXT, " +
													"custom6 TEXT, " +
													"custom5 TEXT, " +
													"custom4 TEXT, " +
													"custom3 TEXT, " +
													"custom2 TEXT, " +
													"custom1 TEXT, " +
													"largeimage2 BLOB, " +
													"largeimage1 BLOB, " +
													"smallimage2 BLOB, " +
													"smallimage1 BLOB, " +
													"autoincvalue NUMERIC, " +
													"witnesId NUMERIC, " +
													"witnesBirth NUMERIC, " +
													"witnesSignature BLOB, " +
													"name TEXT, " +
													"shootdate NUMERIC, " +
													"signed NUMERIC, " +
													"removed NUMERIC DEFAULT (0), " +
													"clientSignature BLOB, " +
													"clientId INTEGER, " +
													"clientBirth NUMERIC, " +
													"contract TEXT, " +
													"photographId INTEGER" +
													")";
	private static final String SETTINGS_CREATE = 	"CREATE TABLE IF NOT EXISTS settings(" +
													"_id INTEGER PRIMARY KEY AUTOINCREMENT " +
													"NOT NULL UNIQUE, " +
													"ph_name TEXT, " +
													"ph_value TEXT, " +
													"ph_type INTEGER, " +
													"ph_id NUMERIC" +
													")";
	/**
	 * Seeds the contractor row with _id 1 and sample values; the two NULLs leave the signature and
	 * dba columns empty, following the column order of PHOTOGRAPHS_CREATE.
	 */
	private static final String PHOTOGRAPHS_INSERT = "INSERT INTO photographs VALUES(1," +
													"'Contractor Name'," +
													"'Anystate'," +
													"NULL," +
													"'123 Any Street'," +
													"'Anycity'," +
													"NULL," +
													"'contractor@domain.com'," +
													"'033 3333 333'," +
													"'http://website.com'," +
													"'33-33'" +
													")";


    /**
     * Filled by the helper's onCreate with the whole raw resource text, which is then split into
     * statements.
     */
    private String TEMPLATES_INSERT;

	private final Context dbCtx;

	SQLiteDatabase db;
	private DatabaseHelper dbHelper;
	/**
	 * Scratch map used by saveContractData; it is cleared at the start of each call, so it holds
	 * only the values built in that call.
	 */
	private HashMap<String, String> contract_values = new HashMap<String, String>();

	public DatabaseAdapter(Context dbCtx) {
		this.dbCtx = dbCtx;
	}

	/**
	 * Opens or creates the database file through the helper; this must run before any other
	 * method, because all of them use db.
	 */
	public DatabaseAdapter open() throws SQLException {
		dbHelper = new DatabaseHelper(dbCtx);
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Needs open() first, since db stays null until then.
	 */
	public boolean isOpen() {
		return db.isOpen();
	}

	/**
	 * Inserts one settings row from a placeholder and returns the new row id, or -1 on failure as
	 * SQLiteDatabase.insert does.
	 */
	public long putSettings(Placeholder item) {
		ContentValues cv = new ContentValues();
		cv.put(SET_PH_NAME, item.getPlaceholderName());
		cv.put(SET_PH_VAL, item.getPlaceholderValue());
		cv.put(SET_PH_TYPE, item.getType());
		cv.put(SET_PH_ID, item.getId());

		return db.insert(SETTINGS_TABLE, null, cv);
	}

	public long putClient(String record_id, String name) {
		ContentValues cv = new ContentValues();
		cv.put(CL_REC_ID, record_id);
		cv.put(CL_NAME, name);

		return db.insert(CLIENTS_TABLE, null, cv);
	}

	/**
	 * Builds the columns by matching each placeholder name against the ph_fields labels; names
	 * that match no label are ignored.
	 */
	public long putPhotograph(ArrayList<Placeholder> data) {
		ContentValues cv = new ContentValues();

		for (Iterator<Placeholder> i=data.iterator(); i.hasNext(); ) {
			Placeholder item = i.next();
			String name = item.getPlaceholderName();
			String value = item.getPlaceholderValue();
			for (String[] field_pair : ph_fields) {
				if (field_pair[0].equals(name)) {
					cv.put(field_pair[1], value);
				}
			}
		}
		return db.insert(PHOTOGRAPHS_TABLE, null, cv);
	}

	/**
	 * Only non-null arguments become columns. PH_NAME is passed as the null-column hack, so a call
	 * with every argument null still inserts a row with name NULL; savePhSignature relies on this.
	 */
	public long putPhotograph(String name, String state, String signature,
			String address, String city, String dba, String email, String phone,
			String website, String zip	) {
		ContentValues cv = new ContentValues();
		if (name!=null) {
			cv.put(PH_NAME, name);
		}
		if (state!=null) {
			cv.put(PH_STATE, state);
		}
		if (signature!=null) {
			cv.put(PH_SIGN, signature);
		}
		if (address!=null) {
			cv.put(PH_ADDRESS, address);
		}
		if (city!=null) {
			cv.put(PH_CITY, city);
		}
		if (dba!=null) {
			cv.put(PH_DBA, dba);
		}
		if (email!=null) {
			cv.put(PH_EMAIL, email);
		}
		if (phone!=null) {
			cv.put(PH_PHONE, phone);
		}
		if (website!=null) {
			cv.put(PH_WEBSITE, website);
		}
		if (zip!=null) {
			cv.put(PH_ZIP, zip);
		}
		return db.insert(PHOTOGRAPHS_TABLE, PH_NAME, cv);
	}

	// Table contains 1 row only, so only update or create
	public long savePhSignature(byte[] image_array) {
		// An empty result is treated the same as a null cursor, so both cases lead to creating the
		// row.
		Cursor photograph = fetchPhotograph();
		if (photograph!=null && photograph.getCount()==0) {
			photograph.close();
			photograph = null;
		}
		Long rowId;
		// no row exist
		if (photograph==null) {
			// Inserts an all-empty row; its new id, or -1 if the insert fails, becomes rowId.
			rowId = putPhotograph(
					null,
					null,
					null,
					null,
					null,
					null,
					null,
					null,
					null,
					null
					);
		} else {
			// fetchPhotograph has already moved the cursor to its first row, so the id can be read
			// directly.
			rowId = photograph.getLong(
					photograph.getColumnIndex(PH_ID)
					);
			photograph.close();
		}

		// Both branches write the signature through this separate update, so the blob lands in
		// either the row just created or the existing one.
		ContentValues cv = new ContentValues();
		cv.put(PH_SIGN, image_array);
		if (rowId!=null) {
			db.update(PHOTOGRAPHS_TABLE, cv, PH_ID+"="+rowId, null);
		}
		return rowId;
	}

	/**
	 * Writes a blob into whichever contracts column fieldName names, such as the client or witness
	 * signature column; returns true when a row with that id was updated.
	 */
	public boolean saveSignature(long rowId, String fieldName, byte[] image_array) {
		ContentValues cv = new ContentValues();
		cv.put(fieldName, image_array);
		return db.update(CONTRACTS_TABLE, cv, CNTR_ID+"="+rowId, null) > 0;
	}

	/**
	 * Decodes the signature blob of the first photographs row. Returns null when there is no row,
	 * no signature, or bytes that BitmapFactory cannot decode.
	 */
	public Bitmap fetchPhSignature() {
		Bitmap pict = null;
		Cursor photograph = fetchPhotograph();
		if (photograph!=null) {
			byte[] pict_array = photograph.getCount()==0 ? null : photograph.getBlob(
					photograph.getColumnIndex(PH_SIGN)
					);
			if (pict_array!=null) {
				pict = BitmapFactory.decodeByteArray(
						pict_array,
						0,
						pict_array.length
						);
			}
			photograph.close();
		}
		return pict;
	}

	public long putTemplate(String removed, String contract, String title) {
		ContentValues cv = new ContentValues();
		cv.put(TMPL_REM, removed);
		cv.put(TMPL_CNTR, contract);
		cv.put(TMPL_TITLE, title);

		return db.insert(TEMPLATES_TABLE, null, cv);
	}
	/**
	 * Copies every map entry into the column with the same name, so keys must be contracts column
	 * names; every value is stored as a string.
	 */
	public long putContract(HashMap<String,String> contract_values) {
		ContentValues cv = new ContentValues();
		for (Object i : contract_values.keySet().toArray()) {
			String field = (String) i;
			cv.put(field, contract_values.get(field));
		}
		return db.insert(CONTRACTS_TABLE, null, cv);
	}

	/**
	 * Reads the template's contract text and title and inserts a copy with removed 0 and a
	 * suffixed title, so a title of Lease becomes Lease(Duplicated).
	 */
	public long duplTemplate(long rowId) {
		Cursor templ = fetchTemplate(rowId);
		String contract = templ.getString(
				templ.getColumnIndex(TMPL_CNTR)
				);
		String title = templ.getString(
				templ.getColumnIndex(TMPL_TITLE)
						);
		templ.close();
		return putTemplate(
				"0",
				contract,
				title+"(Duplicated)"
				);
	}

	/**
	 * Copies every column of the cursor's current row except _id into a new contracts row, so the
	 * caller must position the cursor on the source row. The copy gets removed 2, the scratch mark
	 * that isTempContract recognises and deleteTempContract deletes.
	 */
	public long duplContract(Cursor record) {
		ContentValues cv = new ContentValues();
		String columns[] = record.getColumnNames();
		for (String column: columns) {
			if (
					column.equals(CNTR_ID)
					) {
				continue;
			}
			if (column.equals(CNTR_REM)) {
				String val = "2";
				cv.put(column, val);
			} else if (column.equals(CNTR_CL_SIGN) || column.equals(CNTR_WIT_SIGN)) {
				// Signature columns are read as blobs so their bytes copy unchanged.
				byte[] blob_val = record.getBlob(
					record.getColumnIndex(column)
					);
				cv.put(column, blob_val);
			} else {
				String val = record.getString(
						record.getColumnIndex(column)
						);
				cv.put(column, val);
			}
		}

		return db.insert(CONTRACTS_TABLE, null, cv);
	}

	public boolean updateSettings(long rowId, Placeholder item) {
		ContentValues cv = new ContentValues();
		cv.put(SET_PH_NAME, item.getPlaceholderName());
		cv.put(SET_PH_VAL, item.getPlaceholderValue());
		cv.put(SET_PH_TYPE, item.getType());
		cv.put(SET_PH_ID, item.getId());

		return db.update(SETTINGS_TABLE, cv, SET_ID+"="+rowId, null) > 0;
	}

	public boolean updateClient(long rowId, String record_id, String name) {
		ContentValues cv = new ContentValues();
		cv.put(CL_REC_ID, record_id);
		cv.put(CL_NAME, name);

		return db.update(CLIENTS_TABLE, cv, CL_ID+"="+rowId, null) > 0;
	}

	/**
	 * Applies the same label matching as the list form of putPhotograph, but as an update to one
	 * row.
	 */
	public boolean updatePhotograph(long rowId, ArrayList<Placeholder> data) {
		ContentValues cv = new ContentValues();

		for (Iterator<Placeholder> i=data.iterator(); i.hasNext(); ) {
			Placeholder item = i.next();
			String name = item.getPlaceholderName();
			String value = item.getPlaceholderValue();
			for (String[] field_pair : ph_fields) {
				if (field_pair[0].equals(name)) {
					cv.put(field_pair[1], value);
				}
			}
		}

		return db.update(PHOTOGRAPHS_TABLE, cv, PH_ID+"="+rowId, null) > 0;
	}

	/**
	 * Only non-null arguments change their column; passing null leaves that column as it is.
	 */
	public boolean updatePhotograph(long rowId, String name, String state, String signature,
			String address, String city, String dba, String email, String phone,
				String website, String zip	) {
		ContentValues cv = new ContentValues();
		if (name!=null) {
			cv.put(PH_NAME, name);
		}
		if (state!=null) {
			cv.put(PH_STATE, state);
		}
		if (signature!=null) {
			cv.put(PH_SIGN, signature);
		}
		if (address!=null) {
			cv.put(PH_ADDRESS, address);
		}
		if (city!=null) {
			cv.put(PH_CITY, city);
		}
		if (dba!=null) {
			cv.put(PH_DBA, dba);
		}
		if (email!=null) {
			cv.put(PH_EMAIL, email);
		}
		if (phone!=null) {
			cv.put(PH_PHONE, phone);
		}
		if (website!=null) {
			cv.put(PH_WEBSITE, website);
		}
		if (zip!=null) {
			cv.put(PH_ZIP, zip);
		}

		return db.update(PHOTOGRAPHS_TABLE, cv, PH_ID+"="+rowId, null) > 0;
	}

	/**
	 * Null arguments leave their column unchanged, which lets markTemplate change only removed.
	 */
	public boolean updateTemplate(long rowId, String removed, String contract, String title) {
		ContentValues cv = new ContentValues();
		if (removed!=null) {
			cv.put(TMPL_REM, removed);
		}
		if (contract!=null) {
			cv.put(TMPL_CNTR, contract);
		}
		if (title!=null) {
			cv.put(TMPL_TITLE, title);
		}

		return db.update(TEMPLATES_TABLE, cv, TMPL_ID+"="+rowId, null) > 0;
	}

	/**
	 * Turns each placeholder that has a value and a known column into a string in contract_values,
	 * with the form chosen by placeholder type, then writes the whole map to the contract row in
	 * one update. Placeholders with a null value, or whose tag maps to no column, are skipped.
	 */
	public void saveContractData(long rowId, ArrayList<Placeholder> placeholders) {
		contract_values.clear();

		for (Placeholder ph : placeholders) {
			String tag = ph.getPlaceholderTag();
			String field = NewJobScr.findFieldByTag(tag);
			if (ph.getPlaceholderValue()!=null && field!=null) {

				switch (ph.getType()) {

				// Text and picture types store the placeholder text unchanged.
				case Placeholder.TEXT_INPUT:
					contract_values.put(field, ph.getPlaceholderValue());
					break;

				case Placeholder.PICTURE_INPUT:
					contract_values.put(field, ph.getPlaceholderValue());
					break;

				// time of day
				case Placeholder.TIME_INPUT:
					// Only the placeholder tagged with the contract time constant is stored here;
					// other time placeholders store nothing in this case.
					if (ph.getPlaceholderTag()!=null &&
					ph.getPlaceholderTag().equalsIgnoreCase(PholdConst.CNTR_TIME)) {
						String[] time = ph.getValues();
						if (time!=null) {
							// Starts from the current moment and replaces only the hour and
							// minute. Values {"14","30"} give today at 14:30, keeping the current
							// seconds and milliseconds, and the result is stored as epoch
							// milliseconds in text.
							Calendar cal = Calendar.getInstance();
							int hourOfDay = Integer.parseInt(time[0]);
							int minute = Integer.parseInt(time[1]);
							cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
							cal.set(Calendar.MINUTE, minute);

							contract_values.put(field, String.valueOf(cal.getTimeInMillis()));
						}
					}
					break;

				// checkbox list: selected values plus the checkbox type id
				case Placeholder.CUSTOM_CHECKBOX:
					// Collects values by position wherever the selected flag is set: flags
					// {true,false,true} over values {"a","b","c"} give ["a","c"].
					ArrayList<String> res = new ArrayList<String>();
					boolean[] selectedTmp = ph.getSelected();
					String[] values = ph.getValues();
					if (selectedTmp!=null) {
						int k = 0;
						for (boolean sel : selectedTmp) {
							if (sel) {
								res.add(values[k]);
							}
							k++;
						}
					}

					// Nothing is written when no box is selected. Otherwise the joined selection
					// goes to the field, and the placeholder id goes to the checkbox type column
					// at the index found for this tag.
					if (res.size()!=0) {
						String[] selValues = res.toArray(new String[res.size()]);
						contract_values.put(
								field,
								StringArraysUtils.arr2str(selValues)
								);
						int chkInd = NewJobScr.findIndexByTag(tag,
								PholdConst.cCheckboxIndex);
						contract_values.put(cntr_sep_fields[chkInd], String.valueOf(ph.getId()));
					}

					break;

				// Roller and client types store the placeholder id rather than its text.
				case Placeholder.CUSTOM_ROLLER:
					contract_values.put(field, String.valueOf(ph.getId()));
					break;

				case Placeholder.CLIENT_INPUT:
					contract_values.put(field, String.valueOf(ph.getId()));
					break;

				// date, combined with the time of the first untagged placeholder for [Date.Time]
				case Placeholder.DATE_INPUT:
					Calendar cal = Calendar.getInstance();
					String[] date = ph.getValues();
					String[] time = null;

					// For the [Date.Time] placeholder, the time comes from the first placeholder
					// in the list that has no tag; other dates use hour and minute 0.
					if (tag.equalsIgnoreCase(PholdConst.DATE_TIME)) {
						for (Placeholder p : placeholders) {
							if (p.getPlaceholderTag()!=null) {
								continue;
							}
							time = p.getValues();
							break;
						}
					}

					// date holds year, month and day as strings, in index order 0, 1, 2. Each
					// parsed number goes to Calendar.set as is, and seconds and milliseconds keep
					// the current time's values.
					if (date!=null) {
						int month = Integer.parseInt(date[1]);
						int day = Integer.parseInt(date[2]);
						int year = Integer.parseInt(date[0]);
						int hourOfDay = 0;
						int minute = 0;
						if (time!=null) {
							hourOfDay = Integer.parseInt(time[0]);
							minute = Integer.parseInt(time[1]);
						}

						cal.set(year, month, day, hourOfDay, minute);

						contract_values.put(field, String.valueOf(cal.getTimeInMillis()));
					}
					break;

				default:
					break;
				}
			}
		}

		// Skips the update entirely when no value was collected.
		if (contract_values.size()>0) {
			updateContract(rowId, contract_values);
		}
	}

	/**
	 * Uses the same key-to-column copy as putContract, applied as an update; returns true when the
	 * row exists.
	 */
	public boolean updateContract(long rowId, HashMap<String,String> contract_values) {
		ContentValues cv = new ContentValues();
		for (Object i : contract_values.keySet().toArray()) {
			String field = (String) i;
			cv.put(field, contract_values.get(field));
		}
		return db.update(CONTRACTS_TABLE, cv, CNTR_ID+"="+rowId, null) > 0;
	}

	/**
	 * Merges saved contract savedId into contract rowId. For each column other than _id and
	 * removed, a non-null saved value that differs from the current one is copied over. Null saved
	 * values never clear a current value, and when nothing differs no update runs and the method
	 * returns false.
	 */
	public boolean updateContract(long rowId, long savedId) {
		ContentValues cv = new ContentValues();
		Cursor record = fetchContract(savedId);
		Cursor currentRecord = fetchContract(rowId);
		// Writes both rows to standard output before they are compared.
		DatabaseUtils.dumpCursor(currentRecord);
		DatabaseUtils.dumpCursor(record);
		boolean res = false;
		String columns[] = record.getColumnNames();

		for (String column: columns) {
			if (
					column.equals(CNTR_ID) ||
					column.equals(CNTR_REM)
					) {
				continue;
			}

			// Signature blobs are compared by content with Arrays.equals, because byte arrays do
			// not compare by value with equals.
			if (column.equals(CNTR_WIT_SIGN) || column.equals(CNTR_CL_SIGN)) {
				byte[] currVal = currentRecord.getBlob(
					currentRecord.getColumnIndex(column)
					);
				byte[] val = record.getBlob(
						record.getColumnIndex(column)
						);
				if (val!=null && !Arrays.equals(val, currVal)) {
					cv.put(column, val);
				}
			} else {
				String currVal = currentRecord.getString(
					currentRecord.getColumnIndex(column)
					);
				String val = record.getString(
						record.getColumnIndex(column)
						);
				if (val!=null && !val.equals(currVal)) {
					cv.put(column, val);
				}
			}
		}
		record.close();
		currentRecord.close();
		if (cv.size()>0) {
			res = db.update(CONTRACTS_TABLE, cv, CNTR_ID+"="+rowId, null) > 0;
		}
		return res;
	}

	public boolean deleteSetting(long rowId) {
		return db.delete(SETTINGS_TABLE, SET_ID+"="+rowId, null) > 0;
	}
	/**
	 * Removes the client in one transaction with two contract updates. Contracts that named it as
	 * client get clientId and clientSignature cleared, and contracts that named it as witness get
	 * witnesId and witnesSignature cleared, so no contract keeps a reference to the deleted row.
	 * Returns true whenever the transaction finishes without throwing, even if no client row
	 * matched.
	 */
	public boolean deleteClient(long rowId) {
		db.beginTransaction();
		try {
			db.delete(CLIENTS_TABLE, CL_ID+"="+rowId, null);
			ContentValues cv = new ContentValues();
			String empty = null;
			cv.put(CNTR_CL_ID, empty);
			cv.put(CNTR_CL_SIGN, empty);
			db.update(CONTRACTS_TABLE, cv, CNTR_CL_ID+"="+rowId, null);
			cv = new ContentValues();
			cv.put(CNTR_WIT_ID, empty);
			cv.put(CNTR_WIT_SIGN, empty);
			db.update(CONTRACTS_TABLE, cv, CNTR_WIT_ID+"="+rowId, null);
	        // Without this call, endTransaction rolls back all three statements.
	        db.setTransactionSuccessful();
	    } finally {
	        db.endTransaction();
	    }

		return true;
	}

	public boolean deletePhotograph(long rowId) {
		return db.delete(PHOTOGRAPHS_TABLE, PH_ID+"="+rowId, null) > 0;
	}
	/**
	 * Deletes the template and, in the same transaction, nulls templ_id on contracts that used it;
	 * returns true on any run that does not throw.
	 */
	public boolean deleteTemplate(long rowId) {
		db.beginTransaction();
		try {
			db.delete(TEMPLATES_TABLE, TMPL_ID+"="+rowId, null);
			ContentValues cv = new ContentValues();
			String empty = null;
			cv.put(CNTR_TEMPL_ROWID, empty);
			db.update(CONTRACTS_TABLE, cv, CNTR_TEMPL_ROWID+"="+rowId, null);
	        db.setTransactionSuccessful();
	    } finally {
	        db.endTransaction();
	    }
		return true;
}
	public boolean deleteContract(long rowId) {
		return db.delete(CONTRACTS_TABLE, CNTR_ID+"="+rowId, null) > 0;
	}

	/**
	 * Deletes every scratch contract, meaning the rows duplContract marked with removed 2.
	 */
	public boolean deleteTempContract() {
		return db.delete(CONTRACTS_TABLE, CNTR_REM+"=2", null) > 0;
	}

	/**
	 * Sets only the removed column; the other two arguments are null so updateTemplate leaves
	 * those columns alone.
	 */
	public boolean markTemplate(long rowId, String mark) {
		return updateTemplate(rowId, mark, null, null);
	}

	public boolean markContract(long rowId, String mark) {
		ContentValues cv = new ContentValues();
		cv.put(CNTR_REM, mark);

		return db.update(CONTRACTS_TABLE, cv, CNTR_ID+"="+rowId, null) > 0;
	}

	/**
	 * Reports whether the contract's removed value is exactly the text 2, the scratch mark set by
	 * duplContract.
	 */
	public boolean isTempContract(long rowId) {
		boolean res = false;
		Cursor row = fetchContract(rowId);
		if (row.getString(
			row.getColumnIndex(CNTR_REM)).equals("2")
			) {
			res = true;
		}
		row.close();
		return res;
	}

	/**
	 * Builds a placeholder from the first settings row matching set_name (limit 1), or returns
	 * null when no row matches.
	 */
	public Placeholder fetchSetting(String set_name) {
		Cursor mCursor = db.query(
				true,
				SETTINGS_TABLE,
				null,
				SET_PH_NAME+"="+set_name,
				null,
				null,
				null,
				null,
				"1"
				);
		Placeholder p = null;
		if (mCursor!=null && mCursor.moveToFirst()) {
			p = new Placeholder();
			String name = mCursor.getString(
					mCursor.getColumnIndex(SET_PH_NAME)
					);
			String value = mCursor.getString(
					mCursor.getColumnIndex(SET_PH_VAL)
					);
			int type = mCursor.getInt(
					mCursor.getColumnIndex(SET_PH_TYPE)
					);
			Long id = mCursor.getLong(
					mCursor.getColumnIndex(SET_PH_ID)
					);
			p.setPlaceholderName(name);
			p.setPlaceholderValue(value);
			p.setType(type);
			p.setId(id);
		}
		if (mCursor!=null) {
			mCursor.close();
		}
		return p;
	}
	/**
	 * Single-row fetches like this one return the cursor already moved to its first row; the
	 * caller must close it and check getCount when the id may not exist.
	 */
	public Cursor fetchClient(long rowId) {
		Cursor mCursor = db.query(
				true,
				CLIENTS_TABLE,
				null,
				CL_ID+"="+rowId,
				null,
				null,
				null,
				null,
				null
				);
		if (mCursor!=null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor fetchPhotograph(long rowId) {
		Cursor mCursor = db.query(
				true,
				PHOTOGRAPHS_TABLE,
				null,
				PH_ID+"="+rowId,
				null,
				null,
				null,
				null,
				null
				);
		if (mCursor!=null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Returns one placeholder per ph_fields entry, in that order, filled from the first
	 * photographs row. When the table is empty each value is null, so the list has the same labels
	 * whether or not a row exists.
	 */
	public ArrayList<Placeholder> fetchPhotographList() {
		ArrayList<Placeholder> res = null;
		Cursor mCursor = db.query(
				true,
				PHOTOGRAPHS_TABLE,
				null,
				null,
				null,
				null,
				null,
				null,
				"1"
				);
		if (mCursor!=null) {
			mCursor.moveToFirst();
			res = new ArrayList<Placeholder>();


			for (String[] field_pair : ph_fields) {
				Placeholder p = new Placeholder();

				p.setPlaceholderName(field_pair[0]);
				String value = mCursor.getCount()==0 ? null : mCursor.getString(
						mCursor.getColumnIndex(field_pair[1])
						);
				p.setPlaceholderValue(value);
				res.add(p);
			}
			mCursor.close();
		}
		return res;
	}

	/**
	 * Returns at most one row (limit 1), positioned on it; savePhSignature and fetchPhSignature
	 * use it to find the contractor row.
	 */
	public Cursor fetchPhotograph() {
		Cursor mCursor = db.query(
				true,
				PHOTOGRAPHS_TABLE,
				null,
				null,
				null,
				null,
				null,
				null,
				"1"
				);
		if (mCursor!=null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public Cursor fetchTemplate(long rowId) {
		Cursor mCursor = db.query(
				true,
				TEMPLATES_TABLE,
				null,
				TMPL_ID+"="+rowId,
				null,
				null,
				null,
				null,
				null
				);
		if (mCursor!=null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public Cursor fetchContract(long rowId) {
		Cursor mCursor = db.query(
				true,
				CONTRACTS_TABLE,
				null,
				CNTR_ID+"="+rowId,
				null,
				null,
				null,
				null,
				null
				);
		if (mCursor!=null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Element 0 is true when a client signature blob is stored, and element 1 when a witness
	 * signature is stored; each stays false when its blob is null.
	 */
	public boolean[] checkContractSign(long rowId) {
		boolean[] res = new boolean[2];

		Cursor mCursor = db.query(
				true,
				CONTRACTS_TABLE,
				null,
				CNTR_ID+"="+rowId,
				null,
				null,
				null,
				null,
				null
				);
		if (mCursor!=null) {
			mCursor.moveToFirst();
			byte[] sign = mCursor.getBlob(
					mCursor.getColumnIndex(CNTR_CL_SIGN)
					);
			if (sign!=null) {
				res[0] = true;
			}
			sign = mCursor.getBlob(
					mCursor.getColumnIndex(CNTR_WIT_SIGN)
					);
			if (sign!=null) {
				res[1] = true;
			}
		}
		mCursor.close();
		return res;
	}

	/**
	 * Decodes the witness signature blob; returns null when none is stored.
	 */
	public Bitmap fetchWitnessSign(long rowId) {
		Bitmap sign = null;
		Cursor mCursor = db.query(
				true,
				CONTRACTS_TABLE,
				null,
				CNTR_ID+"="+rowId,
				null,
				null,
				null,
				null,
				null
				);
		if (mCursor!=null) {
			mCursor.moveToFirst();
			byte[] signArr = mCursor.getBlob(
					mCursor.getColumnIndex(CNTR_WIT_SIGN)
					);
			if (signArr!=null) {
				sign = BitmapFactory.decodeByteArray(
						signArr,
						0,
						signArr.length
						);
			}
		}
		mCursor.close();
		return sign;
	}

	/**
	 * Decodes the client signature blob; returns null when none is stored.
	 */
	public Bitmap fetchClientSign(long rowId) {
		Bitmap sign = null;
		Cursor mCursor = db.query(
				true,
				CONTRACTS_TABLE,
				null,
				CNTR_ID+"="+rowId,
				null,
				null,
				null,
				null,
				null
				);
		if (mCursor!=null) {
			mCursor.moveToFirst();
			byte[] signArr = mCursor.getBlob(
					mCursor.getColumnIndex(CNTR_CL_SIGN)
					);
			if (signArr!=null) {
				sign = BitmapFactory.decodeByteArray(
						signArr,
						0,
						signArr.length
						);
			}
		}
		mCursor.close();
		return sign;
	}
	/**
	 * Follows the contract's clientId into the clients table and returns that client's recordId.
	 * Returns null when the contract has no client or the client row no longer exists.
	 */
	public String fetchClientLookupKey(long rowId) {
		String lookupKey = null;
		Cursor mCursor = fetchContract(rowId);
		if (mCursor!=null) {
			mCursor.moveToFirst();
			if (!mCursor.isNull(
					mCursor.getColumnIndex(CNTR_CL_ID)
					)) {
				Cursor mClient = fetchClient(mCursor.getLong(
						mCursor.getColumnIndex(CNTR_CL_ID)
						)
						);
				if (mClient!=null && mClient.getCount()>0) {
					lookupKey = mClient.getString(
							mClient.getColumnIndex(CL_REC_ID)
							);
				}
				mClient.close();
			}
		}
		mCursor.close();
		return lookupKey;
	}

	/**
	 * Does the same lookup as fetchClientLookupKey but through witnesId; witnesses are also rows
	 * of the clients table.
	 */
	public String fetchWitnessLookupKey(long rowId) {
		String lookupKey = null;
		Cursor mCursor = fetchContract(rowId);
		if (mCursor!=null) {
			mCursor.moveToFirst();
			if (!mCursor.isNull(
					mCursor.getColumnIndex(CNTR_WIT_ID)
					)) {
				Cursor mClient = fetchClient(mCursor.getLong(
						mCursor.getColumnIndex(CNTR_WIT_ID)
						)
						);
				if (mClient!=null && mClient.getCount()>0) {
					lookupKey = mClient.getString(
							mClient.getColumnIndex(CL_REC_ID)
							);
				}
				mClient.close();
			}
		}
		mCursor.close();
		return lookupKey;
	}

	public Cursor fetchAllClients() {
		Cursor clients = db.query(CLIENTS_TABLE, null, null, null, null, null, null);
		return clients;
	}

	/**
	 * where is passed as a raw selection with no arguments, and results are sorted by title.
	 */
	public Cursor fetchAllTemplates(String where) {
		return db.query(TEMPLATES_TABLE, null, where, null, null, null, TMPL_TITLE);
	}

	public Cursor fetchAllPhotographs(String where) {
		return db.query(PHOTOGRAPHS_TABLE, null, where, null, null, null, null, null);
	}

	/**
	 * where is passed as a raw selection, and results are sorted by contract name.
	 */
	public Cursor fetchAllContracts(String where) {
		Cursor saved = db.query(CONTRACTS_TABLE, null, where, null, null, null, CNTR_NAME);
		return saved;
	}

	/**
	 * Owns creation of the schema; SQLiteOpenHelper calls onCreate only when the database file
	 * does not yet exist.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuffer lines = new StringBuffer();

			db.execSQL(SETTINGS_CREATE);
			db.execSQL(CLIENTS_CREATE);
			db.execSQL(CONTRACTS_CREATE);
			db.execSQL(PHOTOGRAPHS_CREATE);
			db.execSQL(TEMPLATES_CREATE);

			// Seeds the contractor row after the tables are created, because the insert needs the
			// photographs table.
			db.execSQL(PHOTOGRAPHS_INSERT);

			String temps[];

			// default templates are shipped as ';'-separated SQL statements in a raw resource
			InputStream sqldata = dbCtx.getResources().openRawResource(R.raw.sqldata);

			DataInputStream data = new DataInputStream(sqldata);
			try {
				// Reads the resource line by line and rejoins the lines with newlines, so the text
				// keeps its line breaks; at end of stream the whole text is kept in
				// TEMPLATES_INSERT.
				while (true) {
					String line = data.readLine();
					if (line == null) {
						TEMPLATES_INSERT = lines.toString();
						break;
					}
					lines. append(line).append("\n");
				}
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				try {
					data.close();
				} catch (IOException e) {
				}
			}

			if (TEMPLATES_INSERT.length()!=0) {
				// Splitting on ';' leaves a trailing piece: text "INSERT A;\nINSERT B;\n" becomes
				// "INSERT A", "\nINSERT B" and "\n", and the length check skips the lone newline.
				// A ';' inside a quoted value would also split a statement, so the resource must
				// not contain one.
				temps = TEMPLATES_INSERT.split(";");
				for (String i : temps) {
					if (i.length()>1) {
						db.execSQL(i);
					}
				}
			}
		}

		/**
		 * Does nothing, so raising DATABASE_VERSION leaves existing tables untouched.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
