/*
 * Drives the signature screen under Robolectric and checks what the database adapter stored. The
 * sign helper builds the activity from an intent, draws a stroke on the pad and clicks save. The
 * first test signs one contract twice, as witness (mode 1) and then as client (mode 0), and checks
 * the flag for each role. The second test starts the screen with no extras, clears the pad and
 * saves it.
 */
package com.obberen.pcm.lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obberen.pcm.lite.database.DatabaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SignatureScrTest {

	/** Draws a stroke on the signature pad and saves it. */
	static SignatureScr sign(Intent intent) {
		SignatureScr scr = Robolectric.buildActivity(SignatureScr.class, intent).setup().get();
		// Runs the main-looper tasks queued during setup before the pad view is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// The pad is the first child of the ll_sign container.
		View pad = ((ViewGroup) scr.findViewById(R.id.ll_sign)).getChildAt(0);
		// These three events, at 0, 10 and 20 ms, make one stroke: down at (10,10), move to
		// (60,40), up at (90,20).
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 20, 0));
		shadowOf(scr).clickMenuItem(R.id.sign_save);
		return scr;
	}

	@Test
	public void clientAndWitnessSignaturesAreSavedToTheContract() {
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		HashMap<String, String> contract = new HashMap<String, String>();
		contract.put(DatabaseAdapter.CNTR_NAME, "Signed job");
		long rowId = db.putContract(contract);
		Intent witness = new Intent(RuntimeEnvironment.getApplication(), SignatureScr.class)
				.putExtra("rowId", rowId).putExtra("signature mode", 1);

		SignatureScr scr = sign(witness);
		assertEquals(Activity.RESULT_OK, shadowOf(scr).getResultCode());
		assertTrue(scr.isFinishing());
		// checkContractSign gives one flag per role: index 0 is the client and index 1 the
		// witness, as the two passes show.
		assertArrayEquals(new boolean[] { false, true }, db.checkContractSign(rowId));
		assertNotNull(db.fetchWitnessSign(rowId));

		// The copied intent keeps the same rowId and changes only the mode, so the client
		// signature goes on the same contract and the witness flag stays true.
		sign(new Intent(witness).putExtra("signature mode", 0));
		assertArrayEquals(new boolean[] { true, true }, db.checkContractSign(rowId));
		assertNotNull(db.fetchClientSign(rowId));
	}

	@Test
	public void contractorSignatureIsSavedWithoutAContract() {
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		// Built without an intent, so there is no rowId, and the save is read back through
		// fetchPhSignature instead of a contract.
		SignatureScr scr = Robolectric.buildActivity(SignatureScr.class).setup().get();
		// Saving right after a clear still ends with RESULT_OK.
		shadowOf(scr).clickMenuItem(R.id.sign_clear);
		shadowOf(scr).clickMenuItem(R.id.sign_save);
		assertEquals(Activity.RESULT_OK, shadowOf(scr).getResultCode());
		assertNotNull(db.fetchPhSignature());
	}
}
