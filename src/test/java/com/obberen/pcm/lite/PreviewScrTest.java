/*
 * Tests the preview screen that the contract editor opens. It covers PDF creation and its text,
 * the cap on created PDFs, client and witness signatures, sending, and where images land in the
 * PDF. setUp stores a contract linked to a client, opens it in NewJobScr, follows the preview
 * intent it starts, and keeps the row the preview updates as copyId. AsyncTask work runs on the
 * calling thread, so a PDF is finished once createPdf has idled the main looper. PDFs are read
 * back with PDFBox. PaintedPaths gives one matrix for each image the tests count.
 */
package com.obberen.pcm.lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.dravomex.dynamicpdf.PaintedPaths;
import com.obberen.pcm.lite.database.DatabaseAdapter;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.util.Matrix;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

/** The preview that the contract editor opens: Create PDF, its free-version limit, signatures and send. */
@RunWith(RobolectricTestRunner.class)
public class PreviewScrTest {

	private Context app;
	private DatabaseAdapter db;
	private PreviewScr preview;
	private long copyId;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Running each task directly on the calling thread makes PDF generation synchronous within
		// the test.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppTestSupport.registerContacts();
		AppTestSupport.addContact("Ann Smith", "ann@example.com", "1 Main St", "Springfield");
		Robolectric.buildActivity(MainScr.class).setup(); // default settings
		db = new DatabaseAdapter(app).open();
		HashMap<String, String> contract = new HashMap<String, String>();
		contract.put(DatabaseAdapter.CNTR_NAME, "Smith wedding");
		contract.put(DatabaseAdapter.CNTR_CONTRACT, "Client: [Client.Name]\nService: [Custom.Text1]\n"
				+ "[Client.Signature]\nWitness: [Witness.Signature]\nSee [Terms.Page2]");
		contract.put(DatabaseAdapter.CNTR_CUST1, "Wedding photos");
		contract.put(DatabaseAdapter.CNTR_CL_ID, String.valueOf(db.putClient("lookup1", "Ann Smith")));
		contract.put(DatabaseAdapter.CNTR_REM, "0");
		long id = db.putContract(contract);
		// Both extras carry the stored row id, so the editor opens on that saved contract.
		Intent open = new Intent(app, NewJobScr.class).putExtra("contract", id).putExtra("saved contract", id);
		NewJobScr job = Robolectric.buildActivity(NewJobScr.class, open).setup().get();
		shadowOf(job).clickMenuItem(R.id.njob_preview);
		Intent intent = shadowOf(job).getNextStartedActivity();
		// The default of -1 marks a missing extra.
		copyId = intent.getLongExtra("update rowId", -1);
		preview = Robolectric.buildActivity(PreviewScr.class, intent).setup().get();
	}

	/**
	 * Creates the PDF through the menu, then looks in external storage for files whose names start
	 * with the title, with an underscore for its space. It returns null unless exactly one file
	 * matches, so a refused creation reads as null.
	 */
	private File createPdf() {
		shadowOf(preview).clickMenuItem(R.id.prev_convert);
		shadowOf(Looper.getMainLooper()).idle();
		File[] pdfs = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("Smith_wedding"));
		return pdfs.length == 1 ? pdfs[0] : null;
	}

	@Test
	public void createsThePdfWithTheContractText() throws Exception {
		File pdf = createPdf();
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			String text = new PDFTextStripper().getText(doc);
			// Each placeholder has been replaced by the contract's stored values.
			assertTrue(text, text.contains("Client: Ann Smith"));
			assertTrue(text, text.contains("Service: Wedding photos"));
			assertEquals(text, 1, text.split("Witness:", -1).length - 1); // a later [x.y] tag repeats no text
		}
		// Once a PDF exists, the sending area is shown.
		assertEquals(View.VISIBLE, preview.findViewById(R.id.sending).getVisibility());
	}

	@Test
	public void anEditMadeBeforeLeavingTheScreenIsInTheNextPdf() throws Exception {
		// A second screen is built from the same intent so its controller can pause and resume it;
		// the first PDF is deleted so the next lookup finds only the new file.
		ActivityController<PreviewScr> screen = Robolectric.buildActivity(PreviewScr.class, preview.getIntent()).setup();
		preview = screen.get();
		assertTrue(createPdf().delete());
		((EditText) preview.findViewById(R.id.et_body)).setText("Changed terms");
		// The body edit made before pausing is carried into the PDF created after resuming.
		screen.pause().resume();
		try (PDDocument doc = Loader.loadPDF(createPdf())) {
			assertTrue(new PDFTextStripper().getText(doc).contains("Changed terms"));
		}
	}

	@Test
	public void theEleventhPdfIsRefused() {
		CmProApplication cmPro = (CmProApplication) preview.getApplication();
		// Ten increments reach the free limit, so creation is refused. No file appears, and the
		// toast is formatted with 10.
		for (int i = 0; i < 10; i++) {
			cmPro.incrementContractCounter();
		}
		assertEquals(null, createPdf());
		assertEquals(String.format(app.getString(R.string.set_create_err), 10), ShadowToast.getTextOfLatestToast());
		// The buy button then opens the market page.
		preview.findViewById(R.id.btn_prev_buy_app).performClick();
		assertEquals(Uri.parse("market://details?id=com.obberen.pcm"), shadowOf(preview).getNextStartedActivity().getData());
	}

	@Test
	public void clientAndWitnessSignaturesAreSavedAndMarked() {
		MenuItem client = shadowOf(preview).getOptionsMenu().findItem(R.id.client_sign);
		assertTrue(client.isVisible());
		assertTrue(shadowOf(preview).getOptionsMenu().findItem(R.id.witness_sign).isVisible());
		shadowOf(preview).clickMenuItem(R.id.client_sign);
		ShadowActivity.IntentForResult sign = shadowOf(preview).getNextStartedActivityForResult();
		SignatureScr pad = SignatureScrTest.sign(sign.intent);
		shadowOf(preview).receiveResult(sign.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());

		// The client signature is recorded on the copy row (client true, witness false) and the
		// application's saveContract flag is set.
		assertArrayEquals(new boolean[] { true, false }, db.checkContractSign(copyId));
		assertTrue(((CmProApplication) preview.getApplication()).saveContract);
		// Preparing the menu again swaps the client item's icon to the checked drawable.
		preview.onPrepareOptionsMenu(shadowOf(preview).getOptionsMenu());
		assertEquals(R.drawable.btn_check_buttonless_on, shadowOf(client.getIcon()).getCreatedFromResId());
	}

	@Test
	public void sendCarriesTheChosenRecipientsAndThePdfEachTime() {
		String[] settings = app.getResources().getStringArray(R.array.settings);
		String[] emails = app.getResources().getStringArray(R.array.email);
		// These settings add recipients. The list is expected as the contractor address, then the
		// address set here, then the client's email from the seeded contact.
		app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString(settings[0], "1")
				.putString(settings[1], "1").putString(emails[0], "office@example.com").putString(emails[1], "1").commit();
		preview = Robolectric.buildActivity(PreviewScr.class, preview.getIntent()).setup().get();
		File pdf = createPdf();
		// Send is pressed twice to show each press still carries the same recipients and the same
		// PDF.
		for (int press = 0; press < 2; press++) {
			preview.findViewById(R.id.btn_send).performClick();
			// The started intent wraps the send intent in EXTRA_INTENT.
			Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertArrayEquals(new String[] { "contractor@domain.com", "office@example.com", "ann@example.com" },
					send.getStringArrayExtra(Intent.EXTRA_EMAIL));
			assertEquals(Uri.fromFile(pdf), send.getParcelableExtra(Intent.EXTRA_STREAM));
		}
	}

	@Test
	public void imagesAfterACentredLogoAndAfterARowStartAtTheLeftBelowThem() throws Exception {
		File logo = new File(app.getCacheDir(), "logo.png");
		try (FileOutputStream out = new FileOutputStream(logo)) {
			// A 200 by 50 PNG in the cache serves as both the logo and the row image.
			Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String[] logoItems = app.getResources().getStringArray(R.array.logo); // image, alignment, show
		app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString(logoItems[0], Uri.fromFile(logo).toString())
				.putLong(logoItems[1] + "id", 1).putString(logoItems[2], "1").commit(); // centred
		HashMap<String, String> images = clientSignature();
		images.put("[Contract.Smallimage1]", Uri.fromFile(logo).toString()); // one row of side-by-side images
		preview = Robolectric.buildActivity(PreviewScr.class, new Intent(app, PreviewScr.class).putExtra("title", "Smith wedding")
				.putExtra("contract", "[Contract.Smallimage1]\n[Client.Signature]").putExtra("images for template", images)
				.putExtra("update rowId", copyId)).setup().get();
		List<Matrix> drawn; // logo, row image, signature
		try (PDDocument doc = Loader.loadPDF(createPdf())) {
			drawn = new PaintedPaths(doc.getPage(0)).images;
		}
		assertEquals(3, drawn.size());
		Matrix logoAt = drawn.get(0), row = drawn.get(1), signature = drawn.get(2);
		// The row image starts left of the centred logo, and the signature starts at the same x.
		// PDF y grows upward, so the signature's top (y plus height) must not exceed the row
		// image's bottom y.
		assertTrue(row.getTranslateX() < logoAt.getTranslateX());
		assertEquals(row.getTranslateX(), signature.getTranslateX(), 0.01f);
		assertTrue(signature.getTranslateY() + signature.getScaleY() <= row.getTranslateY());
	}

	/**
	 * Stores a 300 by 100 PNG as the client signature of the copy row. The returned map names the
	 * signature tag with the tag itself as its value.
	 */
	private HashMap<String, String> clientSignature() {
		ByteArrayOutputStream sign = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, sign);
		db.saveSignature(copyId, DatabaseAdapter.CNTR_CL_SIGN, sign.toByteArray());
		HashMap<String, String> images = new HashMap<String, String>();
		images.put("[Client.Signature]", "[Client.Signature]");
		return images;
	}

	@Test
	public void anImageTagAfterOtherBracketsOnItsLineIsDrawn() throws Exception {
		// The tag follows other bracketed text on its line, yet exactly one image is drawn and
		// none of the tag's text is left in the PDF.
		preview = Robolectric.buildActivity(PreviewScr.class, new Intent(app, PreviewScr.class).putExtra("title", "Smith wedding")
				.putExtra("contract", "See [terms] signed: [Client.Signature]").putExtra("images for template", clientSignature())
				.putExtra("update rowId", copyId)).setup().get();
		try (PDDocument doc = Loader.loadPDF(createPdf())) {
			assertEquals(1, new PaintedPaths(doc.getPage(0)).images.size());
			assertFalse(new PDFTextStripper().getText(doc).contains("Signature]"));
		}
	}

	@Test
	public void aBracketedTagIsPrintedAsTextWhenNoImagesCame() throws Exception {
		// No images extra is passed, so the bracketed text stays literal in the PDF.
		Intent plain = new Intent(app, PreviewScr.class).putExtra("title", "Smith wedding")
				.putExtra("contract", "Note [see.appendix] here");
		preview = Robolectric.buildActivity(PreviewScr.class, plain).setup().get();
		try (PDDocument doc = Loader.loadPDF(createPdf())) {
			assertTrue(new PDFTextStripper().getText(doc).contains("Note [see.appendix] here"));
		}
	}
}
