/*
 * Builds one Android dialog to edit a single Placeholder item, chosen by an input-kind id: free
 * text, a selection from a resource array, a date, a time, a multi-checkbox list or a
 * single-choice list. Callers must call setAdapter, setItem and setPrefData before prepDialog.
 * Each confirm listener writes its result into the shared item, removes the managed dialog from
 * the activity by the same id, and refreshes the adapter so the list redraws. The context is cast
 * to Activity in every listener, so it must be the Activity given to the constructor.
 */
package com.obberen.pcm.lite.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.obberen.pcm.lite.R;
import com.obberen.pcm.lite.SettingsScr;
import com.obberen.pcm.lite.adapter.Placeholder;
import com.obberen.pcm.lite.adapter.PlaceholderAdapter;

import java.util.Calendar;

public class DialogTemplates {

	private static final String TAG = "DialogTemplates";
	private Dialog dialog;
	private PlaceholderAdapter adapter;
	private Context cntx;
	/**
	 * Item being edited; listeners read this field when they fire, not when the dialog was built,
	 * so whatever item is set at that moment receives the result.
	 */
	private Placeholder one;
	private SharedPrefData pref;
	/**
	 * Shared by the date and time cases; each call to those cases replaces it with a new
	 * current-time instance, and the date listener then sets the picked date on it.
	 */
	private Calendar c;
	
	public DialogTemplates(Activity targetActivity) {
		cntx = targetActivity;		
	}
	
	/** !!!! REQUIRED !!!!
	 * prep dialogTemplate
	 * @param adapter
	 */
	public void setAdapter(PlaceholderAdapter adapter) {
		this.adapter = adapter;
	}
	
	/** !!!! REQUIRED !!!!
	 * DialogTemplate data item with values to be set by this class
	 * @param item
	 */
	public void setItem(Placeholder item) {
		one = item;
	}
	
	/** !!!! REQUIRED !!!!
	 * set User preference to extend more dialog specs by user input
	 * @param pref
	 */
	public void setPrefData(SharedPrefData pref) {
		this.pref = pref;
	}
	
