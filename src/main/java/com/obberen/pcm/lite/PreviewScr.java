package com.obberen.pcm.lite;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageDimensions;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.Template;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.pageelements.Image;
import com.dravomex.dynamicpdf.pageelements.PageNumberingLabel;
import com.dravomex.dynamicpdf.pageelements.TextArea;
import com.dravomex.dynamicpdf.text.LineBreaker;
import com.dravomex.dynamicpdf.text.OpenTypeFont;
import com.obberen.pcm.lite.adapter.Placeholder;
import com.obberen.pcm.lite.database.DatabaseAdapter;
import com.obberen.pcm.lite.utils.ContactData;
import com.obberen.pcm.lite.utils.SelectImage;
import com.obberen.pcm.lite.utils.SendEmail;
import com.obberen.pcm.lite.utils.SharedPrefData;
import com.obberen.pcm.lite.utils.ShowPDF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts input text of contract into pdf document and sends optional to
 * receivers via e-mail. Waits the input of signatures or takes it directly from
 * DB.
 * 
 */
public class PreviewScr extends Activity {
	private SharedPrefData pref;		// Global shared preferences

	public static final String PDF_FILENAME = "pdf filename";

	private DatabaseAdapter db;			// Database for internal backend

	private TextView txt_focus; 		// Dummyfield for focus of body text
	private EditText tmp_body;			// Edittext field with body of contract
	private Button btn_send;			// button for sending contract
	private Button btn_buy;				// button for buy pro version
	private TableRow sending;			// section for email sending

	private String contract = null;
	private String tmp_title = "contract_";
	private String cntr_author = "";
	private Long rowId = null;			// ID of the contract
	private int contr_hash = 0;			// hash of contract body
	private boolean createPdf = true;	// flag for the necessity of creating PDF
	private String pdf_output_filename = null;
	private boolean default_selection = true;

	private boolean[] signArr = new boolean[2]; // array with true if signature
												// contains in Contract [0] ->
												// client | [1] -> witness
	private boolean client_sign_ok = false;
	private boolean witness_sign_ok = false;
	private String client_lookup_key;		// ContactLookupKey of selected client, may be null
	private String witness_lookup_key;		// ContactLookupKey of selected witness, may be null

	private HashMap<String, String> images = null; // <imagetag,contactlookupkey-or-image>
	private HashMap<String, Object> res_images = null; // <imagetag,image-in-bytearray>
	private ArrayList<String> splitted = null;	// Body of Contract as splitted array for Image replacement as preparation for PDF creation. Substrings contain just text or one image tag.

	private ContactData clnData; // resource for contact data
	public static Resources resources = null;
	private SelectImage selImg = new SelectImage(this);	// resource for image scaling

	final public static int PROGRESS_DIALOG = 100;

