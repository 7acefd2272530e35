package com.obberen.pcm.lite;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.obberen.pcm.lite.adapter.Placeholder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Edits the values and the title of a custom checkbox list ("custom type" 7, with the separator
 * that joins the ticked values) or of a custom roller (type 8). Save returns "values", "title"
 * and "selected separator" to SettingsScr.
 */
public class CustomSel extends ListActivity {

	private ArrayList<String> values = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private EditText title;
	private Spinner separators;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cust_checkbox);
		title = (EditText) findViewById(R.id.tv_cust_title);
		separators = (Spinner) findViewById(R.id.sp_separators);

		Bundle data = getIntent().getExtras();
		boolean checkbox = data.getInt("custom type") == Placeholder.CUSTOM_CHECKBOX;
		setTitle(checkbox ? R.string.cust_title_checkbox : R.string.cust_title_roller);
		if (checkbox) {
			separators.setSelection(data.getInt("selected separator"));
		} else {
			findViewById(R.id.ll_sep).setVisibility(View.GONE);
		}
		if (data.getStringArray("values") != null) {
			values.addAll(Arrays.asList(data.getStringArray("values")));
		}
		if (data.getString("title") != null) {
			title.setText(data.getString("title"));
		}

		adapter = new ArrayAdapter<String>(this, R.layout.lv_item, R.id.tv_listitem_text, values);
		setListAdapter(adapter);
		registerForContextMenu(getListView());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.cust_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.cust_add:
			editValue(-1);
			return true;
		case R.id.cust_save:
			Intent result = new Intent();
			result.putExtra("values", values.toArray(new String[values.size()]));
			String name = title.getText().toString();
			result.putExtra("title", name.length() != 0 ? name : Placeholder.def);
			result.putExtra("selected separator", separators.getSelectedItemPosition());
			setResult(RESULT_OK, result);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.cust_cont_menu, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		switch (item.getItemId()) {
		case R.id.cust_del:
			values.remove(position);
			adapter.notifyDataSetChanged();
			return true;
		case R.id.cust_edit:
			editValue(position);
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	/**
	 * Asks for a value and adds it (position -1) or replaces the value at position. The values are
	 * stored joined by ";", so an empty entry is ignored and ";" becomes ",".
	 */
	private void editValue(final int position) {
		View layout = LayoutInflater.from(this).inflate(R.layout.textedit_dlg, null);
		final EditText input = (EditText) layout.findViewById(R.id.te_input);
		if (position >= 0) {
			input.setText(values.get(position));
		}
		new AlertDialog.Builder(this).setTitle(R.string.cust_values).setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String value = input.getText().toString().replace(';', ',').trim();
						if (value.length() == 0) {
							return;
						}
						if (position >= 0) {
							values.set(position, value);
						} else {
							values.add(value);
						}
						adapter.notifyDataSetChanged();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
