/*
 * Answers contact queries from an in-memory SQLite database built in onCreate, and matches only
 * the URIs registered in the static matcher.
 */
package com.obberen.pcm.lite.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

/**
 * Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric
 * does not have. It keeps contacts in an in-memory SQLite database and answers the queries that
 * ContactData and ClientsScr make: a contact by lookup key or id, its photo, and its phone, e-mail
 * and postal data rows. Contacts are added as the contacts app would: insert a raw contact, then
 * data rows (name, phone, e-mail, postal address, photo) with its raw_contact_id. One raw contact
 * makes one contact. Register it with Robolectric.setupContentProvider(ContactsProviderStub.class,
 * ContactsContract.AUTHORITY).
 */
public class ContactsProviderStub extends ContentProvider {

	private static final int LOOKUP = 1, CONTACT = 2, PHOTO = 3, PHONES = 4, EMAILS = 5, DATA = 6, RAW = 7;
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String authority = ContactsContract.AUTHORITY;
		matcher.addURI(authority, "contacts/lookup/*", LOOKUP);
		matcher.addURI(authority, "contacts/lookup/*/#", LOOKUP);
		matcher.addURI(authority, "contacts/#", CONTACT);
		matcher.addURI(authority, "contacts/#/photo", PHOTO);
		matcher.addURI(authority, "data/phones", PHONES);
		matcher.addURI(authority, "data/emails", EMAILS);
		matcher.addURI(authority, "data", DATA);
		matcher.addURI(authority, "raw_contacts", RAW);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		StringBuilder cols = new StringBuilder();
		for (int i = 1; i <= 14; i++) {
			cols.append("data").append(i).append(" TEXT, ");
		}
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, "
				+ "mimetype TEXT, " + cols + "data15 BLOB)");
		db.execSQL("CREATE VIEW contacts_view AS SELECT c._id AS _id, c.lookup AS lookup, "
				+ "(SELECT data1 FROM data d WHERE d.contact_id = c._id AND d.mimetype = '"
				+ StructuredName.CONTENT_ITEM_TYPE + "') AS display_name, "
				+ "EXISTS (SELECT 1 FROM data d WHERE d.contact_id = c._id AND d.mimetype = '"
				+ Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number FROM contacts c");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("data");
		switch (matcher.match(uri)) {
		case LOOKUP:
			qb.setTables("contacts_view");
			qb.appendWhere("lookup = ");
			qb.appendWhereEscapeString(uri.getPathSegments().get(2));
			break;
		case CONTACT:
			qb.setTables("contacts_view");
			qb.appendWhere("_id = " + ContentUris.parseId(uri));
			break;
		case PHOTO:
			qb.appendWhere("contact_id = " + Long.parseLong(uri.getPathSegments().get(1))
					+ " AND mimetype = '" + Photo.CONTENT_ITEM_TYPE + "'");
			break;
		case PHONES:
			qb.appendWhere("mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
			break;
		case EMAILS:
			qb.appendWhere("mimetype = '" + Email.CONTENT_ITEM_TYPE + "'");
			break;
		case DATA:
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (matcher.match(uri)) {
		case RAW:
			// This stub ignores the given values and makes each raw contact its own contact, with
			// the key "lookup" plus its id. The platform provider stores the raw contact's columns
			// and may join several raw contacts into one contact.
			long id = db.insert("contacts", "lookup", new ContentValues());
			ContentValues key = new ContentValues();
			key.put("lookup", "lookup" + id);
			db.update("contacts", key, "_id = " + id, null);
			return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
		case DATA:
			ContentValues row = new ContentValues(values);
			row.put("contact_id", row.getAsLong(Data.RAW_CONTACT_ID));
			row.remove(Data.RAW_CONTACT_ID);
			return ContentUris.withAppendedId(Data.CONTENT_URI, db.insert("data", null, row));
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// The platform provider supports updates and deletes, but this stub throws for both.
		throw new UnsupportedOperationException("not used by the app");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("not used by the app");
	}

	@Override
	public String getType(Uri uri) {
		// This stub gives null for every URI, where the platform provider returns the MIME type of
		// contacts and data URIs.
		return null;
	}
}
