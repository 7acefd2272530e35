package com.obberen.pcm.lite;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The application object. It keeps the number of contracts turned into PDFs, which the free
 * version limits (PreviewScr and SettingsScr check it), in preferences so that the count survives
 * a restart of the process.
 */
public class CmProApplication extends Application {

	private static final String PREFS = "CmProApplication";
	private static final String COUNTER = "contract counter";

	/**
	 * Set to true by PreviewScr when a signature was saved, so the contract is saved again.
	 */
	public boolean saveContract = false;

	public int getContractCounter() {
		return getSharedPreferences(PREFS, MODE_PRIVATE).getInt(COUNTER, 0);
	}

	public void incrementContractCounter() {
		SharedPreferences pref = getSharedPreferences(PREFS, MODE_PRIVATE);
		pref.edit().putInt(COUNTER, pref.getInt(COUNTER, 0) + 1).commit();
	}
}
