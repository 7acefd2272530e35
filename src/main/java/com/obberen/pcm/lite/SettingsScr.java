/*
 * Builds the settings screen as one sectioned list of editable placeholders and writes the edits
 * back when the screen pauses. onCreate fills data_storage with one list per section, in the same
 * order as BUNDLE_KEYS, data_storage_items and sectionIds. The contractor list comes from the
 * database and the other lists from the "Settings" preferences, or every list comes from resource
 * defaults when the database returns no contractor list. A click stores the chosen Placeholder in
 * one, which is then changed in place by a dialog, a toggle, or another activity whose result
 * arrives in onActivityResult. saveSettings walks the same order to write the contractor list to
 * the database and the rest to preferences, while static helpers format dates and times and map
 * selection names to option arrays.
 */
package com.obberen.pcm.lite;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obberen.pcm.lite.adapter.Placeholder;
import com.obberen.pcm.lite.adapter.PlaceholderAdapter;
import com.obberen.pcm.lite.adapter.SeparatedListAdapter;
import com.obberen.pcm.lite.database.DatabaseAdapter;
import com.obberen.pcm.lite.utils.SelectImage;
import com.obberen.pcm.lite.utils.StringArraysUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Class to change default values (Settings).
 */
public class SettingsScr extends ListActivity {
	// Help videos shown from the info dialog
	private static final String CUSTOM_PLACEHOLDER_VIDEO = "http://www.youtube.com/watch?v=IazWT7U29v0";
	private static final String LOGO_EMBEDDING_VIDEO = "http://www.youtube.com/watch?v=HBMsFMFJb7o";
	private static final String OVERVIEW_VIDEO = "http://www.youtube.com/watch?v=EeLNcaS0kvY";
	/**
	 * Bundle key under which onSaveInstanceState stores sec, so onCreate can find the edited
	 * Placeholder again after the activity is recreated.
	 */
	private static final String SECTION = "Section Data";
	/**
	 * Suffixes appended to a placeholder name to build its preference keys, so each name owns four
	 * keys: the bare name for the value plus name+type, name+values and name+id.
	 */
	public static final String sp_type = "type";
	public static final String sp_values = "values";
	public static final String sp_id = "id";

	// Dialog flags
	private static final int INFO_DIALOG = 100;

	/**
	 * Section index and item index of the last clicked row, from getSectionData; onCreate uses
	 * sec[0] to index data_storage and sec[1] to index that list, and it stays empty until a row
	 * is clicked.
	 */
	private int[] sec = {};
	private Calendar c;
	/**
	 * Opened in onCreate and closed in onDestroy; it serves the contractor section and the
	 * signature adapter, so it must still be open when onPause calls saveSettings.
	 */
	private DatabaseAdapter db;
	private Bitmap signature = null;
	/**
	 * Holds a section heading only while the default lists are built.
	 */
	private String section;
	private SelectImage img_util = new SelectImage(this);

	/**
	 * Reassigned for every section; sep_adapter keeps each instance as one section of the list.
	 */
	private PlaceholderAdapter ph_adapter;
	private SeparatedListAdapter sep_adapter;

	private SelectImage selImg = new SelectImage(this);
	private String TAG = "SettingScr";
	/**
	 * Scratch reference for the list currently being built; each finished list is also added to
	 * data_storage.
	 */
	private ArrayList<Placeholder> data = null;
	/**
	 * One list per section; index 0 is the contractor section and each index must match
	 * BUNDLE_KEYS, sectionIds and data_storage_items, because saveSettings and the restore of sec
	 * rely on that order.
	 */
	private ArrayList<ArrayList<Placeholder>> data_storage = new ArrayList<ArrayList<Placeholder>>();