	/** Prepare and create a dialog with dialog templates .xml by dialogid
	 * !!! each dialog needs a map to its id and its input data supplied by this class
	 * null is returned, if no dialog template found (for dialogId)
	 * The Dialog has to be supplied to the target activity
	 * @param the dialog Id
	 * @return Dialog the prefered Dialog
	 */
	public Dialog prepDialog(int id) {
		// Reset first so an id matching no case returns null instead of the previous dialog.
		dialog = null;
				
		String value = one.getPlaceholderValue();
		String values [] = one.getValues();
		boolean selectArr [] = one.getSelected();
		String name  = one.getPlaceholderName();
		int type = one.getType();
		int mYear;
		int mMonth;
		int mDay;
		
		String title;
		if (name != null) {
			title = name;
		} else {
			title = cntx.getResources().getString(R.string.te_title);
		}
		
		// A missing value becomes empty text in the edit field rather than null.
		if (value == null) {
			value = "";
		}
		
		switch (id) {
		case Placeholder.TEXT_INPUT: // TextEdit Dialog
			View layout = LayoutInflater.from(cntx).inflate(R.layout.textedit_dlg, null);
			EditText te_input = (EditText)layout.findViewById(R.id.te_input);
			//set input format
			if (type == Placeholder.INTEGER_INPUT) {
				//only for counting items
				te_input.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			te_input.setText(value);		
			
			AlertDialog.Builder builder = new AlertDialog.Builder(cntx)
			.setTitle(title)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The field is looked up again through the shown dialog, because the listener
					// only receives the dialog interface.
					EditText te_input = (EditText)((AlertDialog)dialog).findViewById(R.id.te_input);
					String te_value = te_input.getText().toString();
					// Empty input is stored as Placeholder.def, so the item never keeps an empty
					// value.
					if (te_value.length() != 0) {
						one.setPlaceholderValue(te_value);
					} else {
						one.setPlaceholderValue(Placeholder.def);
					}
					((Activity)cntx).removeDialog(Placeholder.TEXT_INPUT);
					adapter.refresh();
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {											
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					((Activity)cntx).removeDialog(Placeholder.TEXT_INPUT);
				}
			})
			.setView(layout);		
			
			builder.create();
			// show() builds and displays the dialog; that shown instance is what gets returned.
			dialog = builder.show();
			break;
			
		case Placeholder.SELECT_INPUT:
			// The array resource is found from the item name; the item id stores the index of the
			// chosen entry.
			final int items = SettingsScr.getResId4Selection(one.getPlaceholderName());
			long selected;
			// A null id preselects the first entry; for example id 2 preselects the third entry.
			if (one.getId() != null) {
				selected = one.getId();
			} else {
				selected = 0;
			}
			builder = new AlertDialog.Builder(cntx);
			builder.setTitle("Select");
			builder.setSingleChoiceItems(items, (int)selected, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					one.setPlaceholderValue(cntx.getResources().getStringArray(items)[item]);
					one.setId((long) item);
					dialog.dismiss();					
					((Activity)cntx).removeDialog(Placeholder.SELECT_INPUT);
					adapter.refresh();
				}				
			});
			builder.create();
			dialog = builder.show();
			break;
		case Placeholder.DATE_INPUT: //Date Picker
			// The picker always opens on today's date, not on a date stored in the item.
			c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);	
			
			// Date Selection Dialog
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					c.set(year, monthOfYear, dayOfMonth);
					// Month is stored as the picker gives it, zero-based, so March is saved as
					// "2".
					String dateArr[] = {String.valueOf(year), String.valueOf(monthOfYear), String.valueOf(dayOfMonth)};
					one.setValues(dateArr);
					// date format from user preferences
					long mode = pref.getDateFormat().getId();
					String date = SettingsScr.dateStringBySettings((int)mode, year, monthOfYear, dayOfMonth);
					one.setPlaceholderValue(date);
					dialog.dismiss();
					((Activity)cntx).removeDialog(Placeholder.DATE_INPUT);
					adapter.refresh();

				}
			};
	
			// Date and time dialogs are only created here, not shown; the caller must show them.
			dialog = new DatePickerDialog(cntx, dateListener, mYear, mMonth, mDay);
			break;
		case Placeholder.TIME_INPUT:
			c = Calendar.getInstance();
			// Time Selection Dialog
			int mHour = c.get(Calendar.HOUR_OF_DAY);
			int mMinute = c.get(Calendar.MINUTE);
			TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					String date = SettingsScr.timeString(hourOfDay, minute);
					String timeArr[] = {String.valueOf(hourOfDay), String.valueOf(minute)};
					one.setValues(timeArr);
					one.setPlaceholderValue(date);
					dialog.dismiss();
					((Activity)cntx).removeDialog(Placeholder.TIME_INPUT);
					adapter.refresh();
				}
			};
			
			// false makes the picker use 12-hour display.
			dialog = new TimePickerDialog(cntx, timeListener, mHour, mMinute, false);
			break;
		case Placeholder.CUSTOM_CHECKBOX: // CheckBoxes
			// A null selection is replaced with an unchecked array sized to values before it is
			// passed as the checked items.
			if (selectArr == null) {
				selectArr = new boolean[values.length];			
			}
			
			// Create New AlertDialog
			builder = new AlertDialog.Builder(cntx);
			builder.setTitle(name);
			builder.setMultiChoiceItems(values, selectArr, new DialogInterface.OnMultiChoiceClickListener() {
				public void onClick(DialogInterface dialog, int item, boolean isChecked) {
					// Each toggle is written to the item immediately; if the item has no selection
					// yet, a new unchecked array sized to values is used.
					boolean[] selectedTmp = one.getSelected();
					if (selectedTmp == null) {
						selectedTmp = new boolean[values.length];
					}
					if (isChecked) {
						selectedTmp[item] = true;
					} else {
						selectedTmp[item] = false;
					}
					one.setSelected(selectedTmp);
				}
			}).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					((Activity)cntx).removeDialog(Placeholder.CUSTOM_CHECKBOX);
					adapter.refresh();
				}
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {											
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					((Activity)cntx).removeDialog(Placeholder.CUSTOM_CHECKBOX);
				}
			});
			builder.create();
			dialog = builder.show();
			break;
		// Choices come from the item's own values, not from a resource array.
		case Placeholder.CUSTOM_ROLLER: // RadioButtons
			if (one.getId() != null) {
				selected = one.getId();
			} else {
				selected = 0;
			}
			
			builder = new AlertDialog.Builder(cntx);
			builder.setTitle(name);
			builder.setSingleChoiceItems(values, (int)selected, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// Picking the second entry sets the value to values[1] and the id to 1, which
					// preselects it next time.
					one.setPlaceholderValue(values[item]);
					one.setId((long)item); // set id for radiobutton mapping
					dialog.dismiss();
					((Activity)cntx).removeDialog(Placeholder.CUSTOM_ROLLER);
					adapter.refresh();
				}				
			});
			builder.create();
			dialog = builder.show();
			break;
		}
		// Null when the id matched no case.
		return dialog;
	}
}
