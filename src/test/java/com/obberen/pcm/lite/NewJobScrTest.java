/*
 * Tests the contract editor end to end. A template with one tag of each kind is stored, opened
 * from the template list, filled in through each placeholder's dialog or picker screen, saved,
 * reopened, previewed and deleted. setUp seeds one contact and the template. openTemplate clicks
 * the template in MainScr and writes roller and checkbox settings before the editor is built. The
 * helpers find a placeholder row by its tag, click it, choose the client through a real
 * ClientsScr, and save under a name. Other tests check that no leftover rows remain when an editor
 * closes without saving, and that a draft edit or a preview signature carries through.
 */
package com.obberen.pcm.lite;

import static com.obberen.pcm.lite.AppTestSupport.enterText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;

import com.obberen.pcm.lite.adapter.Placeholder;
import com.obberen.pcm.lite.database.DatabaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NewJobScrTest {

	/**
	 * The tags cover the contract counter, client, witness, contractor, three custom kinds, date
	 * and time, and a client signature, which the preview keeps as literal text.
	 */
	private static final String TEXT = "No. [Contract.Autoincrement] for [Client.Name] of [Client.City], "
			+ "witness [Witness.Name], by [Contractor.Name]: [Custom.Text1] / [Custom.Roller1] / "
			+ "[Custom.Checkbox1] on [Date.Time] [Client.Signature]";

	private Context app;
	private DatabaseAdapter db;
	private Uri contact;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		AppTestSupport.registerContacts();
		contact = AppTestSupport.addContact("Ann Smith", "ann@example.com", "1 Main St", "Springfield");
		// The adapter stays open for the whole test so stored contracts can be read directly.
		db = new DatabaseAdapter(app).open();
		db.putTemplate("0", TEXT, "Test job");
	}

	private NewJobScr startContract() {
		return Robolectric.buildActivity(NewJobScr.class, openTemplate()).setup().get();
	}

	/** Clicks the template in the template list, as the user does; gives the editor's intent. */
	private Intent openTemplate() {
		// Every row titled "Test job" is clicked; the editor intent that click starts is returned
		// below.
		MainScr main = Robolectric.buildActivity(MainScr.class).setup().get();
		ListAdapter templates = main.getListView().getAdapter();
		for (int i = 0; i < templates.getCount(); i++) {
			Cursor c = (Cursor) templates.getItem(i);
			if (c.getString(c.getColumnIndex("title")).equals("Test job")) {
				main.getListView().performItemClick(null, i, templates.getItemId(i));
			}
		}
		// Each item is keyed by the first entry of its resource array, and its values are keyed by
		// that name plus "values", joined with ';'.
		String roller = app.getResources().getStringArray(R.array.croller)[0];
		String checkbox = app.getResources().getStringArray(R.array.ccheck)[0];
		app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
				.putString(roller, "Package").putString(roller + "values", "Small;Large")
				.putString(checkbox, "Extras").putString(checkbox + "values", "Prints;Album;Online").commit();
		// The preferences are committed before the intent is returned, so they are already in
		// place when the caller builds the editor.
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Returns the first row whose placeholder tag matches, and throws AssertionError naming the
	 * tag if none does, which fails the test clearly.
	 */
	private static int position(NewJobScr job, String tag) {
		ListAdapter rows = job.getListView().getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (tag.equals(((Placeholder) rows.getItem(i)).getPlaceholderTag())) {
				return i;
			}
		}
		throw new AssertionError("no row for " + tag);
	}

	private static Placeholder row(NewJobScr job, String tag) {
		return (Placeholder) job.getListView().getAdapter().getItem(position(job, tag));
	}

	private static void click(NewJobScr job, String tag) {
		int i = position(job, tag);
		// The position is passed as both the position and the id argument.
		job.getListView().performItemClick(null, i, i);
	}

	/**
	 * Clicking the client row starts a pick request, and that same intent builds ClientsScr in
	 * pick mode. Inside it the contact is imported and its only row clicked, then the client
	 * screen's result code and intent are delivered to the editor as the answer to its request.
	 */
	private void chooseClient(NewJobScr job) {
		click(job, PholdConst.CLIENT);
		ShadowActivity.IntentForResult pick = shadowOf(job).getNextStartedActivityForResult();
		ClientsScr clients = Robolectric.buildActivity(ClientsScr.class, pick.intent).setup().get();
		shadowOf(clients).clickMenuItem(R.id.cl_import);
		shadowOf(clients).receiveResult(shadowOf(clients).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(contact));
		clients.getListView().performItemClick(null, 0, clients.getListView().getAdapter().getItemId(0));
		shadowOf(job).receiveResult(pick.intent, shadowOf(clients).getResultCode(), shadowOf(clients).getResultIntent());
	}

	private static void saveAs(NewJobScr job, String name) {
		// The save menu item opens a name dialog, which enterText fills and confirms.
		shadowOf(job).clickMenuItem(R.id.njob_save);
		enterText(name);
	}

	@Test
	public void fillsPlaceholdersSavesAndPreviews() {
		NewJobScr job = startContract();
		// A fresh editor already shows the contractor name and a counter value of "0".
		assertEquals("Contractor Name", row(job, "[Contractor.Name]").getPlaceholderValue());
		assertEquals("0", row(job, PholdConst.CNTR_AUTOINC).getPlaceholderValue());

		chooseClient(job);
		assertEquals("Ann Smith", row(job, PholdConst.CLIENT).getPlaceholderValue());
		click(job, PholdConst.CUST_TEXT1);
		enterText("Wedding photos");
		click(job, PholdConst.CUST_ROLLER1);
		// Position 1 of the "Small;Large" roller is chosen; it is saved as the index "1" and
		// previewed as "Large".
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		click(job, PholdConst.CUST_CHECKBOX1);
		AlertDialog checks = ShadowAlertDialog.getLatestAlertDialog();
		// Checking positions 0 and 2 of "Prints;Album;Online" and confirming stores
		// "Prints;Online" and previews "Prints, Online".
		checks.getListView().performItemClick(null, 0, 0);
		checks.getListView().performItemClick(null, 2, 2);
		checks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the callbacks posted by the dialog before the next row is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		click(job, PholdConst.DATE_TIME);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 5 is June, which gives "20-06-2026" in the
		// preview.
		date.updateDate(2026, 5, 20);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The time is edited through the row just below the date row.
		job.getListView().performItemClick(null, position(job, PholdConst.DATE_TIME) + 1, 0);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(14, 30);
		time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		saveAs(job, "Smith wedding");
		SavedScr saved = Robolectric.buildActivity(SavedScr.class).setup().get();
		assertEquals(1, saved.getListView().getAdapter().getCount());
		Cursor row = (Cursor) saved.getListView().getAdapter().getItem(0);
		assertEquals("Smith wedding", row.getString(row.getColumnIndex(DatabaseAdapter.CNTR_NAME)));
		assertEquals("Wedding photos", row.getString(row.getColumnIndex(DatabaseAdapter.CNTR_CUST1)));
		assertEquals("1", row.getString(row.getColumnIndex(DatabaseAdapter.CNTR_ROL1)));
		assertEquals("Prints;Online", row.getString(row.getColumnIndex(DatabaseAdapter.CNTR_CHK_BOX1)));
		// The saved contract keeps the counter value 0 it was shown, while the counting preference
		// advances to "1" once the save completes.
		assertEquals("0", row.getString(row.getColumnIndex(DatabaseAdapter.CNTR_AUTOINC)));
		// No witness was chosen, so the witness id column stays null and the witness name previews
		// as empty text.
		assertNull(row.getString(row.getColumnIndex(DatabaseAdapter.CNTR_WIT_ID)));
		assertEquals("1", app.getSharedPreferences("Settings", Context.MODE_PRIVATE)
				.getString(app.getResources().getStringArray(R.array.counting)[0], null));

		// The preview reuses the editor still open after saving, so the same contract row is
		// passed on.
		shadowOf(job).clickMenuItem(R.id.njob_preview);
		Intent preview = shadowOf(job).getNextStartedActivity();
		assertEquals("com.obberen.pcm.lite.PreviewScr", preview.getComponent().getClassName());
		assertEquals("No. 0 for Ann Smith of Springfield, witness , by Contractor Name: Wedding photos / Large / "
				+ "Prints, Online on 20-06-2026 14:30 [Client.Signature]", preview.getStringExtra("contract"));
		assertEquals("Smith wedding", preview.getStringExtra("title"));
		assertEquals("Contractor Name", preview.getStringExtra("author of contract"));
		assertArrayEquals(new boolean[] { true, false }, preview.getBooleanArrayExtra("Signatures"));
		HashMap<?, ?> images = (HashMap<?, ?>) preview.getSerializableExtra("images for template");
		// One image entry is passed, matching the single image tag in TEXT.
		assertEquals(1, images.size());
		// The preview is told to update the saved row, whose id is the cursor's first column.
		assertEquals(row.getLong(0), preview.getLongExtra("update rowId", -1));
	}

	@Test
	public void reopensEditsAndDeletesASavedContract() {
		NewJobScr job = startContract();
		click(job, PholdConst.CUST_TEXT1);
		enterText("First");
		saveAs(job, "Job A");
		// The editor is finished before SavedScr is built, so the list shows only the saved
		// contract.
		job.finish();

		ActivityController<SavedScr> savedScr = Robolectric.buildActivity(SavedScr.class).setup();
		SavedScr saved = savedScr.get();
		long id = saved.getListView().getAdapter().getItemId(0);
		saved.getListView().performItemClick(null, 0, id);
		// The reopened editor is built from the intent that the saved list's row click started.
		ActivityController<NewJobScr> reopened = Robolectric.buildActivity(NewJobScr.class,
				shadowOf(saved).getNextStartedActivity()).setup();
		NewJobScr again = reopened.get();
		assertEquals("First", row(again, PholdConst.CUST_TEXT1).getPlaceholderValue());
		assertEquals("0", row(again, PholdConst.CNTR_AUTOINC).getPlaceholderValue());
		click(again, PholdConst.CUST_TEXT1);
		enterText("Second");
		shadowOf(again).clickMenuItem(R.id.njob_save);
		again.finish();
		// After the reopened editor is destroyed, the stored row holds the new value and no row
		// with removed = 2 is left.
		reopened.pause().stop().destroy();

		Cursor stored = db.fetchContract(id);
		assertEquals("Second", stored.getString(stored.getColumnIndex(DatabaseAdapter.CNTR_CUST1)));
		Cursor temp = db.fetchAllContracts("removed = 2");
		assertEquals(0, temp.getCount());
		temp.close();
		// Pausing and resuming reloads the saved list, which still has exactly one contract.
		savedScr.pause().resume();
		assertEquals(1, saved.getListView().getAdapter().getCount());

		saved.onContextItemSelected(AppTestSupport.contextItem(R.id.saved_contr_del, 0, id));
		assertEquals(0, saved.getListView().getAdapter().getCount());
	}

	@Test
	public void aNewContractLeftUnsavedLeavesNoRow() {
		ActivityController<NewJobScr> job = Robolectric.buildActivity(NewJobScr.class, openTemplate()).setup();
		click(job.get(), PholdConst.CUST_TEXT1);
		enterText("Typed before turning");
		// turning the device recreates the editor on the same row, with the value typed
		job.recreate();
		assertEquals("Typed before turning", row(job.get(), PholdConst.CUST_TEXT1).getPlaceholderValue());
		// While the unsaved editor is alive, its working row is the only contract, and recreation
		// keeps it together with the typed value.
		Cursor all = db.fetchAllContracts(null);
		assertEquals(1, all.getCount());
		all.close();
		job.get().finish();
		job.pause().stop().destroy();
		all = db.fetchAllContracts(null);
		// Finishing and destroying the editor without saving removes that row, leaving no
		// contracts.
		assertEquals(0, all.getCount());
		all.close();
	}

	@Test
	public void aSignatureMadeInThePreviewKeepsTheContract() {
		ActivityController<NewJobScr> job = Robolectric.buildActivity(NewJobScr.class, openTemplate()).setup();
		shadowOf(job.get()).clickMenuItem(R.id.njob_preview);
		((CmProApplication) job.get().getApplication()).saveContract = true;
		job.pause().resume();
		enterText("Signed on the spot");
		SavedScr saved = Robolectric.buildActivity(SavedScr.class).setup().get();
		assertEquals(1, saved.getListView().getAdapter().getCount());
	}

	@Test
	public void theDraftEditAddsAPictureThatGoesToThePreview() {
		NewJobScr job = startContract();
		shadowOf(job).clickMenuItem(R.id.njob_edt_draft);
		ShadowActivity.IntentForResult draft = shadowOf(job).getNextStartedActivityForResult();
		// The draft request carries the template text unchanged.
		assertEquals(TEXT, draft.intent.getStringExtra("contract"));
		Intent edited = new Intent().putExtra("title", "Test job").putExtra("contract", "Photo: [Contract.Smallimage1]");
		shadowOf(job).receiveResult(draft.intent, Activity.RESULT_OK, edited);
		// The returned draft text replaces the rows, leaving one placeholder for its single image
		// tag.
		assertEquals(1, job.getListView().getAdapter().getCount());

		click(job, PholdConst.CNTR_SIM1);
		ShadowActivity.IntentForResult pick = shadowOf(job).getNextStartedActivityForResult();
		// Clicking an image row requests content; the returned URI is stored in the images map
		// under that tag, while the preview text keeps the tag.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(job).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
		shadowOf(job).clickMenuItem(R.id.njob_preview);
		Intent preview = shadowOf(job).getNextStartedActivity();
		assertEquals("Photo: [Contract.Smallimage1]", preview.getStringExtra("contract"));
		assertEquals("content://media/7", ((HashMap<?, ?>) preview.getSerializableExtra("images for template"))
				.get(PholdConst.CNTR_SIM1));
	}
}
