/*
 * Tests the client list screen through Robolectric. The first test covers importing a contact,
 * listing it, opening it and deleting it. The second covers pick mode, where choosing a row
 * returns that client to the caller. Each test seeds one contact and hands its URI back as the
 * result of the pick request that the import menu item starts, so the list holds exactly one row
 * afterwards.
 */
package com.obberen.pcm.lite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ClientsScrTest {

	@Before
	public void setUp() {
		AppTestSupport.registerContacts();
	}

	@Test
	public void importsListsViewsAndDeletesClients() {
		Uri contact = AppTestSupport.addContact("Ann Smith", "ann@example.com", "1 Main St", "Springfield");
		// ACTION_VIEW starts the screen in browsing mode, where a row click opens the contact
		// instead of returning it.
		Intent view = new Intent(Intent.ACTION_VIEW);
		ClientsScr clients = Robolectric.buildActivity(ClientsScr.class, view).setup().get();
		ShadowActivity shadow = shadowOf(clients);

		shadow.clickMenuItem(R.id.cl_import);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The result echoes the started pick intent so it pairs with that request, and carries the
		// seeded contact's URI as its data.
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));

		ListView list = clients.getListView();
		assertEquals(1, list.getAdapter().getCount());
		Cursor row = (Cursor) list.getAdapter().getItem(0);
		assertEquals("Ann Smith", row.getString(row.getColumnIndex("name")));
		long id = list.getAdapter().getItemId(0);

		// performItemClick is given the adapter's row id read above; a null view is enough for the
		// screen's click handling here.
		list.performItemClick(null, 0, id);
		Intent shown = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shown.getAction());
		// In browsing mode the click opens the contact by its lookup key, appended to the contacts
		// lookup URI.
		assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, "lookup1"), shown.getData());

		// Deletion goes through the context menu handler with the row's position 0 and its id,
		// after which the list is empty.
		clients.onContextItemSelected(AppTestSupport.contextItem(R.id.cl_delete, 0, id));
		assertEquals(0, clients.getListView().getAdapter().getCount());
	}

	@Test
	public void pickModeReturnsTheClientRow() {
		Uri contact = AppTestSupport.addContact("Bob Jones", "bob@example.com", "2 High St", "Shelbyville");
		// ACTION_PICK changes what a row click does: the screen sets a result instead of opening
		// the contact.
		ClientsScr clients = Robolectric.buildActivity(ClientsScr.class, new Intent(Intent.ACTION_PICK)).setup().get();
		shadowOf(clients).clickMenuItem(R.id.cl_import);
		shadowOf(clients).receiveResult(shadowOf(clients).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(contact));
		long id = clients.getListView().getAdapter().getItemId(0);

		clients.getListView().performItemClick(null, 0, id);
		assertEquals(Activity.RESULT_OK, shadowOf(clients).getResultCode());
		// The default of -1 makes a missing "client" extra fail the comparison with the real row
		// id.
		assertEquals(id, shadowOf(clients).getResultIntent().getLongExtra("client", -1));
	}
}
