/*
 * Robolectric tests of the login screen. They fill in the phone number and balance code, pick a
 * unit type, press Enter, and check which toast appears, what reaches the default preferences and
 * whether MainActivity starts. Preferences are written only when every field passes, so the
 * refusal tests check that no login key exists. The last test seeds preferences first, then checks
 * that the screen restores them with the plus shown again and clears a pending notification and
 * vibration.
 */
package com.example.testtabsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private final SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** Fills the login screen, presses Enter and returns the screen. radio: 1, 2 or 0 for none. */
	private LoginActivity enter(String login, String code, int radio) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.editText_login)).setText(login);
		((EditText) a.findViewById(R.id.editText_ussd)).setText(code);
		// 0 leaves both radio buttons unchecked, which lets a test reach the missing unit-type
		// check.
		if (radio > 0) {
			((RadioButton) a.findViewById(radio == 1 ? R.id.radioButton_1 : R.id.radioButton_2)).setChecked(true);
		}
		a.findViewById(R.id.button_enter).performClick();
		return a;
	}

	@Test
	public void goodInputIsSavedAndOpensMainScreen() {
		// The login loses its leading plus and the code its star and hash, so *100# is stored as
		// 100. Radio 2 stores is_3GMMS as false.
		LoginActivity a = enter("+79001234567", "*100#", 2);

		assertEquals("79001234567", prefs.getString("login", null));
		assertEquals("100", prefs.getString("USSD", null));
		assertEquals("false", prefs.getString("is_3GMMS", null));
		// The password is written as an empty string, not left absent.
		assertEquals("", prefs.getString("password", null));
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void emptyFieldShowsToastAndSavesNothing() {
		LoginActivity a = enter("", "*100#", 1);

		assertEquals(a.getString(R.string.toast_empty_login), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("login"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void eachRuleRefusesItsMistake() {
		// Each row holds login, code, radio choice and the name of the expected toast string.
		// Letters or too few digits in the number are refused, and so is a reversed or too short
		// code. A digits-only code such as 100 passes, which lets the last row reach the unit-type
		// check.
		String[][] cases = {
				{ "+7900a", "100", "1", "toast_enter_phone_from_plus" },
				{ "79", "100", "1", "toast_enter_phone_from_plus" },
				{ "79001234567", "#100*", "1", "toast_enter_code_balance" },
				{ "79001234567", "10", "1", "toast_enter_code_balance" },
				{ "79001234567", "100", "0", "error_empty_gsm_mms" } };
		for (String[] c : cases) {
			LoginActivity a = enter(c[0], c[1], Integer.parseInt(c[2]));
			// Resolves the string name to a resource id at run time, so the table can hold names
			// instead of ids.
			int id = a.getResources().getIdentifier(c[3], "string", a.getPackageName());
			assertEquals(c[0] + " " + c[1], a.getString(id), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(a).getNextStartedActivity());
		}
		// Checked once after the loop, so no row saved a login, not even the last one.
		assertFalse(prefs.contains("login"));
	}

	@Test
	public void openingShowsStoredValues() {
		// With empty preferences the login field starts blank.
		LoginActivity fresh = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("", ((EditText) fresh.findViewById(R.id.editText_login)).getText().toString());

		prefs.edit().putString("login", "79001234567").putString("USSD", "100")
				.putString("is_3GMMS", "true").commit();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posts a notification with id 1234 so the test can see that opening the screen cancels
		// it.
		nm.notify(1234, new Notification());
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();

		assertNull(shadowOf(nm).getNotification(1234));
		assertTrue(shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isCancelled());

		assertEquals("+79001234567", ((EditText) a.findViewById(R.id.editText_login)).getText().toString());
		assertEquals("100", ((EditText) a.findViewById(R.id.editText_ussd)).getText().toString());
		// is_3GMMS true selects the first radio button.
		assertTrue(((RadioButton) a.findViewById(R.id.radioButton_1)).isChecked());
		// The action bar's title flag is cleared, so no title is drawn.
		assertEquals(0, a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
	}
}
