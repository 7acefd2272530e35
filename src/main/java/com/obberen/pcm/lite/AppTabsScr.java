package com.obberen.pcm.lite;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Home screen opened by WelcomeScr: one tab with the templates (MainScr) and one with the saved
 * contracts (SavedScr).
 */
public class AppTabsScr extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs);

		Resources res = getResources();
		TabHost tabHost = getTabHost();

		tabHost.addTab(tabHost.newTabSpec("templates")
				.setIndicator(res.getString(R.string.main_title), res.getDrawable(R.drawable.tab_templ))
				.setContent(new Intent(this, MainScr.class)));
		tabHost.addTab(tabHost.newTabSpec("saved")
				.setIndicator(res.getString(R.string.saved_title), res.getDrawable(R.drawable.tab_save))
				.setContent(new Intent(this, SavedScr.class)));

		tabHost.setCurrentTab(0);
	}
}
