/*
 * Tests the value list editor for a roller item: starting from three values, it edits one, deletes
 * one, adds a blank one, then saves and checks the returned values and title.
 */
package com.obberen.pcm.lite;

import static com.obberen.pcm.lite.AppTestSupport.enterText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomSelTest {

	@Test
	public void rollerValuesAreEditedDeletedAndEmptyOnesIgnored() {
		Intent intent = new Intent().putExtra("custom type", 8).putExtra("custom number", 3)
				.putExtra("values", new String[] { "Small", "Medium", "Large" });
		CustomSel roller = Robolectric.buildActivity(CustomSel.class, intent).setup().get();
		// With these extras the separator row is hidden.
		assertEquals(View.GONE, roller.findViewById(R.id.ll_sep).getVisibility());

		// Editing position 1 prefills the input dialog with its value; enterText then replaces
		// "Medium" with "Mid".
		roller.onContextItemSelected(AppTestSupport.contextItem(R.id.cust_edit, 1, 1));
		assertEquals("Medium", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.te_input))
				.getText().toString());
		enterText("Mid");
		// Deleting position 0 leaves Mid and Large; the added entry of only spaces is dropped on
		// save, so two values come back.
		roller.onContextItemSelected(AppTestSupport.contextItem(R.id.cust_del, 0, 0));
		shadowOf(roller).clickMenuItem(R.id.cust_add);
		enterText("  ");
		shadowOf(roller).clickMenuItem(R.id.cust_save);

		assertEquals(Activity.RESULT_OK, shadowOf(roller).getResultCode());
		Intent result = shadowOf(roller).getResultIntent();
		assertArrayEquals(new String[] { "Mid", "Large" }, result.getStringArrayExtra("values"));
		// No title was entered, so the result title reads "N/A".
		assertEquals("N/A", result.getStringExtra("title"));
	}
}