	private CmProApplication cmProApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);

		db = new DatabaseAdapter(this);
		db.open();

		this.txt_focus = (TextView) findViewById(R.id.tv_title);
		this.tmp_body = (EditText) findViewById(R.id.et_body);
		this.btn_send = (Button) findViewById(R.id.btn_send);
		this.btn_buy = (Button) findViewById(R.id.btn_prev_buy_app);
		this.sending = (TableRow) findViewById(R.id.sending);

		pref = new SharedPrefData(this);

		// Contractor data must be in the preferences before the send handler reads the contractor
		// email.
		pref.setContractorData(db.fetchPhotographList());

		if (savedInstanceState != null) {
			// A restored filename means a PDF already exists, so sending is enabled right away.
			if (savedInstanceState.containsKey(PDF_FILENAME)) {
				pdf_output_filename = savedInstanceState.getString(PDF_FILENAME);
				sending.setVisibility(View.VISIBLE);
			}
		}

		// Get passed data
		Bundle data = getIntent().getExtras();
		if (data != null) {
			if (data.containsKey("title")) {
				tmp_title = data.getString("title");
			}
			if (data.containsKey("contract")) {
				contract = data.getString("contract");
				tmp_body.setText(contract);
			}
			if (data.containsKey("author of contract")) {
				cntr_author = data.getString("author of contract");
			}
			if (data.containsKey("images for template")) {
				// Maps each image tag to a contact lookup key or an image URI, depending on the
				// tag.
				images = (HashMap<String, String>) data.getSerializable("images for template");
			}
			if (data.containsKey("Signatures")) {
				signArr = data.getBooleanArray("Signatures");
			}
			if (data.containsKey("update rowId")) {
				rowId = data.getLong("update rowId");
				boolean[] chk_sign = db.checkContractSign(rowId);
				client_sign_ok = chk_sign[0];
				witness_sign_ok = chk_sign[1];
				client_lookup_key = db.fetchClientLookupKey(rowId);
				witness_lookup_key = db.fetchWitnessLookupKey(rowId);

			}
		}

		if (images != null) {
			splitted = splitTextByImageTags(contract);
		}

		btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "market://details?id=com.obberen.pcm";
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					Toast.makeText(getApplicationContext(), R.string.set_market_err, Toast.LENGTH_LONG).show();
				}
			}
		});

		/**
		 * Sends the contract via email to the receivers selected in the preferences.
		 */
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendEmail sender = new SendEmail(PreviewScr.this);
				if (contract != null) {
					sender.setMessage(contract);
				}

				if (pdf_output_filename != null) {
					sender.setSubject(pdf_output_filename);
					sender.setFilename(pdf_output_filename);
				} else {
					sender.setSubject("Contract");
				}

				ArrayList<String> mailto = new ArrayList<String>();
				String clnEmail = null;
				String prefVal = pref.getSettings(SharedPrefData.SET_EMAILTO_ME).getPlaceholderValue(); // Send Email 0 checkbox
				if (prefVal != null && prefVal.equals("1")) {
					String myEmail = pref.getContractor(SharedPrefData.CONTR_EMAIL).getPlaceholderValue(); // Email Contractor
					if (myEmail != null) {
						mailto.add(myEmail);
					}
				}

				prefVal = pref.getEmails(SharedPrefData.EMAIL_USE_ADDR1).getPlaceholderValue(); // Email 1 checkbox
				if (prefVal != null && prefVal.equals("1")) {
					String addEmail = pref.getEmails(SharedPrefData.EMAIL_ADDR1).getPlaceholderValue(); // Email 1 address
					if (addEmail != null) {
						mailto.add(addEmail);
					}
				}

				prefVal = pref.getEmails(SharedPrefData.EMAIL_USE_ADDR2).getPlaceholderValue(); // Email 2 checkbox
				if (prefVal != null && prefVal.equals("1")) {
					String addEmail = pref.getEmails(SharedPrefData.EMAIL_ADDR2).getPlaceholderValue(); // Email 2 address
					if (addEmail != null) {
						mailto.add(addEmail);
					}
				}

				prefVal = pref.getSettings(SharedPrefData.SET_EMAILTO_CLIENT).getPlaceholderValue(); // Send Email 1 checkbox
				if (prefVal != null && prefVal.equals("1")) {
					if (client_lookup_key != null) {
						if (clnData == null) {
							clnData = new ContactData(PreviewScr.this, client_lookup_key);
						}
						clnEmail = clnData.getContactEmail();
						if (clnEmail != null) {
							mailto.add(clnEmail);
						}
					}

					if (client_lookup_key == null || clnEmail == null) {
						Toast.makeText(PreviewScr.this, R.string.prev_cln_email_warn, Toast.LENGTH_LONG).show();
					}

				}

				// With no selected receivers, mailto is left unset on the sender.
				if (mailto.size() > 0) {
					sender.setMailto(mailto.toArray(new String[mailto.size()]));
				}

				sender.send();
			}
		});

		cmProApp = (CmProApplication) getApplication();

	}

	/**
	 * Set focus to an empty text field so body text is does not marked anymore
	 */
	@Override
	protected void onResume() {
		// This hash is the baseline CreatePDF compares against to detect edits to the body.
		if (contr_hash != this.tmp_body.getText().toString().hashCode()) {
			createPdf = true;
		}
		contr_hash = this.tmp_body.getText().toString().hashCode();
		tmp_body.clearFocus();
		txt_focus.requestFocus();
		super.onResume();
	}

	/**
	 * Create options menu for top right pop up menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.prev_menu, menu);

		// Items 1 and 2 of prev_menu must be the client and witness signature entries;
		// onPrepareOptionsMenu relies on the same order.
		MenuItem cln_sign = menu.getItem(1);
		MenuItem wit_sign = menu.getItem(2);
		// signArr defaults to all false, so both signature items stay hidden unless the
		// "Signatures" extra was passed.
		if (!signArr[0]) {
			cln_sign.setVisible(false);
		}
		if (!signArr[1]) {
			wit_sign.setVisible(false);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem cln_sign = menu.getItem(1);
		MenuItem wtn_sign = menu.getItem(2);
		if (client_sign_ok) {
			cln_sign.setIcon(getResources().getDrawable(R.drawable.btn_check_buttonless_on));
		} else {
			cln_sign.setIcon(getResources().getDrawable(R.drawable.btn_check_buttonless_off));
		}
		if (witness_sign_ok) {
			wtn_sign.setIcon(getResources().getDrawable(R.drawable.btn_check_buttonless_on));
		} else {
			wtn_sign.setIcon(getResources().getDrawable(R.drawable.btn_check_buttonless_off));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Handles the option menu items like Create PDF and Client and Witness signature.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal;
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case R.id.prev_convert:
			/**
			 * Creates the documents in an extra thread fors supervision of the
			 * maximum contract limit in the free version
			 */
			if (cmProApp.getContractCounter() < 10) {
				new CreatePDF().execute();
				cmProApp.incrementContractCounter();
			} else {
				Toast.makeText(this,
						String.format(getResources().getString(R.string.set_create_err), 10),
						Toast.LENGTH_LONG).show();
			}
			retVal = true;
			break;
		case R.id.client_sign:
			Bundle data = new Bundle();
			// rowId is unboxed here, so this screen must have been opened with the "update rowId"
			// extra.
			data.putLong("rowId", rowId);
			data.putInt("signature mode", 0);
			intent.setClass(this, SignatureScr.class);
			intent.putExtras(data);
			// Request codes 1006 and 1007 must match the cases in onActivityResult.
			startActivityForResult(intent, 1006);
			retVal = true;
			break;
		case R.id.witness_sign:
			data = new Bundle();
			data.putLong("rowId", rowId);
			data.putInt("signature mode", 1);
			intent.setClass(this, SignatureScr.class);
			intent.putExtras(data);
			startActivityForResult(intent, 1007);
			retVal = true;
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
		}
		return retVal;
	}

	private String createOutputFilename(String templateName) {
		String res = templateName;
		Calendar cal = Calendar.getInstance();
		// KK is the hour from 0 to 11 and a is the AM/PM marker. Spaces and hyphens, including any
		// in the title, become underscores; e.g. "my contract" gives "my_contract_" plus the date
		// part, "_03_05PM.pdf".
		String strDateFormat = "yyyyMMdd_KK_mma";
		SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
		res += sdf.format(cal.getTime()) + ".pdf";
		return res.replace(" ", "_").replace("-", "_");
	}

	/**
	 * Removes one leading and one trailing end of line sequence from a string.
	 * 
	 * @param template with eol sequences
	 * @return the template without eol
	 */
	private String trimEOL(String template) {
		// "\n\r" is tested before the single characters so the pair is removed as one; only one
		// sequence is removed at each end. For example, "\n\rabc\n" becomes "abc".
		String[] lineEnds = { "\n\r", "\n", "\r" };
		for (String le : lineEnds) {
			if (template.startsWith(le)) {
				template = template.substring(le.length());
				break;
			}
		}
		for (String le : lineEnds) {
			if (template.endsWith(le)) {
				template = template.substring(0, template.length() - le.length());
				break;
			}
		}

		return template;
	}

	/**
	 * Converts the Body of Contract with Image Tags into an ArrayList, which
	 * contains all text lines splitted by found image tags. So the text lines
	 * can be printed to different areas.
	 * 
	 * @param contractBdy Body of Contract as String
	 * @return Contract as ArrayList<String> with text lines between image tags
	 */
	private ArrayList<String> splitTextByImageTags(String contractBdy) {
		ArrayList<String> res = new ArrayList<String>();
		StringBuilder contractOut = new StringBuilder(); // parts of the contract
		String contractTmp = contractBdy.toLowerCase();
		Matcher m;
		Pattern pat;
		int previous = 0; // start position of contract part
		int position = 0; // start position of found image tag
		String tag;
		String cutLine = "";
		if (images == null) { // no image extra: every tag is text
			images = new HashMap<String, String>();
		}
		// Tags are bracketed and must hold at least one dot, e.g. "[client.signature]"; the lazy
		// groups stop at the first "]" after the dot. Matching runs on the lowercased copy, while
		// text is cut from the original, so the printed text keeps its case.
		pat = Pattern.compile("\\[[^\\[\\]]+?\\.{1}[^\\[\\]]+?\\]"); // at least one punctuation
														// and only in tag
		m = pat.matcher(contractTmp);
		while (m.find()) { // repeat until last assignment is reached
			tag = m.group();
			int len = tag.length();

			boolean isImage = false;
			for (String img_tag : images.keySet()) { // seek for tag in list
														// from images
				if (tag.equalsIgnoreCase(img_tag)) { // image found
					isImage = true;
					break;
				}
			}

			if (isImage) { // cut contract and add it to the list
				// Searching from the end of the last image tag finds this occurrence, not an
				// earlier identical one. position then moves past the tag so the next text starts
				// right after it.
				position = contractTmp.indexOf(tag.toLowerCase(), position);
				cutLine = trimEOL(contractBdy.substring(previous, position));
				position = position + len;
				previous = position;
				contractOut.append(cutLine);
				// The result alternates text and tag. A text entry is empty when the body starts
				// with a tag or two tags are adjacent; createPDF skips empty text.
				res.add(contractOut.toString());	// cut line (text)
				res.add(tag);						// image tag
				contractOut = new StringBuilder(); // reset for next text entry
			}
		} // end of contract reached
		// Text after the last image tag is added only if some remains. A body ending in an image
		// tag yields a list that ends with that tag.
		if (previous < contractBdy.length()) { // contract has not been usd up
			cutLine = trimEOL(contractBdy.substring(previous));
			contractOut.append(cutLine);
			res.add(contractOut.toString());
		}
		return res;
	}


	/**
	 * Returns null when the contact has no photo.
	 */
	private byte[] getClientImage(String lookupKey) {
		byte[] imageArr = null;

		ContactData contactData = new ContactData(PreviewScr.this, lookupKey);
		Bitmap image = contactData.getContactPhotoBitmap();
		if (image != null) {
			imageArr = selImg.getByteArrayFromBitmap(image, 150);
		}

		return imageArr;
	}

	/**
	 * iterate over images and get for them byte arrays and save it in a
	 * hashmap, which key is the image tag
	 * @return HashMap<String, Object>
	 */
	private HashMap<String, Object> getImagesByTags() {
		// Every known tag is stored with a lowercase key, even when no bitmap is found, so
		// createPDF can tell image tags from text. Tags not matched below are left out of the map.
		byte[] imageArr;
		HashMap<String, Object> res = null;

		if (images != null && images.size() > 0) {
			res = new HashMap<String, Object>();
			for (String tag : images.keySet()) {
				// Signature tags take their bitmaps from the database and need rowId; image tags
				// use the lookup key or URI stored in images.
				if (tag.equalsIgnoreCase("[Client.Signature]")) { // client
																	// signature
					Bitmap sign = db.fetchClientSign(rowId);
					if (sign != null) {
						imageArr = selImg.getByteArrayFromBitmap(sign, 320);
						res.put(tag.toLowerCase(), imageArr);
					} else {
						res.put(tag.toLowerCase(), null);
					}
				} else if (tag.equalsIgnoreCase("[Witness.Signature]")) { // witness signature
					Bitmap sign = db.fetchWitnessSign(rowId);
					if (sign != null) {
						imageArr = selImg.getByteArrayFromBitmap(sign, 320);
						res.put(tag.toLowerCase(), imageArr);
					} else {
						res.put(tag.toLowerCase(), null);
					}
				} else if (tag.equalsIgnoreCase("[Contractor.Signature]")) { // phograph signature
					Bitmap sign = db.fetchPhSignature();
					if (sign != null) {
						imageArr = selImg.getByteArrayFromBitmap(sign, 320);
						res.put(tag.toLowerCase(), imageArr);
					} else {
						res.put(tag.toLowerCase(), null);
					}
				} else if (tag.equalsIgnoreCase("[Witness.Image]")) { // Witness image
					String lookupKey = images.get(tag);
					imageArr = getClientImage(lookupKey);
					if (imageArr != null) {
						res.put(tag.toLowerCase(), imageArr);
					} else {
						res.put(tag.toLowerCase(), null);
					}
				} else if (tag.equalsIgnoreCase("[Client.Image]")) { // choosed client
					String lookupKey = images.get(tag);
					imageArr = getClientImage(lookupKey);
					if (imageArr != null) {
						res.put(tag.toLowerCase(), imageArr);
					} else {
						res.put(tag.toLowerCase(), null);
					}
				} else if (tag.equalsIgnoreCase("[Contract.Image]")) { // external image
					imageArr = selImg.getImageFromUri(images.get(tag), 800);
					if (imageArr != null) {
						res.put(tag.toLowerCase(), imageArr);
					} else {
						res.put(tag.toLowerCase(), null);
					}
				} else if (tag.equalsIgnoreCase("[Contract.Smallimage1]")
						|| tag.equalsIgnoreCase("[Contract.Smallimage2]")
						|| tag.equalsIgnoreCase("[Contract.Smallimage3]")) {
					imageArr = selImg.getImageFromUri(images.get(tag), 300);
					if (imageArr != null) {
						res.put(tag.toLowerCase(), imageArr);
					} else {
						res.put(tag.toLowerCase(), null);
					}
				} else if (tag.equalsIgnoreCase("[Contract.Largeimage1]")
						|| tag.equalsIgnoreCase("[Contract.Largeimage2]")
						|| tag.equalsIgnoreCase("[Contract.Largeimage3]")) {
					imageArr = selImg.getImageFromUri(images.get(tag), 500);
					if (imageArr != null) {
						res.put(tag.toLowerCase(), imageArr);
					} else {
						res.put(tag.toLowerCase(), null);
					}
				}
			} // end of images iteration
		}

		return res;
	}

	/**
	 * Gets the by user selected font
	 * 
	 * @return the selected font, Times Roman if none could be loaded
	 */
	private Font getFont() {
		AssetManager am = getAssets();
		Font font = null;
		long fontInd;
		Placeholder fontPh = pref.getContractFont();
		fontInd = fontPh.getId();

		// Ids 0 to 4 select a font. Any other id, or a font asset that fails to load, falls back
		// to Times Roman.
		switch ((int) fontInd) {
		case 0:
			try {
				// The asset is read whole into memory using its declared length and parsed as an
				// OpenType font.
				AssetFileDescriptor afd = am.openFd("liberationsans_regular.jpg");
				long flen = afd.getLength();
				FileInputStream fis = afd.createInputStream();
				byte[] fontArr = new byte[(int) flen];
				fis.read(fontArr);
				fis.close();
				afd.close();
				font = new OpenTypeFont(fontArr, LineBreaker.getUniversal());
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			font = Font.getCourier();

			break;
		case 2:
			font = Font.getHelvetica();
			break;
		case 3:
			font = Font.getTimesRoman();
			break;
		case 4:
			try {
				AssetFileDescriptor afd = am.openFd("verdana.jpg");
				long flen = afd.getLength();
				FileInputStream fis = afd.createInputStream();
				byte[] fontArr = new byte[(int) flen];
				fis.read(fontArr);
				fis.close();
				afd.close();
				font = new OpenTypeFont(fontArr, LineBreaker.getUniversal());
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
		if (font == null) {
			font = Font.getTimesRoman();
		}
		return font;

	}

	/**
	 * Gets for given size the scaled logo image as byte array
	 * 
	 * @param size
	 * @return byte array with scaled logo image
	 */
	private byte[] getLogoImage(Integer size) {
		byte[] imageArr = null;

		// Logo settings by index: 0 holds the image URI, 1 the alignment id and 2 the "1"/other
		// enabled flag.
		Placeholder logo_ph = pref.getLogo(SharedPrefData.LOGO_IMAGE);

		if (logo_ph != null) {
			String imgUri = logo_ph.getPlaceholderValue();
			if (imgUri != null) {
				Uri img = Uri.parse(imgUri);
				try {
					Bitmap logo = selImg.getResizedImageIfLargerThan(img, size);
					imageArr = selImg.getByteArrayFromBitmap(logo);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

		}
		return imageArr;
	}

	/**
	 * Creates the PDF document with text and pictures
	 * 
	 */
	private String createPDF() {
		byte[] image_data; // Convert image jpeg to bytes
		String filename = null;
		boolean oneLineImages = false; // flag for images seperated in one line
		float lastImgHeight = 0.0f;

		res_images = getImagesByTags();
		splitted = splitTextByImageTags(contract);

		// An empty split list produces no file and returns null, so no PDF is shown or offered for
		// sending.
		if (splitted.size() > 0) {
			float textAreaSpace = 10.0f;	// free area between text lines
			float pgMargins = 20.0f;		// Page margins
			float x = 20.0f;				// start x 
			float y = 20.0f;				// start y of first line
			float taWidth;
			float taHeight;
			Font textFont = getFont();
			
			Template template = new Template();
			// The template is drawn on every page. %%CP%% and %%TP%% are replaced by the current
			// and total page numbers.
			PageNumberingLabel objPageNumLabel = new PageNumberingLabel("Page %%CP%% of %%TP%%", 0.0f, 800.0f,
					822.0f, 10.0f, Font.getHelvetica(), 10.0f, TextAlign.CENTER);
			template.getElements().add(objPageNumLabel);

			// Create a document and add the template to it.
			Document objDocument = new Document();
			objDocument.setCreator("ContractMakerPro for Android");
			objDocument.setAuthor(cntr_author);
			objDocument.setTitle(tmp_title);
			objDocument.setTemplate(template);

			Page objPage = new Page(PageSize.A4, PageOrientation.PORTRAIT, pgMargins);
			PageDimensions pDim = objPage.getDimensions();
			taWidth = pDim.getBody().getWidth();
			taHeight = pDim.getBody().getHeight();
			objDocument.getPages().add(objPage);

			/**
			 * Write Logo at first line if preference set.
			 * Logo image can be aligned to left, right or center
			 */
			if (this.pref.getLogo(SharedPrefData.LOGO_SHOW).getPlaceholderValue().equals("1")) {
				float pageWidth = taWidth - pgMargins;
				image_data = getLogoImage((int) pageWidth);
				if (image_data != null) {
					long align = this.pref.getLogo(SharedPrefData.LOGO_ALIGN).getId(); // get alignment orientation				
					Image logoImg = new Image(image_data, x, y);
					float imgWidth = logoImg.getWidth();
					switch ((int) align) {
					case 0:
						break;
					case 1:				
						// Centre alignment: with pageWidth 535 and an image width of 200, the logo's x =
						// (535 - 200) / 2 = 167.5. Alignment 0 keeps x = 20; any other id also leaves
						// the logo at x = 20. The next element starts at x = 20 either way.
						logoImg.setX((pageWidth - imgWidth) / 2);
						break;
					case 2:
						logoImg.setX(pageWidth - imgWidth);
						break;
					}

					objPage.getElements().add(logoImg);
					y += logoImg.getHeight() + textAreaSpace;
				}
			}
			
			/**
			 * Write remaining text lines into text areas with images between them
			 */
			for (String line : splitted) {
				// Keys in res_images are lowercase, so the line is lowercased for lookup. A tag
				// mapped to null still counts as an image: no text is printed for it and nothing
				// is drawn. Tags not filled by getImagesByTags fall through and are printed as
				// text.
				if (res_images != null && res_images.containsKey(line.toLowerCase())) { // contains Image
					// Store images in document
					boolean rowBefore = oneLineImages;
					oneLineImages = false;
					// Tags in PholdConst.contractIndex from index 3 on are laid out side by side
					// in one row; the first three entries always go on their own line.
					for (int i = 3; i < PholdConst.contractIndex.length; i++) { // skip first three entries
						if (PholdConst.contractIndex[i].equalsIgnoreCase(line)) {
							oneLineImages = true;
							break;
						}
					}
					if (rowBefore && !oneLineImages) { // a row ends: the image goes below it, at the left
						y += lastImgHeight + textAreaSpace;
						x = 20.0f;
					}

					image_data = (byte[]) res_images.get(line.toLowerCase());
					if (image_data != null) {
						Image img = new Image(image_data, x, y);
						// The fit check uses the page body height; anything that would reach past
						// it moves to a new page.
						if (img.getHeight() + y < taHeight) {
							if (!oneLineImages) {
								// Signature and portrait images get a smaller gap to the text above
								boolean hasMargin = true;
								for (String tag : PholdConst.signPortraitIndex) {
									if (line.equalsIgnoreCase(tag)) {
										hasMargin = false;
										break;
									}
								}
								if (hasMargin) {
									y += img.getHeight() + textAreaSpace;
								} else {
									// Signature and portrait images are moved up by textAreaSpace
									// - 2 = 8 and followed by a 2-point gap. For example, with y =
									// 300 and height 60, the image sits at 292 and the next y is
									// 354.
									y -= (textAreaSpace - 2);	// correction for empty space
									img.setY(y);
									y += img.getHeight() + 2;
								}
								
								lastImgHeight = img.getHeight();
							} else {
								// When the next row image would pass the body width, a new row
								// starts at x = 20, below the tallest image of the previous row.
								if (img.getWidth() + x > taWidth) { // image not fit
									x = 20;
									y += lastImgHeight + textAreaSpace;
									img.setX(x);
									img.setY(y);
								}
								x += img.getWidth() + textAreaSpace;
								if (lastImgHeight < img.getHeight()) {
									lastImgHeight = img.getHeight();
								}
							}
							objPage.getElements().add(img);
						} else { // image too large for empty space - create new page
							objPage = new Page(PageSize.A4, PageOrientation.PORTRAIT, pgMargins);
							objDocument.getPages().add(objPage);
							y = pgMargins;
							x = pgMargins;
							img.setX(x);
							img.setY(y);
							if (oneLineImages) {
								lastImgHeight = img.getHeight();
							} else {
								y = pgMargins + img.getHeight();
							}
							x = pgMargins + img.getWidth() + textAreaSpace;

							objPage.getElements().add(img);
						}
					}
				} else { // contains Text
					if (line.length() != 0) {
						// A row of side-by-side images ends here; the text starts below its
						// tallest image and the row height is reset.
						if (oneLineImages) { // Images in same line are finished, ct to next line
							y += lastImgHeight + textAreaSpace;
							lastImgHeight = 0.0f;						
						}
						oneLineImages = false;
						
						TextArea text;
						boolean newPage = false;						
						// Each pass gives the text area the rest of the page height. Overflow is
						// carried to the next pass at y = 20. The partly filled area is still
						// added to the current page, and the next pass first opens a new page and
						// adds the remainder there.
						do { // write a text line and when line too long (line higher than page) -> create new text line and new page
							x = 20.0f;
							text = new TextArea(line, x, y, taWidth - pgMargins, taHeight - y, textFont);
							if (newPage) { // create new page and text area
								objPage = new Page(PageSize.A4, PageOrientation.PORTRAIT, pgMargins);
								objDocument.getPages().add(objPage);
							}
							if (text.hasOverflowText()) { 	// a part of text not fit into this text area, creation
															// of a new area in an empty page necessary.
								newPage = true;
								line = text.getOverflowText();
								y = 20.0f;
							} else {
								newPage = false;
								float ta_size = text.getRequiredHeight();
								// The area is shrunk to its required height, so y advances only by
								// the text actually drawn plus the gap.
								text.setHeight(ta_size);
								y += ta_size + textAreaSpace;
								line = null;
							}
							objPage.getElements().add(text);
						} while(line != null);						
					}

				}

			}

			// Draw the document to a file
			try {
				filename = createOutputFilename(tmp_title);
				File path = Environment.getExternalStorageDirectory();
				File file = new File(path, filename);
				FileOutputStream extFos = new FileOutputStream(file);
				try {
					objDocument.draw(extFos);
				} finally {
					extFos.close();
				}
			} catch (IOException e) {
				// A null filename tells onPostExecute that nothing was written.
				filename = null;
				e.printStackTrace();
			}
		}

		return filename;
	}

	// Creates the after preparation active dialog
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case PROGRESS_DIALOG:
			dialog = ProgressDialog.show(this, "", "Creating PDF-document. Please wait...", true);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Inserts at position of cursor a textString, replaces selected text
	 * 
	 * @param textToInsert
	 */
	private void insertText(EditText editor, String textToInsert) {
		final int start = editor.getSelectionStart();
		final int end = editor.getSelectionEnd();
		// A backward selection has start after end, so min and max order the range.
		editor.getText().replace(Math.min(start, end), Math.max(start, end), textToInsert, 0, textToInsert.length());
	}

	/**
	 * Catches OK from signature window and marks the signature as done
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1006: // client signature
				client_sign_ok = true;
				// A new signature forces the next Create PDF to rebuild instead of reusing the
				// last file.
				createPdf = true;
				cmProApp.saveContract = true;
				break;
			case 1007: // witness signature
				witness_sign_ok = true;
				createPdf = true;
				cmProApp.saveContract = true;
				break;
			}
		}
	}

	/**
	 * If generated pdf output file, it saves it in the Instance
	 * 
	 * @param Bundle outState
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The filename is kept so that, after recreation, the sending row is shown again. It is
		// also returned to the caller as the activity result.
		if (pdf_output_filename != null) {
			outState.putString(PDF_FILENAME, pdf_output_filename);
		}
		Intent intent = new Intent();
		Bundle data = new Bundle();
		if (pdf_output_filename != null) {
			data.putString(PDF_FILENAME, pdf_output_filename);
		}
		intent.putExtras(data);
		setResult(Activity.RESULT_OK, intent);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	private class CreatePDF extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {		
			contract = tmp_body.getText().toString();
			// If the body changed since onResume, the PDF is rebuilt. Otherwise a file from an
			// earlier run is reused unless a new signature set createPdf.
			if (contr_hash != contract.hashCode()) {
				createPdf = true;
			}			
			String res;
			if (pdf_output_filename != null && !createPdf) {
				res = pdf_output_filename;
			} else {			
				res = createPDF();
			}
			return res;
		}
		
		@Override
		protected void onPreExecute() {
			showDialog(PROGRESS_DIALOG);
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(String result) {
			removeDialog(PROGRESS_DIALOG);

			// A null result leaves the earlier filename, the createPdf flag and the sending row
			// unchanged.
			if (result != null) { // was an output file created
				pdf_output_filename = result;
				createPdf = false;

				ShowPDF pdfView = new ShowPDF(PreviewScr.this, pdf_output_filename);
				boolean res = pdfView.viewPDF();
				
				sending.setVisibility(View.VISIBLE);
				// The sending row is shown even if no viewer could open the file.
				if (!res) {
					Toast.makeText(PreviewScr.this, R.string.prev_pdf_warn, Toast.LENGTH_LONG).show();
				}
			}
			super.onPostExecute(result);
		}
	}

}
