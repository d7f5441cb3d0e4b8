/*
 * Handles incoming SMS broadcasts. It keeps only messages whose sender matches the saved "login"
 * number, and if the "isNotAlive" preference is set it also shows a notification with sound.
 * messageReader scans the body for several independent markers, so one message can update several
 * groups of SharedPreferences keys. fillExitsOrEnters turns digit runs into per-channel states,
 * and getTimeStatus stamps the receive time. Every write goes through the shared editor `ed`,
 * which onReceive opens first and messageReader commits last, before "OfferToReadData" is
 * broadcast.
 */
package com.example.testtabsproject;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

	/**
	 * Both fields are reassigned on every onReceive and shared by the helper methods. Nothing put
	 * into `ed` is stored until the single commit at the end of messageReader.
	 */
	SharedPreferences sPref;
	SharedPreferences.Editor ed;

	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

	/**
	 * A fixed ID, so each new notification replaces the one still shown instead of stacking.
	 */
	private static final int MY_NOTIFICATION_ID = 1234;

	/**
	 * These strings serve two roles: some are markers searched for in the SMS body, and the rest
	 * are the display values written into preferences.
	 */
	private String nameOn = "Включен", nameOff = "Выключен", ohrana = "Охрана",
			ohranaOn = "Охрана Вкл", ohranaOff = "Охрана ВЫКЛ",
			vh = "ВХ-", vyh = "ВЫХ-",
			namePit = "Пит", nameTemper1 = "T1=", nameDanger = "Тревога",
			namePitUnControl = "Питание не контролируется", namePitOn = "Питание от сети",
			namePitOff = "Питание от аккумулятора";

	/**
	 * The character that marks a channel in alarm state within an input or output digit run.
	 */
	private Character nameT = 'T';

	SmsMessage[] messages;

	private long[] pattern = { 0, // Start immediately
			1000, // Vibrate
			1000, // Sleep
			1000, // Vibrate
			1000, // Sleep
			1000, // Vibrate
			1000 // Sleep
	};

	public SmsReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		sPref = PreferenceManager.getDefaultSharedPreferences(context);
		ed = sPref.edit();


		Bundle bundle = intent.getExtras();
		SmsMessage[] msgs = null;
		if (bundle != null) {
			// ---retrieve the SMS message received---
			Object[] pdusObj = (Object[]) bundle.get("pdus");
			// Each PDU becomes one SmsMessage, so a multipart SMS yields several messages.
			msgs = new SmsMessage[pdusObj.length];

			for (int i = 0; i < msgs.length; i++) {
				msgs[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
			}


			// Each part is filtered and parsed on its own, so markers split across parts are not
			// joined together.
			for (SmsMessage message : msgs) {
				String msg = message.getMessageBody();
				long when = message.getTimestampMillis();

				// The sender must equal the stored "login" value, either as stored or with a
				// leading '+'.
				if (message.getOriginatingAddress().equals(
						"+" + sPref.getString("login", ""))
						|| message.getOriginatingAddress().equals(
								sPref.getString("login", ""))) {

					Toast.makeText(context,
							"Смс прочтена Часовым! Номер = " + msg,
							Toast.LENGTH_LONG).show();

					// The notification and sound are produced only when "isNotAlive" is true;
					// parsing and the broadcast happen either way.
					if (sPref.getBoolean("isNotAlive", false)) {

						String strtitle = context
								.getString(R.string.notifMessage);

						Intent intentNotif = new Intent(context,
								MainActivity.class);
						intentNotif.putExtra("title", strtitle);
						intentNotif.putExtra("text", msg);

						// With request code 0 and FLAG_UPDATE_CURRENT, a pending intent that
						// already exists gets its extras replaced by this message's text.
						PendingIntent pIntent = PendingIntent.getActivity(
								context, 0, intentNotif,
								PendingIntent.FLAG_UPDATE_CURRENT);

						NotificationCompat.Builder builder = new NotificationCompat.Builder(
								context)
								.setSmallIcon(R.drawable.ic_launcher)
								.setContentTitle(
										context.getString(R.string.notifMessage))
								.setContentIntent(pIntent).setVibrate(pattern)
								.setOnlyAlertOnce(false).setAutoCancel(true);

						// Below Jelly Bean the sound is attached to the notification. On newer
						// versions a MediaPlayer plays it separately and releases itself when
						// playback completes.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							Uri alarmSound = Uri.parse("android.resource://"
									+ context.getPackageName() + "/"
									+ R.raw.phone);
							builder.setSound(alarmSound);
						}

						else {
							MediaPlayer mp = MediaPlayer
									.create(context,
											Uri.parse("android.resource://"
													+ context
															.getPackageName()
													+ "/" + R.raw.phone));
							mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								public void onCompletion(MediaPlayer player) {
									player.release();
								}
							});
							mp.start();

						}

						NotificationManager notificationmanager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						Notification n = builder.build();
						notificationmanager.notify(MY_NOTIFICATION_ID, n);

					}

					try {
						URLDecoder.decode(msg, "UTF-8");
					} catch (Exception e) {
					}

					// messageReader commits synchronously before returning, so receivers of
					// "OfferToReadData" read the updated preferences.
					messageReader(msg, context, when);
					context.sendBroadcast(new Intent("OfferToReadData")
							.putExtra("asdfadf", "sdsd"));

				}

			}

		}

	}

	private void messageReader(String textToRead, Context context, long dateToIn) {

		Log.e("im from - ", "messageReader");

		String sampleReport = "Охрана ВЫКЛВХ-00000000ВЫХ-100000Сирена ВЫКЛРеле ВЫКЛT1=+23Пит ВЫКЛ";
		
		Log.e(sampleReport, String.valueOf(sampleReport.length()));		 

		// `vh` is three characters long, so +3 skips it and the next 8 characters are the input
		// states. For "ВХ-00000000", enter_1 through enter_8 are all set to nameOff.
		if (textToRead.contains(vh)) {

			String valueString;

			try {

				valueString = textToRead.substring(
						textToRead.indexOf(vh) + 3,
						textToRead.indexOf(vh) + 11);

				fillExitsOrEnters(valueString, "enter_", "_value");

			} catch (Exception e) {
				// заносим неизвестные значения об входах
				for (int i = 1; i <= 8; i++) {

					// This is reached when fewer than 8 characters follow the marker (the
					// substring throws). All eight input keys are then cleared to "".
					ed.putString("enter_" + i + "_value", "");

				}
			}

			// With no `namePit` in the body, power is marked as not monitored. If `namePit` is
			// present but neither phrase matches, "power" keeps its old value.
			if (textToRead.contains(namePit)) {

				if (textToRead.contains("Пит ОК")){
					ed.putString("power", namePitOn);
				}

				if (textToRead.contains("Пит Выкл")){
					ed.putString("power", namePitOff);
				}
				
				
			} else {

				ed.putString("power", namePitUnControl);

			}

			getTimeStatus(dateToIn);

		}

		if (textToRead.contains(vyh)) {

			String valueString;

			try {

				// `vyh` is four characters long, so the 6 exit digits start at +4. For
				// "ВЫХ-100000", exit_1 becomes nameOn and exits 2–6 become nameOff.
				valueString = textToRead.substring(textToRead.indexOf(vyh) + 4,
						textToRead.indexOf(vyh) + 10);

				fillExitsOrEnters(valueString, "exit_", "_value");

				// The 7th character after the digits is the siren state. In the sample report it
				// is 'С', which is neither '1' nor '0', so "sirena_1_Status" is left unchanged.
				String valueStringSirena = textToRead.substring(textToRead
						.indexOf(vyh) + 10, textToRead.indexOf(vyh) + 11);

				// заносим состояние выходов ( реле, сирены ) 1 разряд

				Log.e("SIRENA IS " + valueStringSirena,
						"SIRENA IS " + valueStringSirena);

				if (valueStringSirena.contains("1")) {

					ed.putString("sirena_1_Status", nameOn);
				}

				if (valueStringSirena.contains("0")) {

					ed.putString("sirena_1_Status", nameOff);
				}

			} catch (Exception e) {

				// заносим неизвестные значения
				for (int i = 1; i <= 6; i++) {

					// This also runs when only the siren substring fails, in which case the exit
					// values already written are overwritten with "".
					ed.putString("exit_" + i + "_value", "");

				}
			}

			getTimeStatus(dateToIn);

		}

		// Охрана Вкл
		if (textToRead.contains(ohrana)) {

			// "ohranaStatus" changes only on one of the two exact phrases; any other text after
			// `ohrana` leaves it as it was.
			if (textToRead.contains(ohranaOn)) {

				ed.putString("ohranaStatus", nameOn);

			}

			if (textToRead.contains(ohranaOff)) {

				ed.putString("ohranaStatus", nameOff);

			}

			getTimeStatus(dateToIn);
		}
		
		//Реле ВЫКЛ
		if (textToRead.contains("Реле")) {

			
			if (textToRead.contains("Реле ВКЛ")) {

				ed.putString("rele_1_Status", nameOn);

			}

			if (textToRead.contains("Реле ВЫКЛ")) {

				ed.putString("rele_1_Status", nameOff);

			}

			getTimeStatus(dateToIn);
		}

		// T1=+23
		if (textToRead.contains(nameTemper1)) {

			String valueString = textToRead.substring(textToRead
					.indexOf("Т1=") + 3);

			// This matches '=' plus an optional sign and digits. group().substring(1) drops the
			// '=', so "=+23" is stored as "+23".
			String regex = "=[-+]?[0-9]*[.]?[0-9]*";
			Pattern temperPattern = Pattern.compile(regex);
			Matcher temperMatcher = temperPattern.matcher(valueString);

			while (temperMatcher.find()) {

				// Each match overwrites the key, so the last match in the text is what remains.
				ed.putString("temper_1_value",
						temperMatcher.group().substring(1)
				);
				System.out.println(temperMatcher.group()
						.substring(1) + " TEMPER is ");

			}

			getTimeStatus(dateToIn);

		}

		// The multi-sensor format is parsed only when the body has "T:" and no `vh` marker.
		if (textToRead.contains("T:") && !textToRead.contains(vh)) {

			System.out.println("test in ПРОВЕРКА УСЛОВИЯ ТЕРМОДАТЧИКА");
			
			String regex = "\\n\\w*";
			Pattern nameSensor = Pattern.compile(regex);
			Matcher nameSensorsFind = nameSensor.matcher(textToRead);
			
			while (nameSensorsFind.find()) {

			}
			
			int counterTempers = 1;
			
			// Each sign-led number in the whole body becomes one sensor value, numbered in order
			// of appearance: temper_1, temper_2, and so on.
			String regex2 = "[+-]\\d*";			
			Pattern valuesSensors = Pattern.compile(regex2);
			Matcher valuesSensorsFind = valuesSensors.matcher(textToRead);
			
			
			while (valuesSensorsFind.find()) {

				// A value that appears as ": T=<value>" (for example ": T=+45") is stored prefixed
				// with the danger_temper string.
				if (textToRead.contains(": T="+valuesSensorsFind.group())) {
					ed.putString("temper_" + counterTempers + "_value", context.getResources()
						.getString(R.string.danger_temper) + " " + valuesSensorsFind.group());
				}else {
					ed.putString("temper_" + counterTempers + "_value", valuesSensorsFind.group());
				}
				counterTempers++;
				
				Toast.makeText(	context,
						"Термодатчик значением - " + valuesSensorsFind.group(),
						Toast.LENGTH_SHORT)
						.show();

			}
			
			
			// This writes the same "dd.MM.yyyy  HH:mm" format as getTimeStatus, but to the
			// "time_status" key.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(dateToIn);
			Date time = calendar.getTime();
			SimpleDateFormat formatter1 = new SimpleDateFormat("dd.MM.yyyy");
			String date = formatter1.format(time);
			SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");
			String timePure = formatter2.format(time);
			
			ed.putString("time_status", date + "  " + timePure);
		}

		// The full body is always saved, even when no marker matched. The commit then writes every
		// pending value at once.
		ed.putString("smsBox", textToRead);
		ed.commit();

	}

	/**
	 * Stamps "time_status_all" with the SMS timestamp, formatted as "dd.MM.yyyy  HH:mm" with two
	 * spaces.
	 */
	private void getTimeStatus(long dateToIn) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dateToIn);
		Date time = calendar.getTime();
		SimpleDateFormat formatter1 = new SimpleDateFormat("dd.MM.yyyy");
		String date = formatter1.format(time);
		SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");
		String timePure = formatter2.format(time);

		ed.putString("time_status_all", date + "  " + timePure);

	}

	// each character: '0' = off, '1' = on, 'T' = alarm, anything else = unknown
	private void fillExitsOrEnters(String s,
			String nameStringToRecordLeft, String nameStringToRecordRight) {

		try {

			// The key index is 1-based and follows the character position. "0T1x" gives nameOff,
			// nameDanger, nameOn and "" for keys 1 to 4. Keys beyond the string's length are not
			// touched.
			for (int i = 1; i <= s.length(); i++) {

				if (s.charAt(i - 1) == '0' || s.charAt(i - 1) == '1'
						|| s.charAt(i - 1) == nameT) {

					if (s.charAt(i - 1) == '0') {
						ed.putString(nameStringToRecordLeft
								+ i + nameStringToRecordRight,
								nameOff);
					}

					if (s.charAt(i - 1) == '1') {
						ed.putString(nameStringToRecordLeft
								+ i + nameStringToRecordRight,
								nameOn);
					}

					if (s.charAt(i - 1) == nameT) {
						ed.putString(nameStringToRecordLeft
								+ i + nameStringToRecordRight,
								nameDanger);
					}

				} else {
					ed.putString(nameStringToRecordLeft + i
							+ nameStringToRecordRight, "");
				}

			}

		} catch (NumberFormatException e) {

			// заносим неизвестные значения об входах
			for (int i = 1; i <= s.length(); i++) {
				ed.putString(nameStringToRecordLeft + i
						+ nameStringToRecordRight, "");
			}

		}

	}

}