	/**
	 * Last dialog created by onCreateDialog, kept so onDestroy can dismiss it if it is still
	 * showing.
	 */
	private Dialog dialog;
	/**
	 * saveSettings uses only the length of this array and its first element; the strings are not
	 * written as keys, so the entry count must equal the number of lists in data_storage.
	 */
	private static final String[] BUNDLE_KEYS = { "Contractor", "Settings",
			"Email", "Signature", "Logo", "CustImage", "CustTextPlaceholders",
			"CustRollerPlaceholders", "CustCheckboxPlaceholders",
			"CountNumberPlaceholder", "Format" };
	/**
	 * Type arrays are read by position k, so each must have at least as many entries as its
	 * matching string array, or building the list throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] SETTINGS_TYPES = { 1, 1, 2 };
	public static final int[] EMAIL_TYPES = { 0, 1, 0, 1 };
	public static final int[] SIGNATURE_TYPES = { 9 };
	public static final int[] LOGO_TYPES = { 3, 2, 1 };
	public static final int[] CUST_IMAGE_TYPES = { 3 };
	public static final int[] COUNTING_TYPES = { 6 };
	public static final int[] CHECKBOX_TYPES = { 7, 7, 7, 7, 7, 7 };
	public static final int[] ROLLER_TYPES = { 8, 8, 8, 8, 8 };
	public static final int[] FORMAT_TYPES = { 2, 2 };
	/**
	 * String arrays of placeholder names, one per section, in data_storage order.
	 */
	public static final int data_storage_items[] = { R.array.contractor,
			R.array.settings, R.array.email, R.array.signature, R.array.logo,
			R.array.custom_image, R.array.ctext, R.array.croller,
			R.array.ccheck, R.array.counting, R.array.format };
	/**
	 * Type array per section in the same order; a null entry means type 0 in the preferences
	 * branch of onCreate, and no type is set in the default branch.
	 */
	public static final int data_storage_types[][] = { null, SETTINGS_TYPES,
			EMAIL_TYPES, SIGNATURE_TYPES, LOGO_TYPES, CUST_IMAGE_TYPES, null,
			ROLLER_TYPES, CHECKBOX_TYPES, COUNTING_TYPES, FORMAT_TYPES };
	/**
	 * Section headings in data_storage order; the signature heading is also compared by text in
	 * onCreate to give that section the database adapter.
	 */
	public static final int sectionIds[] = { R.string.set_contractor,
			R.string.set_settings, R.string.set_emails, R.string.set_signature,
			R.string.set_logo, R.string.set_image, R.string.set_ctext,
			R.string.set_croller, R.string.set_ccheck, R.string.set_count,
			R.string.set_format };

	/**
	 * Placeholder being edited; it is the same object held in data_storage, so dialog and result
	 * handlers write into the list directly and adapter.refresh and saveSettings see the change.
	 */
	private Placeholder one;
	private Button btn_buy_app;
	private TextView contract_info;

	private CmProApplication cmProApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must provide set_contr_info and btn_buy, which are looked up below.
		setContentView(R.layout.settings);

		db = new DatabaseAdapter(this);
		// Opened before any fetch; all later database calls in this class depend on it.
		db.open();

		// ====================================================================
		// For the buy box in Settings Screen

		cmProApp = (CmProApplication) getApplication();

		// Create on buy text view
		contract_info = (TextView) findViewById(R.id.set_contr_info);
		// Remaining count shown in the buy box, e.g. a contract counter of 3 puts 7 into the
		// set_contr_info format string.
		int count = 10 - cmProApp.getContractCounter();
		contract_info.setText(String.format(
				getResources().getString(R.string.set_contr_info), count));

