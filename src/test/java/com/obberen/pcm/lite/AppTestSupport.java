package com.obberen.pcm.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.EditText;

import com.obberen.pcm.lite.stubs.ContactsProviderStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the app tests: the contacts stand-in, input dialogs and context-menu clicks. */
final class AppTestSupport {

	private AppTestSupport() {
	}

	static void registerContacts() {
		Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
	}

	/** Adds a contact as the contacts app would and returns its contact URI, as a picker returns it. */
	static Uri addContact(String name, String email, String street, String city) {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		long id = ContentUris.parseId(cr.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, id);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		cr.insert(Data.CONTENT_URI, v);
		v.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
		v.put(Email.DATA, email);
		v.put(Email.TYPE, Email.TYPE_HOME);
		cr.insert(Data.CONTENT_URI, v);
		v.clear();
		v.put(Data.RAW_CONTACT_ID, id);
		v.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
		v.put(StructuredPostal.TYPE, StructuredPostal.TYPE_HOME);
		v.put(StructuredPostal.STREET, street);
		v.put(StructuredPostal.CITY, city);
		cr.insert(Data.CONTENT_URI, v);
		return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
	}

	/** Types text into the open input dialog and presses its positive button. */
	static void enterText(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.te_input)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The item a long press on list row position would give to onContextItemSelected. */
	static MenuItem contextItem(int itemId, final int position, final long rowId) {
		return new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, rowId);
			}
		};
	}
}
