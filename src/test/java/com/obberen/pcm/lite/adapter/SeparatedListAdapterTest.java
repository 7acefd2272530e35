package com.obberen.pcm.lite.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.R;
import android.content.Context;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeparatedListAdapterTest {

	/** Positions count one header row per section; headers can't be clicked (SettingsScr casts items). */
	@Test
	public void positionsMapToSectionsAfterTheirHeaders() {
		Context cntx = RuntimeEnvironment.getApplication();
		SeparatedListAdapter list = new SeparatedListAdapter(cntx, com.obberen.pcm.lite.R.layout.set_header);
		list.addSection("A", new ArrayAdapter<String>(cntx, R.layout.simple_list_item_1, new String[] { "a0", "a1" }));
		list.addSection("B", new ArrayAdapter<String>(cntx, R.layout.simple_list_item_1, new String[] { "b0" }));

		assertEquals(5, list.getCount());
		assertFalse(list.isEnabled(3));
		assertTrue(list.isEnabled(4));
		assertArrayEquals(new int[] { 1, 0 }, list.getSectionData(4));
		assertEquals("a1", list.getItem(2));
		assertEquals("B", list.getItem(3));
	}
}