		// Create on buy button and set click listener
		btn_buy_app = (Button) findViewById(R.id.btn_buy);
		// Opens the app's store page through a market URI and shows a toast when no activity can
		// handle it.
		btn_buy_app.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "market://details?id=com.obberen.pcm";
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(),
							R.string.set_market_err, Toast.LENGTH_LONG).show();
				}
			}
		});

		// The stored signature is resized with argument 50; a FileNotFoundException is only
		// printed, leaving the fetched bitmap in place.
		signature = db.fetchPhSignature();
		try {
			if (signature != null)
				signature = img_util.getResizedImage(signature, 50);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		sep_adapter = new SeparatedListAdapter(this, R.layout.set_header);
		// Same preference file that saveSettings writes.
		SharedPreferences pref = getSharedPreferences("Settings",
				Context.MODE_PRIVATE);

		// A non-null result selects the branch that reads the contractor list from the database
		// and every other section from preferences.
		data = db.fetchPhotographList();

		if (data != null) {
			// Contractor list becomes index 0, so the loop below starts at 1.
			data_storage.add(data);
			ph_adapter = new PlaceholderAdapter(this, R.layout.lv_two_texts,
					data);
			String section_name = getResources().getString(sectionIds[0]);
			sep_adapter.addSection(section_name, ph_adapter);
			// Builds sections 1 to 10 from their name arrays and the stored preferences for each
			// name.
			for (int i = 1; i < data_storage_items.length; i++) {
				String[] sect_items = getResources().getStringArray(
						data_storage_items[i]);
				data = new ArrayList<Placeholder>();
				for (int k = 0; k < sect_items.length; k++) {
					String name = sect_items[k];
					Placeholder p = new Placeholder();
					// "N/A" marks a value that was never saved; the type rules below may replace
					// it.
					String value = pref.getString(name, "N/A");
					// The values array is stored as a single string by arr2str in saveSettings and
					// turned back here; a missing key gives an empty string.
					String[] values = StringArraysUtils.str2arr(pref.getString(
							name + sp_values, ""));
					// A stored type wins; otherwise the static type at position k is used, e.g.
					// section 2 item 1 falls back to EMAIL_TYPES[1], which is 1, and a null type
					// array gives 0.
					int type = pref
							.getInt(name + sp_type,
									data_storage_types[i] != null ? data_storage_types[i][k]
											: 0);
					// Missing id reads as 0.
					Long id = pref.getLong(name + sp_id, 0);
					// Selection: default to the first entry
					if (type == Placeholder.SELECT_INPUT && id == 0) {
						// With id 0 the value is replaced by the first option of the matching
						// array, since index 0 is the checked item; names with no array (-1) keep
						// their value.
						int resource = getResId4Selection(name);
						if (resource != -1)
							value = getResources().getStringArray(resource)[0];
					}
					// Switch
					if (type == Placeholder.CHECK_INPUT && value.equals("N/A")) {
						// A switch that was never saved starts as "0", the off state that
						// onListItemClick toggles.
						value = "0";
					}
					// Counting
					if (type == Placeholder.INTEGER_INPUT) {
						// Any stored value that does not parse as an integer, such as "N/A", is
						// reset to "0".
						try {
							Integer.valueOf(value);
						} catch (NumberFormatException e) {
							e.printStackTrace();
							value = "0";
						}
					}
					p.setPlaceholderName(name);
					p.setPlaceholderValue(value);
					p.setValues(values);
					p.setType(type);
					p.setId(id);
					data.add(p);
				}
				data_storage.add(data);
				ph_adapter = new PlaceholderAdapter(this, R.layout.lv_two_texts,
						data);
				String section_name_add = getResources().getString(
						sectionIds[i]);
				// Only the signature section gets the database adapter, matched by heading text.
				if (section_name_add.equals(getResources().getString(
						R.string.set_signature))) {
					ph_adapter.setDatabaseAdapter(db);
				}
				sep_adapter.addSection(section_name_add, ph_adapter);
			}

			// Restoring the edited item is only done in this branch, and only when a row had been
			// clicked before recreation.
			if (savedInstanceState != null
					&& savedInstanceState.containsKey(SECTION)) {
				sec = savedInstanceState.getIntArray(SECTION);
				// Relies on data_storage having the same order as when sec was recorded.
				one = data_storage.get(sec[0]).get(sec[1]);
			}

		} else {
			// Default branch: sections read without a type array get "N/A" values and keep
			// Placeholder's own default type.
			data = getPlaceholdersList(R.array.contractor, null);
			ph_adapter = new PlaceholderAdapter(this, R.layout.lv_two_texts,
					data);
			String contr_section = getResources().getString(
					R.string.set_contractor);
			sep_adapter.addSection(contr_section, ph_adapter);
			data_storage.add(data);

			// Sections with type arrays get values chosen per type by the three-argument
			// getPlaceholdersList.
			data = getPlaceholdersList(R.array.settings, SETTINGS_TYPES, null);
			section = getResources().getString(R.string.set_settings);
			ph_adapter = new PlaceholderAdapter(this, R.layout.lv_two_texts,
					data);
			sep_adapter.addSection(section, ph_adapter);
			data_storage.add(data);

			data = getPlaceholdersList(R.array.email, EMAIL_TYPES, null);
			section = getResources().getString(R.string.set_emails);
			ph_adapter = new PlaceholderAdapter(this, R.layout.lv_two_texts,
					data);
			sep_adapter.addSection(section, ph_adapter);
			data_storage.add(data);
			data = getPlaceholdersList(R.array.signature, SIGNATURE_TYPES, null);
			section = getResources().getString(R.string.set_signature);

			ph_adapter = new PlaceholderAdapter(this, R.layout.lv_two_texts,
					data);
			// Signature section gets the database adapter here too, as in the other branch.
			ph_adapter.setDatabaseAdapter(db);
			sep_adapter.addSection(section, ph_adapter);

			// Adds the signature list, keeping data_storage in section order before data moves on
			// to the logo list.
			data_storage.add(data);
			data = getPlaceholdersList(R.array.logo, LOGO_TYPES, null);
			section = getResources().getString(R.string.set_logo);

			ph_adapter = new PlaceholderAdapter(this, R.layout.lv_two_texts,
					data);
			sep_adapter.addSection(section, ph_adapter);
			data_storage.add(data);
			data = getPlaceholdersList(R.array.custom_image, CUST_IMAGE_TYPES,
					null);
			section = getResources().getString(R.string.set_image);
			ph_adapter = new PlaceholderAdapter(this, R.layout.lv_two_texts,
					data);
			sep_adapter.addSection(section, ph_adapter);
			data_storage.add(data);

			data = getPlaceholdersList(R.array.ctext, null);
			section = getResources().getString(R.string.set_ctext);
			ph_adapter = new PlaceholderAdapter(this, R.layout.lv_two_texts,
					data);
			sep_adapter.addSection(section, ph_adapter);
			data_storage.add(data);
			data = getPlaceholdersList(R.array.croller, null);
			section = getResources().getString(R.string.set_croller);
			ph_adapter = new PlaceholderAdapter(this, R.layout.lv_two_texts,
					data);
			sep_adapter.addSection(section, ph_adapter);
			data_storage.add(data);
			data = getPlaceholdersList(R.array.ccheck, null);
			section = getResources().getString(R.string.set_ccheck);
			ph_adapter = new PlaceholderAdapter(this, R.layout.lv_two_texts,
					data);
			sep_adapter.addSection(section, ph_adapter);
			data_storage.add(data);
			data = getPlaceholdersList(R.array.counting, COUNTING_TYPES, null);
			section = getResources().getString(R.string.set_count);
			ph_adapter = new PlaceholderAdapter(this, R.layout.lv_two_texts,
					data);
			sep_adapter.addSection(section, ph_adapter);
			data_storage.add(data);
			data = getPlaceholdersList(R.array.format, FORMAT_TYPES, null);
			section = getResources().getString(R.string.set_format);
			ph_adapter = new PlaceholderAdapter(this, R.layout.lv_two_texts,
					data);
			sep_adapter.addSection(section, ph_adapter);
			data_storage.add(data);

		}

		// Set only after all eleven sections are added, so the list shows them in data_storage
		// order.
		setListAdapter(sep_adapter);

	}

	/**
	 * Get an {@link ArrayList} of {@link Placeholder}s from a stringtable
	 * resource with a default layout
	 * 
	 * @param arrayId
	 *            ResourceID of the {@link String}-table with the placeholder
	 *            names
	 * 
	 * @param values
	 *            Value Array, if {@code null} than use default values
	 * 
	 * @return An {@link ArrayList} of {@link Placeholder}s with the given
	 *         values
	 */
	private ArrayList<Placeholder> getPlaceholdersList(int arrayId,
			String[] values) {
		// Builds one Placeholder per name in the array, in resource order.
		ArrayList<Placeholder> res = new ArrayList<Placeholder>();
		String[] contr_lines = getResources().getStringArray(arrayId);
		int i = 0;
		for (String contr_line : contr_lines) {
			Placeholder p = new Placeholder();
			p.setPlaceholderName(contr_line);
			// When values is given it must be at least as long as the name array; otherwise every
			// value is "N/A".
			if (values != null) {
				p.setPlaceholderValue(values[i]);
			} else {
				p.setPlaceholderValue("N/A");
			}
			res.add(p);
			i++;
		}
		return res;
	}

	/**
	 * Get an {@link ArrayList} of {@link Placeholder}s from a stringtable
	 * resource with different layouts
	 * 
	 * @param arrayId
	 *            ResourceID of the {@link String}-table with the placeholder
	 *            names
	 * 
	 * @param types
	 *            Presentation types of the placeholders (switch, counting,...)
	 * 
	 * @param values
	 *            Value Array, if {@code null} than use default values
	 * 
	 * @return An {@link ArrayList} of {@link Placeholder}s with the given type
	 *         and value
	 */
	private ArrayList<Placeholder> getPlaceholdersList(int arrayId,
			int[] types, String[] values) {
		// Like the two-argument form, but also sets each placeholder's type and picks a starting
		// value from it.
		ArrayList<Placeholder> res = new ArrayList<Placeholder>();
		String[] contr_lines = getResources().getStringArray(arrayId);
		int i = 0;
		for (String contr_line : contr_lines) {
			Placeholder p = new Placeholder();
			p.setPlaceholderName(contr_line);
			// Given values take priority, and in that case no type is set.
			if (values != null) {
				p.setPlaceholderValue(values[i]);
			} else if (types != null) {
				// Types are read by position, so types must cover every name in the array.
				int type = types[i];
				p.setType(type);
				switch (type) {
				case Placeholder.CHECK_INPUT: // switch
					p.setPlaceholderValue("0");
					break;
				case Placeholder.SELECT_INPUT: // selection
					// A name with no option array (-1) gets neither a value nor an id.
					int resource = getResId4Selection(contr_line);
					if (resource != -1) {
						p.setPlaceholderValue(getResources()
								.getStringArray(resource)[0]);
						// Id 0 matches the first option, which the selection dialog then shows as
						// checked.
						p.setId((long) 0);
					}
					break;
				case Placeholder.INTEGER_INPUT: // counting
					p.setPlaceholderValue("0");
					break;
				// Every other type starts as "N/A".
				default:
					p.setPlaceholderValue("N/A");
					break;
				}
			}
			res.add(p);
			i++;
		}
		return res;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored only once a row has been clicked; an empty sec means nothing to restore.
		if (sec.length != 0) {
			outState.putIntArray(SECTION, sec);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Cleared so that an unmatched id returns null.
		dialog = null;
		AlertDialog.Builder builder;
		// Set default values
		String value = null;
		String name = null;
		Integer type = null;
		// Without a clicked item the title falls back to te_title and the value to an empty
		// string.
		if (one != null) {
			value = one.getPlaceholderValue();
			name = one.getPlaceholderName();
			type = one.getType();
		}
		String title = (name != null) ? name : getResources().getString(
				R.string.te_title);
		value = (value != null) ? value : "";
		// Captured so the button handlers can refresh the list after changing one.
		final SeparatedListAdapter adapter = (SeparatedListAdapter) getListAdapter();

		switch (id) {
		// Used for both text and integer placeholders; onListItemClick routes INTEGER_INPUT here
		// as well.
		case Placeholder.TEXT_INPUT: // text input
			LayoutInflater factory = LayoutInflater.from(this);
			final View layout = factory.inflate(R.layout.textedit_dlg, null);
			EditText te_input = (EditText) layout.findViewById(R.id.te_input);
			// Integer placeholders get a number-only keyboard.
			if (type == Placeholder.INTEGER_INPUT) {
				te_input.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			te_input.setText(value);
			builder = new AlertDialog.Builder(this)
					.setTitle(title)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									EditText te_input = (EditText) ((AlertDialog) dialog)
											.findViewById(R.id.te_input);
									String te_value = te_input.getText()
											.toString();
									// Empty input is stored as "N/A", which onCreate turns into
									// "0" for integer types on the next load.
									if (te_value.length() != 0) {
										one.setPlaceholderValue(te_value);
									} else {
										one.setPlaceholderValue("N/A");
									}
									adapter.refresh();
									// Removing the managed dialog makes the next showDialog call
									// rebuild it with the newly clicked item's title and value
									// instead of reusing this one.
									removeDialog(id);
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									removeDialog(id);

								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							removeDialog(id);

						}
					}).setView(layout);

			builder.create();
			dialog = builder.show();
			break;
		case Placeholder.DATE_INPUT: // date
			// The picker opens on today's date rather than on the stored value.
			c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// Set the text value with the formatted String
					String date = dateString(year, monthOfYear, dayOfMonth);
					// Stored in month-day-year form, e.g. "07-02-2010".
					one.setPlaceholderValue(date);
					adapter.refresh();

				}
			};
			// This dialog is not removed after use, so the managed instance is reused and
			// onPrepareDialog resets its date.
			dialog = new DatePickerDialog(this, dateListener, mYear, mMonth,
					mDay);
			break;
		case Placeholder.SELECT_INPUT: // selection
			// Option array for the item's name; its entries are the choices listed.
			int items = getResId4Selection(one.getPlaceholderName());
			// Stored id is the checked index; a null id checks the first entry.
			long selected = (one.getId() != null) ? one.getId() : 0;
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Select");
			builder.setSingleChoiceItems(items, (int) selected,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							// Value and id are taken from the same index, so the next dialog
							// checks this choice again and onCreate's id 0 rule applies only to
							// the first entry.
							one.setPlaceholderValue(getResources()
									.getStringArray(items)[item]);
							one.setId((long) item);
							adapter.refresh();
							dialog.dismiss();
							removeDialog(id);
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					removeDialog(id);

				}
			});
			builder.create();
			dialog = builder.show();
			break;
		// Help dialog with buttons for mail and the three videos.
		case INFO_DIALOG:
			View info_layout = LayoutInflater.from(this).inflate(
					R.layout.info_dlg, null);
			Button btn_mail = (Button) info_layout.findViewById(R.id.mail_btn);
			btn_mail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					// Opens a chooser so the user picks the mail app, with recipient and subject
					// taken from resources.
					intent.setType("plain/html");
					String[] mailto = { getResources().getString(
							R.string.info_mail_address) };
					intent.putExtra(Intent.EXTRA_EMAIL, mailto);
					String subject = getResources().getString(
							R.string.info_mail_header_pcm);
					intent.putExtra(Intent.EXTRA_SUBJECT, subject);

					startActivity(Intent.createChooser(intent, "Send email:"));

				}
			});
			Button btn_overview = (Button) info_layout
					.findViewById(R.id.overview_btn);
			btn_overview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showYoutubeVideo(OVERVIEW_VIDEO);

				}
			});
			Button btn_logo = (Button) info_layout.findViewById(R.id.logo_btn);
			btn_logo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showYoutubeVideo(LOGO_EMBEDDING_VIDEO);
				}
			});
			Button btn_custom = (Button) info_layout
					.findViewById(R.id.custom_btn);
			btn_custom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showYoutubeVideo(CUSTOM_PLACEHOLDER_VIDEO);
				}
			});
			builder = new AlertDialog.Builder(this)
					.setTitle(R.string.info_text)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									removeDialog(id);
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							removeDialog(id);

						}
					}).setView(info_layout);

			builder.create();
			dialog = builder.show();
			break;
		// Unknown ids return null.
		default:
			break;
		}
		return dialog;
	}

	// update dialogs with new date
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before each showing of the reused date dialog, moving it back to today.
		if (id == Placeholder.DATE_INPUT) {
			c = Calendar.getInstance();
			((DatePickerDialog) dialog).updateDate(c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Checks the name by prefix, with later checks overriding earlier ones, e.g. a name starting
	 * with "Date Format" gives set_date_format; -1 means no options.
	 */
	public final static int getResId4Selection(String selectDlgName) {
		int res = -1; // Default case - show no options

		if (selectDlgName.startsWith("Attachment"))
			res = R.array.set_attachment;

		if (selectDlgName.startsWith("Alignment"))
			res = R.array.logo_alignment;

		if (selectDlgName.startsWith("Contract Font"))
			res = R.array.contract_font;

		if (selectDlgName.startsWith("Date Format"))
			res = R.array.set_date_format;

		return res;
	}

	/**
	 * Returns a formatted String, e.g. 07-02-2010
	 * 
	 * @param year
	 *            int
	 * @param month
	 *            int
	 * @param day
	 *            int
	 * @return String formatted Date of the 3 int parameters
	 */
	public final static String dateString(int year, int month, int day) {
		// Month is zero-based as in Calendar, e.g. (2010, 6, 2) gives "07-02-2010".
		return pad(month + 1) + "-" + pad(day) + "-" + year;
	}

	/**
	 * Returns a formatted String, e.g. 07-02-2010 (US), 2010-07-02 (ISO) or
	 * 02-07-2010 (Default)
	 * 
	 * @param mode
	 *            int Date Format Mode: US (1), ISO (2) or Default/All others
	 * @param year
	 *            int
	 * @param month
	 *            int
	 * @param day
	 *            int
	 * @return String formatted Date of the 3 int parameters
	 */
	public final static String dateStringBySettings(int mode, int year,
			int month, int day) {
		StringBuilder sb;
		// Example with (2010, 6, 2): mode 1 gives "07-02-2010", mode 2 gives "2010-07-02", any
		// other mode gives "02-07-2010".
		switch (mode) {
		case (1):
			sb = new StringBuilder().append(pad(month + 1)).append("-")
					.append(pad(day)).append("-").append(year);
			break;
		case (2):
			sb = new StringBuilder().append(year).append("-")
					.append(pad(month + 1)).append("-").append(pad(day));
			break;
		default:
			sb = new StringBuilder().append(pad(day)).append("-")
					.append(pad(month + 1)).append("-").append(year);
			break;
		}
		return sb.toString();
	}

	/**
	 * Returns a formatted String with timeformat HH:MM
	 * 
	 * @param hour
	 *            int
	 * @param minute
	 *            int
	 * @return String formatted time of the 2 int parameters
	 */
	public final static String timeString(int hour, int minute) {
		// e.g. (9, 5) gives "09:05".
		return pad(hour) + ":" + pad(minute);
	}

	/**
	 * Returns a formatted String with time (AM/PM)
	 * 
	 * @param cal
	 *            Calendar
	 * @return String formatted Time, 12 hour format
	 */
	public final static String timeString(Calendar cal) {
		// Calendar.HOUR runs 0–11, so hour 0 is shown as 12; 12:30 in the afternoon renders as "12:30 PM".
		String AM_PM = (cal.get(Calendar.AM_PM) == Calendar.PM) ? " PM" : " AM";
		int hour = cal.get(Calendar.HOUR);
		return pad(hour == 0 ? 12 : hour) + ":" + pad(cal.get(Calendar.MINUTE))
				+ AM_PM;
	}

	/**
	 * Returns a 2 digit number with leading zero if < 10
	 * 
	 * @param c
	 *            Integer
	 * @return String first leading Zero if needed then 2-digit number
	 */
	public final static String pad(int c) {
		// Values below 10 get a leading zero, e.g. 7 gives "07" and 12 gives "12".
		return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.set_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;

		switch (item.getItemId()) {
		// The info entry opens the managed help dialog.
		case R.id.set_info:
			showDialog(INFO_DIALOG);
			retValue = true;
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}

		return retValue;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Find the input text value and its name
		SeparatedListAdapter adapter = (SeparatedListAdapter) l.getAdapter();
		// Recorded for onSaveInstanceState so the edited item survives recreation.
		sec = adapter.getSectionData(position);
		// Every handler below works on this object, so it must be set before any dialog or
		// activity result uses it.
		one = (Placeholder) adapter.getItem(position);
		Intent intent = null;
		Bundle data;

		switch (one.getType()) {
		case Placeholder.TEXT_INPUT: // text input
			showDialog(Placeholder.TEXT_INPUT);
			break;
		case Placeholder.CHECK_INPUT: // switch
			// Anything other than "1", including "0" and "N/A", becomes "1"; "1" becomes "0".
			if (!"1".equals(one.getPlaceholderValue())) {
				one.setPlaceholderValue("1");
			} else {
				one.setPlaceholderValue("0");
			}
			adapter.refresh();
			break;
		case Placeholder.INTEGER_INPUT: // counting, uses the text input dialog
			showDialog(Placeholder.TEXT_INPUT);
			break;
		case Placeholder.DATE_INPUT: // date
			showDialog(Placeholder.DATE_INPUT);
			break;
		case Placeholder.PICTURE_INPUT: // image
			// Image picker; the chosen URI comes back under request 1002.
			intent = selImg.prepIntentImagesAll();
			startActivityForResult(intent, 1002);
			break;
		case Placeholder.SIGNATURE_INPUT: // signature
			intent = new Intent();
			intent.setClass(this, SignatureScr.class);
			// Signature capture under request 1005, whose result only leads to the list refresh in
			// onActivityResult.
			startActivityForResult(intent, 1005);
			break;
		case Placeholder.SELECT_INPUT: // selection
			showDialog(Placeholder.SELECT_INPUT);
			break;
		case Placeholder.CUSTOM_CHECKBOX:
			intent = new Intent();
			intent.setClass(this, CustomSel.class);
			data = new Bundle();
			data.putInt("custom type", Placeholder.CUSTOM_CHECKBOX);
			data.putInt("custom number", position);
			// Requires a non-null id; it is passed as an int and comes back under the same key.
			data.putInt("selected separator", (int) one.getId().longValue());
			data.putStringArray("values", one.getValues());
			data.putString("title", one.getPlaceholderValue());
			intent.putExtras(data);
			// Both custom editors share request code 1003 and return values, title and separator
			// in the result extras.
			startActivityForResult(intent, 1003);
			break;
		case Placeholder.CUSTOM_ROLLER:
			intent = new Intent();
			intent.setClass(this, CustomSel.class);
			data = new Bundle();
			data.putInt("custom type", Placeholder.CUSTOM_ROLLER);
			data.putInt("custom number", position);
			data.putStringArray("values", one.getValues());
			data.putString("title", one.getPlaceholderValue());
			intent.putExtras(data);
			startActivityForResult(intent, 1003);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle res;
		switch (requestCode) {
		case 1002:
			// An image has been selected
			if (resultCode == RESULT_OK) {
				Uri img = data.getData();
				one.setPlaceholderValue(img.toString());
			}
			break;
		case 1003:
			if (resultCode == RESULT_OK) {
				res = data.getExtras();
				one.setValues(res.getStringArray("values"));
				one.setPlaceholderValue(res.getString("title"));
				// Copies the edited options, title and separator back into the clicked item.
				one.setId((long) res.getInt("selected separator"));
			}
			break;
		// Same as 1003 but leaves the id unchanged.
		case 1004:
			if (resultCode == RESULT_OK) {
				res = data.getExtras();
				one.setValues(res.getStringArray("values"));
				one.setPlaceholderValue(res.getString("title"));
			}
			break;
		default:
			break;
		}

		// Refresh runs after every result, including cancelled ones.
		SeparatedListAdapter adapter = (SeparatedListAdapter) getListAdapter();
		adapter.refresh();
	}

	/**
	 * Opens the video link in any app that handles it and shows a toast when none does.
	 */
	private void showYoutubeVideo(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			startActivity(intent);
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(getApplicationContext(), R.string.info_video_err,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Writes every section back in data_storage order: index 0 to the database, the rest to
	 * preferences.
	 */
	private void saveSettings() {
		SharedPreferences pref = getSharedPreferences("Settings",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefed = pref.edit();
		int c = 0;
		// Section index c advances with BUNDLE_KEYS, so both arrays must have the same length and
		// order.
		for (String section : BUNDLE_KEYS) {
			ArrayList<Placeholder> section_vals = data_storage.get(c);
			// Reference comparison: the first loop variable is the very element BUNDLE_KEYS[0], so
			// only index 0 takes the database branch.
			if (section != BUNDLE_KEYS[0]) {
				for (Placeholder item : section_vals) {
					String name = item.getPlaceholderName();
					String value = item.getPlaceholderValue();
					String values = StringArraysUtils.arr2str(item.getValues());
					Long id = item.getId();
					int type = item.getType();
					// e.g. a placeholder named Alignment writes Alignment, Alignmentvalues,
					// Alignmentid and Alignmenttype, the keys onCreate reads back.
					prefed.putString(name, value);
					prefed.putString(name + sp_values, values);
					prefed.putLong(name + sp_id, id);
					prefed.putInt(name + sp_type, type);
				}
				// Committed once per section, after all its items are staged.
				prefed.commit();
			} else {
				// The contractor section is stored in the database
				Cursor contractor = db.fetchPhotograph();
				if (contractor != null) {
					long rowId = contractor.getLong(contractor
							.getColumnIndex("_id"));
					db.updatePhotograph(rowId, section_vals);
					contractor.close();
				} else {
					db.putPhotograph(section_vals);
				}
			}
			c++;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause keeps edits even when the screen is left without finishing.
		saveSettings();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate and dismisses a still-visible dialog so its
		// window does not outlive the activity.
		db.close();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
