package com.obberen.pcm.lite;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class CmProApplicationTest {

	/** The free version's PDF count must survive a restart of the process, or the limit resets. */
	@Test
	public void contractCounterIsKeptAcrossRestarts() {
		CmProApplication app = (CmProApplication) RuntimeEnvironment.getApplication();
		app.incrementContractCounter();
		app.incrementContractCounter();

		CmProApplication restarted = new CmProApplication();
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
				ClassParameter.from(Context.class, app.getBaseContext()));
		assertEquals(2, restarted.getContractCounter());
	}
}
