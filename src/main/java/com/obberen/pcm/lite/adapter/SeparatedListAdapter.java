/*
 * Flattens several adapters into one list, placing a non-clickable title row ahead of each
 * section's rows. Every position-based call first maps the list position to a section and an inner
 * index through getSectionData. It then either handles the header itself or forwards the inner
 * index to that section's adapter. View types are renumbered so that header type 0 and the types
 * of each section never collide.
 */
package com.obberen.pcm.lite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obberen.pcm.lite.R;

import java.util.ArrayList;

/**
 * List adapter made of sections: each section is a header row with its title, followed by the
 * rows of the section's own adapter. Header rows cannot be clicked.
 */
public class SeparatedListAdapter extends BaseAdapter {

	private static final int TYPE_HEADER = 0;

	private final Context cntx;
	private final int headerLayout;
	private final ArrayList<String> titles = new ArrayList<String>();
	private final ArrayList<Adapter> sections = new ArrayList<Adapter>();

	public SeparatedListAdapter(Context context, int headerLayout) {
		this.cntx = context;
		this.headerLayout = headerLayout;
	}

	public void addSection(String title, Adapter adapter) {
		titles.add(title);
		sections.add(adapter);
		notifyDataSetChanged();
	}

	/**
	 * Returns {section index (in addSection order), index inside the section} for a list
	 * position; the index is -1 for the section's header.
	 */
	public int[] getSectionData(int position) {
		for (int s = 0; s < sections.size(); s++) {
			// Each section spans its rows plus one header. With sections of 2 and 3 rows, position
			// 3 gives {1, -1}, the second header, and position 5 gives {1, 1}.
			int size = sections.get(s).getCount() + 1;
			if (position < size) {
				return new int[] { s, position - 1 };
			}
			position -= size;
		}
		return null;
	}

	/**
	 * Redraws the list after the sections' items changed.
	 */
	public void refresh() {
		for (Adapter adapter : sections) {
			if (adapter instanceof BaseAdapter) {
				((BaseAdapter) adapter).notifyDataSetChanged();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Adapter adapter : sections) {
			count += adapter.getCount() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] sec = getSectionData(position);
		if (sec[1] < 0) {
			return titles.get(sec[0]);
		}
		return sections.get(sec[0]).getItem(sec[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is kept for headers, so section types start at 1; two sections with 1 and 2 types
		// give a count of 4.
		int count = 1;
		for (Adapter adapter : sections) {
			count += adapter.getViewTypeCount();
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		int[] sec = getSectionData(position);
		if (sec[1] < 0) {
			return TYPE_HEADER;
		}
		int type = 1;
		// Shift the inner type past the types of all earlier sections: in the example above, inner
		// type 1 of the second section becomes 1 + 1 + 1 = 3.
		for (int s = 0; s < sec[0]; s++) {
			type += sections.get(s).getViewTypeCount();
		}
		return type + sections.get(sec[0]).getItemViewType(sec[1]);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Because headers are disabled, the list has to ask isEnabled about each position.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		int[] sec = getSectionData(position);
		if (sec[1] < 0) {
			return false;
		}
		Adapter adapter = sections.get(sec[0]);
		// An adapter that is not a ListAdapter has no per-row flag, so its rows count as
		// clickable.
		return !(adapter instanceof ListAdapter) || ((ListAdapter) adapter).isEnabled(sec[1]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] sec = getSectionData(position);
		if (sec[1] >= 0) {
			return sections.get(sec[0]).getView(sec[1], convertView, parent);
		}
		// The list recycles views by view type, and headers have their own type, so a view passed
		// in here came from the header layout that holds tv_header.
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(cntx).inflate(headerLayout, parent, false);
		}
		((TextView) v.findViewById(R.id.tv_header)).setText(titles.get(sec[0]));
		return v;
	}
}
