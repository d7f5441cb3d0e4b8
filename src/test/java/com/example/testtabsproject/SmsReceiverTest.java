/*
 * Robolectric tests for the incoming-SMS path. They build a raw SMS-DELIVER PDU by hand, broadcast
 * it as SMS_RECEIVED, and check how the receiver parses a report from the unit into preferences
 * and the status page. Messages are handled only when they come from the stored login number.
 * After the main screen has been left with Back, a report also raises a notification and a sound,
 * and opening the screen again clears them.
 */
package com.example.testtabsproject;

import static com.example.testtabsproject.MainActivityTest.chooseTab;
import static com.example.testtabsproject.MainActivityTest.startMain;
import static com.example.testtabsproject.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.TabHost;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

	/**
	 * One report body from which the first test expects input, output, siren, relay, temperature
	 * and power keys to be filled.
	 */
	private static final String REPORT = "Охрана ВклВХ-10000000ВЫХ-0100001Реле ВКЛT1=+23Пит ОК";

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/** An SMS-DELIVER PDU in UCS2 from the given number, stamped 15.12.2026 12:34. */
	private static byte[] pdu(String from, String body) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// Digits are packed two per byte, and an odd digit count gets F as padding. from includes
		// the plus, so an even length means an odd number of digits: a plus and eleven digits has
		// length 12 and gets the F.
		String digits = from.substring(1) + (from.length() % 2 == 0 ? "F" : "");
		o.write(0); // no service centre
		o.write(0x04); // SMS-DELIVER
		// The address length counts digits, not bytes, so the plus is left out.
		o.write(from.length() - 1);
		o.write(0x91); // international number
		for (int i = 0; i < digits.length(); i += 2) {
			// Writes the second digit of each pair in the high nibble, so the pair 12 becomes
			// 0x21.
			o.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		o.write(0); // protocol
		o.write(0x08); // UCS2
		byte[] stamp = { 0x62, 0x21, 0x51, 0x21, 0x43, 0x00, 0x00 };
		o.write(stamp, 0, stamp.length);
		// UCS2 is written as big-endian UTF-16, and the length byte that follows counts bytes:
		// each Cyrillic or Latin character takes two.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		o.write(text.length);
		o.write(text, 0, text.length);
		return o.toByteArray();
	}

	private void receive(String from, String body) {
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu(from, body) }).putExtra("format", "3gpp"));
		// The broadcast is only queued, so idling the main looper runs the receiver and any UI
		// update it posts before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reportIsStoredAndShownOnStatusTab() {
		MainActivity a = startMain("false");
		chooseTab(a, 2);

		receive("+79001234567", REPORT);

		assertEquals("Включен", prefs.getString("enter_1_value", null));
		assertEquals("Выключен", prefs.getString("enter_2_value", null));
		assertEquals("Включен", prefs.getString("exit_2_value", null));
		assertEquals("Включен", prefs.getString("sirena_1_Status", null));
		assertEquals("Включен", prefs.getString("rele_1_Status", null));
		assertEquals("+23", prefs.getString("temper_1_value", null));
		assertEquals("15.12.2026  12:34", prefs.getString("time_status_all", null));
		assertEquals(REPORT, prefs.getString("smsBox", null));
		// Tag 3 is current although only three tabs exist, so tab tags are not the same as tab
		// indexes.
		assertEquals("3", ((TabHost) a.findViewById(R.id.tabhost)).getCurrentTabTag());
		assertEquals("Включен", text(a, R.id.ohranaStatus));
		assertEquals("Выключен", text(a, R.id.exit_1_Status));
		assertEquals("+23", text(a, R.id.temper_1_Status_ALL));
		assertEquals("Питание от сети", text(a, R.id.pitanieStatus));

		// A temperature-only message fills sensors one by one: +21 and -5 go to sensors 1 and 2,
		// and the T=+40 part becomes sensor 3 with the danger text in front. Its time is stored
		// under time_status instead of time_status_all.
		receive("+79001234567", "T: +21 -5 Дом: T=+40");
		assertEquals("+21", prefs.getString("temper_1_value", null));
		assertEquals("-5", prefs.getString("temper_2_value", null));
		assertEquals(a.getString(R.string.danger_temper) + " +40", prefs.getString("temper_3_value", null));
		assertEquals("15.12.2026  12:34", prefs.getString("time_status", null));
	}

	@Test
	public void reportFromStrangerChangesNothing() {
		// Only login is seeded and no activity is started, so the receiver runs on its own and
		// must ignore another sender.
		prefs.edit().putString("login", "79001234567").commit();

		receive("+79990000000", REPORT);

		assertFalse(prefs.contains("smsBox"));
		assertFalse(prefs.contains("ohranaStatus"));
	}

	@Test
	public void reportAfterBackButtonAlertsUntilScreenOpens() {
		MainActivity a = startMain("false");
		// Back sets isNotAlive, which sends the next report down the alert path.
		a.onBackPressed();
		assertTrue(prefs.getBoolean("isNotAlive", false));
		Uri tone = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.phone);
		// Registers duration info for the raw tone so the shadow MediaPlayer can prepare and play
		// it. The create listener captures the player the receiver makes.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(800, 0));
		final MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);

		receive("+79001234567", REPORT);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1234);
		assertEquals(app.getString(R.string.notifMessage), shadowOf(n).getContentTitle());
		assertTrue(player[0].isPlaying());

		// Building a new MainActivity clears the notification with id 1234 and cancels the
		// vibration.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(shadowOf(nm).getNotification(1234));
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isCancelled());
	}
}
