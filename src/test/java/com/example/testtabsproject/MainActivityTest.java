/*
 * Robolectric tests for MainActivity's tabs and pager, plus static helpers that the other test
 * classes import. startMain seeds the default preferences with login, USSD code, unit type and any
 * extra pairs, then builds the activity, so every page reads those values when it is created.
 * chooseTab switches the TabHost and idles the main looper, so the paired ViewPager move and the
 * page refresh finish before assertions run.
 */
package com.example.testtabsproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * keysAndValues must be key, value pairs. An odd count throws ArrayIndexOutOfBoundsException
	 * when the loop reaches the last key.
	 */
	static MainActivity startMain(String is3GMMS, String... keysAndValues) {
		android.content.SharedPreferences.Editor ed = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("login", "79001234567").putString("USSD", "100").putString("is_3GMMS", is3GMMS);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			ed.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		// commit writes synchronously, so the values are in place before the activity is built.
		ed.commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void chooseTab(MainActivity a, int index) {
		((TabHost) a.findViewById(R.id.tabhost)).setCurrentTab(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the drawable resource id the background was created from, so it can be compared with
	 * R.drawable ids.
	 */
	static int background(MainActivity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsAndPagesShowStoredValues() {
		MainActivity a = startMain("false", "exit_1_title", "Ворота", "ohranaStatus", "Включен",
				"temper_1_value", "+23", "exit1", new String("on"));
		TabHost tabs = (TabHost) a.findViewById(R.id.tabhost);
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);

		assertEquals(3, tabs.getTabWidget().getTabCount());
		assertEquals(3, pager.getAdapter().getCount());
		// The first tab's indicator carries the custom background and white title text.
		View indicator = tabs.getTabWidget().getChildTabViewAt(0);
		assertEquals(R.drawable.tab_bcg, shadowOf(indicator.getBackground()).getCreatedFromResId());
		assertEquals(Color.WHITE, ((TextView) indicator.findViewById(android.R.id.title)).getCurrentTextColor());
		// the control page restores its titles when it is created
		assertEquals("Ворота", text(a, R.id.exit_1_textView));

		// Without a photo unit there are three pages, so index 2 is the status page.
		chooseTab(a, 2);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("Ворота", text(a, R.id.exit_1_statusMain));
		assertEquals("Включен", text(a, R.id.ohranaStatus));
		// A key that was never stored shows the not-checked placeholder.
		assertEquals("Не проверено", text(a, R.id.pitanieStatus));

		chooseTab(a, 1);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("+23", text(a, R.id.temper_1_Status));
		assertEquals("Не проверено", text(a, R.id.temper_2_Status));
		// The temperature field starts prefilled with a plus sign.
		assertEquals("+", text(a, R.id.editText_temper_1));

		PreferenceManager.getDefaultSharedPreferences(a).edit().putString("setting_3g_mms", new String("mts")).commit();
		// Moving the pager alone, without the TabHost, still selects tab 0, so the two stay in
		// step in both directions.
		pager.setCurrentItem(0, false);
		assertEquals("0", tabs.getCurrentTabTag());
		// the control tab's refresh compares stored states by value, as when they are read back from storage
		assertEquals(R.drawable.button_green, background(a, R.id.exit_1_On_button));
		assertEquals(R.drawable.button_green, background(a, R.id.setting_mts));
	}

	@Test
	public void photoUnitAddsPhotoTabBeforeStatus() {
		// With a photo unit the status page moves to index 3. The lookup at index 2 finds the
		// placeholder, and the stored state appears only at index 3.
		MainActivity a = startMain("true", "ohranaStatus", "Выключен");
		TabHost tabs = (TabHost) a.findViewById(R.id.tabhost);

		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertEquals(4, ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getCount());
		chooseTab(a, 2);
		assertEquals("2", tabs.getCurrentTabTag());
		assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("Не проверено", text(a, R.id.ohranaStatus));
		chooseTab(a, 3);
		assertEquals("Выключен", text(a, R.id.ohranaStatus));
	}
}
