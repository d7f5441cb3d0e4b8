/*
 * Robolectric tests that press MainActivity's buttons and fields and check the SMS text each
 * sends, what is stored and the visible feedback. Each test starts the screen through
 * MainActivityTest.startMain, which first writes login, USSD code and unit type to default
 * preferences. press then reads the last message from the shadow SmsManager. The shadow keeps only
 * the last message, so a refused input shows up as the previous text being returned again, and
 * several assertions rely on that.
 */
package com.example.testtabsproject;

import static com.example.testtabsproject.MainActivityTest.background;
import static com.example.testtabsproject.MainActivityTest.chooseTab;
import static com.example.testtabsproject.MainActivityTest.startMain;
import static com.example.testtabsproject.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommandsTest {

	/**
	 * These are the default preferences the activity writes to, read back to check what a command
	 * stored.
	 */
	private final SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** Presses the view and returns the text of the last SMS sent, checking it went to the unit. */
	private static String press(MainActivity a, int id) {
		a.findViewById(id).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// Null when nothing has been sent since the test started. Otherwise the destination must
		// be the number startMain stored as login, with a leading plus.
		if (sms == null) {
			return null;
		}
		assertEquals("+79001234567", sms.getDestinationAddress());
		return sms.getText();
	}

	/**
	 * Sets the field before the click so the button's handler reads the new value, then returns
	 * whatever press finds.
	 */
	private static String typeAndPress(MainActivity a, int field, String value, int button) {
		((EditText) a.findViewById(field)).setText(value);
		return press(a, button);
	}

	@Test
	public void controlCommandsAreSent() {
		MainActivity a = startMain("false");

		assertEquals("O1", press(a, R.id.ohrOn_button));
		assertEquals(R.drawable.button_orange, background(a, R.id.ohrOn_button));
		assertEquals("V11T15", typeAndPress(a, R.id.editText_exit_1, "15", R.id.exit_1_FOR_button));
		assertEquals("15", prefs.getString("exit_1", null));
		assertEquals("b*100#", press(a, R.id.balanceLinear));

		// An empty siren field sends nothing, so the last SMS is still the balance request and
		// only the empty-field toast appears.
		assertEquals("b*100#", typeAndPress(a, R.id.editText_sirena_1, "", R.id.sirena_1_FOR_button));
		assertEquals("Поле пустое", ShadowToast.getTextOfLatestToast());
		assertEquals("VS1T5", typeAndPress(a, R.id.editText_sirena_1, "5", R.id.sirena_1_FOR_button));
		assertEquals("5", prefs.getString("sirena_1", null));
		// the timed value is not the siren's on/off state: refreshing the tab keeps the pressed button
		chooseTab(a, 1);
		chooseTab(a, 0);
		assertEquals(R.drawable.button_orange, background(a, R.id.sirena_1_FOR_button));

		// The settings entry sends no SMS and only starts the login screen.
		a.findViewById(R.id.settingsLinear).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void temperatureValuesAreCheckedBeforeSending() {
		MainActivity a = startMain("false");
		// Index 1 is the temperature page.
		chooseTab(a, 1);

		// A bare 5 gets a plus added, so the command is T1+5.
		assertEquals("T1+5", typeAndPress(a, R.id.editText_temper_1, "5", R.id.temper_1_FOR_button));
		// A leading plus with zeros is accepted and trimmed: +007 goes out as T5+7 and is stored
		// as +7.
		assertEquals("T5+7", typeAndPress(a, R.id.editText_temper_5, "+007", R.id.temper_5_FOR_button));
		assertEquals("+7", prefs.getString("temper5", null));
		// Sensor 3's value goes out without a sign: 25 becomes T325.
		assertEquals("T325", typeAndPress(a, R.id.editText_temper_3, "25", R.id.temper_3_FOR_button));
		// Each refused value leaves T325 as the last sent text. The toast is reset first so the
		// check sees this press's toast, not one left from an earlier press.
		for (String refused : new String[] { "+0", "05", "-5", "ab" }) {
			ShadowToast.reset();
			assertEquals(refused, "T325", typeAndPress(a, R.id.editText_temper_4, refused, R.id.temper_4_FOR_button));
			assertEquals("Не корректно введено значение", ShadowToast.getTextOfLatestToast());
		}
		assertEquals("T?", press(a, R.id.status_temeparure_Linear));
	}

	@Test
	public void photoCommandOnPhotoUnit() {
		// true marks a photo unit, which adds a page, so index 2 is the photo page.
		MainActivity a = startMain("true");
		chooseTab(a, 2);

		assertEquals("F1", press(a, R.id.getPhoto_1));
		assertEquals("K1", press(a, R.id.record_video_start));
	}

	@Test
	public void renameIsStoredAndShown() {
		MainActivity a = startMain("false");

		a.findViewById(R.id.editor_exit_2).performClick();
		// The rename dialog's view is an EditText, and its positive button stores the text.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Свет");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog click posted before the stored title and label are checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Свет", prefs.getString("exit_2_title", null));
		assertEquals("Свет", text(a, R.id.exit_2_textView));
	}

	@Test
	public void sectionIsHiddenAndShownAgain() {
		MainActivity a = startMain("false");
		View section = a.findViewById(R.id.linear_exit_1);

		// The same button both hides and restores the section, so a second press undoes the first.
		a.findViewById(R.id.buttonHide_exit_1).performClick();
		assertEquals(View.GONE, section.getVisibility());
		a.findViewById(R.id.buttonHide_exit_1).performClick();
		assertEquals(View.VISIBLE, section.getVisibility());
	}
}
