package com.obberen.pcm.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README): starts the app the way Android does, inside Robolectric, and prints
 * what the home screen holds. The launcher activity is looked up in the manifest, shown, and after
 * its two seconds it hands over to the tab screen, whose tabs are then shown with their lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the contacts stand-in (stubs/) in place of the device's contacts provider
		AppTestSupport.registerContacts();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
		assertNotNull("no launcher activity in the manifest", launcher);
		launch.setClassName(app, launcher.activityInfo.name);

		Activity welcome = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		System.out.println("== " + welcome.getClass().getSimpleName() + " (launcher), "
				+ app.getString(R.string.app_name));

		// the welcome screen waits two seconds on its own thread, then starts the next screen
		long deadline = System.currentTimeMillis() + 10000;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			next = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull("the welcome screen started nothing", next);
		System.out.println("   after its 2 s: finished=" + welcome.isFinishing() + ", starts "
				+ next.getComponent().getShortClassName());
		assertEquals(AppTabsScr.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		Activity tabs = Robolectric.buildActivity(AppTabsScr.class, next).setup().get();
		TabHost host = ((AppTabsScr) tabs).getTabHost();
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(Shadow.extract(host), "tabSpecs");
		System.out.println("== AppTabsScr: " + specs.size() + " tabs");
		List<String> labels = new ArrayList<String>();
		List<Integer> counts = new ArrayList<Integer>();
		for (int i = 0; i < specs.size(); i++) {
			ShadowTabHost.ShadowTabSpec spec = Shadow.extract(specs.get(i));
			Intent content = spec.getContentAsIntent();
			labels.add(spec.getIndicatorLabel());
			System.out.println("-- tab " + (i + 1) + ": " + spec.getIndicatorLabel()
					+ (host.getCurrentTab() == i ? " (shown)" : "") + " -> "
					+ content.getComponent().getShortClassName());
			// Robolectric's tab host records the tab's intent without starting it: start it here
			Activity screen = Robolectric.buildActivity(
					Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class),
					content).setup().get();
			counts.add(printList((ListActivity) screen));
			Menu menu = shadowOf(screen).getOptionsMenu();
			if (menu != null && menu.size() > 0) {
				StringBuilder items = new StringBuilder("   menu:");
				for (int m = 0; m < menu.size(); m++) {
					items.append(m == 0 ? " " : " | ").append(menu.getItem(m).getTitle());
				}
				System.out.println(items);
			}
		}
		assertEquals(2, specs.size());
		assertEquals(app.getString(R.string.main_title), labels.get(0));
		assertEquals(app.getString(R.string.saved_title), labels.get(1));
		assertEquals("default templates listed", 3, (int) counts.get(0));
		assertEquals("no saved contracts yet", 0, (int) counts.get(1));
	}

	/** Prints the rows a list screen shows (or its empty text) and returns their number. */
	private static int printList(ListActivity screen) {
		ListAdapter list = screen.getListAdapter();
		if (list.getCount() == 0) {
			System.out.println("   (" + ((TextView) screen.findViewById(android.R.id.empty)).getText() + ")");
		}
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getView(i, null, screen.getListView());
			System.out.println("   " + ((TextView) row.findViewById(R.id.tv_listitem_text)).getText());
		}
		return list.getCount();
	}
}
