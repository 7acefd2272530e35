/*
 * Tests the settings screen: each kind of item is edited through its dialog, list editor or
 * signature pad, and its value is read back after pausing. Values are read through SharedPrefData
 * and, for the contractor name and signature, the database. setUp keeps the controller so tests
 * can pause the screen. The click helper finds an item by its shown name. editList runs CustomSel
 * on the request that a list item starts and hands its result back to the settings screen.
 */
package com.obberen.pcm.lite;

import static com.obberen.pcm.lite.AppTestSupport.enterText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.obberen.pcm.lite.adapter.Placeholder;
import com.obberen.pcm.lite.database.DatabaseAdapter;
import com.obberen.pcm.lite.utils.SharedPrefData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Each kind of settings item is edited through its own dialog or screen and kept after leaving. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private ActivityController<SettingsScr> controller;
	private SettingsScr settings;
	private Resources res;

	@Before
	public void setUp() {
		Robolectric.buildActivity(MainScr.class).setup(); // writes the default settings
		// The controller is kept so the tests can pause the screen before reading values back.
		controller = Robolectric.buildActivity(SettingsScr.class).setup();
		settings = controller.get();
		res = settings.getResources();
	}

	private void click(String name) {
		ListAdapter list = settings.getListView().getAdapter();
		for (int i = 0; i < list.getCount(); i++) {
			// Only Placeholder rows are compared, so other rows in the list are skipped.
			if (list.getItem(i) instanceof Placeholder && name.equals(((Placeholder) list.getItem(i)).getPlaceholderName())) {
				// The first match is clicked with its position used as the id; an AssertionError
				// names any missing item.
				settings.getListView().performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no settings item " + name);
	}

	/** Runs CustomSel for a list item: title, two values, the last separator, save. */
	private void editList(String item, String title, String... values) {
		click(item);
		ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
		// The editor is built from the exact request intent, so its result can be returned as the
		// answer to that request.
		CustomSel list = Robolectric.buildActivity(CustomSel.class, request.intent).setup().get();
		((EditText) list.findViewById(R.id.tv_cust_title)).setText(title);
		for (String value : values) {
			shadowOf(list).clickMenuItem(R.id.cust_add);
			enterText(value);
		}
		((Spinner) list.findViewById(R.id.sp_separators)).setSelection(2);
		shadowOf(list).clickMenuItem(R.id.cust_save);
		// The list editor's result code and intent go back to the settings screen as the answer to
		// its request.
		shadowOf(settings).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	@Test
	public void dialogItemsAreEditedAndKept() {
		click("Name");
		enterText("Jane Doe");
		click(res.getStringArray(R.array.ctext)[0]);
		enterText("Hello");
		// This item takes a single click with no dialog to answer, and reads back as "1" below.
		click(res.getStringArray(R.array.settings)[0]);
		click(res.getStringArray(R.array.format)[1]);
		// Position 2 of the date format dialog is stored with id 2 and the third entry of
		// set_date_format as its value.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		click(res.getStringArray(R.array.counting)[0]);
		enterText("7");
		click(res.getStringArray(R.array.logo)[0]);
		ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(settings).receiveResult(pick.intent, SettingsScr.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		// Values are read back only after the pause, the point by which they are expected to be
		// kept.
		controller.pause();

		SharedPrefData pref = new SharedPrefData(settings);
		assertEquals("Hello", pref.getCustText(0).getPlaceholderValue());
		assertEquals("1", pref.getSettings(SharedPrefData.SET_EMAILTO_ME).getPlaceholderValue());
		assertEquals(2L, (long) pref.getDateFormat().getId());
		assertEquals(res.getStringArray(R.array.set_date_format)[2], pref.getDateFormat().getPlaceholderValue());
		assertEquals(7, pref.getAutocount());
		assertEquals("content://media/external/images/media/5", pref.getLogo(SharedPrefData.LOGO_IMAGE).getPlaceholderValue());
		DatabaseAdapter db = new DatabaseAdapter(settings).open();
		// The contractor name is read from the database list, not from preferences.
		assertEquals("Jane Doe", db.fetchPhotographList().get(SharedPrefData.CONTR_NAME).getPlaceholderValue());
	}

	@Test
	public void listAndSignatureItemsAreEditedInTheirScreensAndKept() {
		editList(res.getStringArray(R.array.ccheck)[0], "Extras", "Prints", "Album");
		// The single value "Small; large" comes back as the one value "Small, large".
		editList(res.getStringArray(R.array.croller)[0], "Package", "Small; large");
		click(res.getStringArray(R.array.signature)[0]);
		ShadowActivity.IntentForResult sign = shadowOf(settings).getNextStartedActivityForResult();
		SignatureScr pad = SignatureScrTest.sign(sign.intent);
		shadowOf(settings).receiveResult(sign.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
		controller.pause();

		SharedPrefData pref = new SharedPrefData(settings);
		assertEquals("Extras", pref.getCustCheckbox(0).getPlaceholderValue());
		assertArrayEquals(new String[] { "Prints", "Album" }, pref.getCustCheckbox(0).getValues());
		assertEquals(2L, (long) pref.getCustCheckbox(0).getId());
		assertEquals("Package", pref.getCustRoller(0).getPlaceholderValue());
		assertArrayEquals(new String[] { "Small, large" }, pref.getCustRoller(0).getValues());
		// The signature pad's result is stored in the database.
		assertNotNull(new DatabaseAdapter(settings).open().fetchPhSignature());
	}

	@Test
	public void buyBoxShowsTheContractsLeftAndOpensTheMarket() {
		CmProApplication app = (CmProApplication) settings.getApplication();
		app.incrementContractCounter();
		app.incrementContractCounter();
		// A new screen is built after the two increments, and its buy box reports 8 contracts
		// left.
		SettingsScr screen = Robolectric.buildActivity(SettingsScr.class).setup().get();
		assertEquals(String.format(res.getString(R.string.set_contr_info), 8),
				((TextView) screen.findViewById(R.id.set_contr_info)).getText().toString());
		screen.findViewById(R.id.btn_buy).performClick();
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=com.obberen.pcm"), market.getData());
	}

	@Test
	public void infoDialogMailsSupportAndOpensTheHelpVideos() {
		// The mail button starts a chooser that wraps a send intent, with the support address and
		// subject taken from resources.
		shadowOf(settings).clickMenuItem(R.id.set_info);
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		info.findViewById(R.id.mail_btn).performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { res.getString(R.string.info_mail_address) },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(res.getString(R.string.info_mail_header_pcm), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		int[] buttons = { R.id.overview_btn, R.id.logo_btn, R.id.custom_btn };
		String[] videos = { "http://www.youtube.com/watch?v=EeLNcaS0kvY",
				"http://www.youtube.com/watch?v=HBMsFMFJb7o", "http://www.youtube.com/watch?v=IazWT7U29v0" };
		// Each help button opens its video link, in the same order as the arrays.
		for (int i = 0; i < buttons.length; i++) {
			info.findViewById(buttons[i]).performClick();
			Intent video = shadowOf(settings).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, video.getAction());
			assertEquals(Uri.parse(videos[i]), video.getData());
		}
	}
}
