/*
 * Exercises the template list under Robolectric. Each test starts a fresh list activity, makes it
 * start the editor through its menu or a context item, and then drives the editor by hand.
 * editAndSave acts as the user in the editor and passes the editor's result back to the list with
 * receiveResult. find and body then read the list adapter and the database to check what was
 * stored. A placeholder picked in the spinner goes in at the cursor in bracketed form: "Rent: "
 * plus CUST_TEXT1 gives "Rent: [Custom.Text1]".
 */
package com.obberen.pcm.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.obberen.pcm.lite.database.DatabaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The template list: add, edit with the placeholder spinner, duplicate and delete. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

	private MainScr main;

	@Before
	public void setUp() {
		// A new list activity for each test.
		main = Robolectric.buildActivity(MainScr.class).setup().get();
	}

	/** The template list's row id of the template with this title, or null. */
	private Long find(String title) {
		ListAdapter list = main.getListView().getAdapter();
		for (int i = 0; i < list.getCount(); i++) {
			// Each adapter item is a cursor positioned on row i, and getItemId gives that row's
			// database id.
			Cursor c = (Cursor) list.getItem(i);
			if (title.equals(c.getString(c.getColumnIndex(DatabaseAdapter.TMPL_TITLE)))) {
				return list.getItemId(i);
			}
		}
		return null;
	}

	/** Runs the template editor for a request of the list, edits it and saves it back. */
	private void editAndSave(ShadowActivity.IntentForResult request, String title, String body, String tag) {
		// The editor is built from the exact intent the list started, so it sees the same extras,
		// such as "contract" when editing.
		TemplScr editor = Robolectric.buildActivity(TemplScr.class, request.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) editor.findViewById(R.id.et_title)).setText(title);
		EditText text = (EditText) editor.findViewById(R.id.et_body);
		text.setText(body);
		// The cursor is put at the end of the body, so the placeholder is appended after the typed
		// text.
		text.setSelection(body.length());
		Spinner placeholders = (Spinner) editor.findViewById(R.id.sp_placeholders);
		// The tag's index in the placeholders array is used both as the position and as the id
		// passed to the listener.
		int item = Arrays.asList(editor.getResources().getStringArray(R.array.placeholders)).indexOf(tag);
		// the spinner reports the user's choice as the framework does once the list is shown
		placeholders.getOnItemSelectedListener().onItemSelected(placeholders, null, item, item);
		shadowOf(editor).clickMenuItem(R.id.add_save);
		// The request intent ties the editor's result code and data to the list's pending request,
		// so the list's onActivityResult receives them.
		shadowOf(main).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	private String body(long id) {
		// The value is read without moving the cursor, so fetchTemplate must return a cursor
		// already on its row.
		Cursor c = new DatabaseAdapter(main).open().fetchTemplate(id);
		String body = c.getString(c.getColumnIndex(DatabaseAdapter.TMPL_CNTR));
		c.close();
		return body;
	}

	@Test
	public void addsATemplate() {
		shadowOf(main).clickMenuItem(R.id.main_add);
		editAndSave(shadowOf(main).getNextStartedActivityForResult(), "Lease", "Rent: ", PholdConst.CUST_TEXT1);
		assertEquals("Rent: [Custom.Text1]", body(find("Lease")));
	}

	@Test
	public void editsATemplateWithThePlaceholderSpinner() {
		shadowOf(main).clickMenuItem(R.id.main_add);
		editAndSave(shadowOf(main).getNextStartedActivityForResult(), "Lease", "Rent: ", PholdConst.CUST_TEXT1);
		long id = find("Lease");

		// The context item carries position 0 and the template's row id.
		main.onContextItemSelected(AppTestSupport.contextItem(R.id.main_edit, 0, id));
		ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
		Intent request = edit.intent;
		// The edit request carries the current body under the "contract" extra.
		assertEquals("Rent: [Custom.Text1]", request.getStringExtra("contract"));
		editAndSave(edit, "Flat lease", "Tenant: ", PholdConst.CL_NAME);
		assertNull(find("Lease"));
		// Editing keeps the same row id: the template is renamed, not added again.
		assertEquals(id, (long) find("Flat lease"));
		assertEquals("Tenant: [Client.Name]", body(id));
	}

	@Test
	public void duplicatesAndDeletesATemplate() {
		shadowOf(main).clickMenuItem(R.id.main_add);
		editAndSave(shadowOf(main).getNextStartedActivityForResult(), "Lease", "Rent: ", PholdConst.CUST_TEXT1);
		long id = find("Lease");

		main.onContextItemSelected(AppTestSupport.contextItem(R.id.main_dupl, 0, id));
		// The copy gets the original title plus "(Duplicated)" and the same body.
		assertEquals("Rent: [Custom.Text1]", body(find("Lease(Duplicated)")));

		// Deleting by the original id removes only the original and leaves the copy.
		main.onContextItemSelected(AppTestSupport.contextItem(R.id.main_delete, 0, id));
		assertNull(find("Lease"));
		assertNotNull(find("Lease(Duplicated)"));
	}
}
