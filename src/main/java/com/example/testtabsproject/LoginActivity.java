/*
 * Collects a login phone number and a USSD code, checks them, and then saves them to the default
 * shared preferences and opens MainActivity. onCreate sets up the action bar and clears vibration
 * and notification 1234. It then refills the fields and radio buttons from the stored keys
 * "login", "USSD" and "is_3GMMS", and wires the Enter button. The click handler tracks each check
 * in a boolean flag. It writes the preferences and starts MainActivity only when the login and
 * code pass and one radio button is checked.
 */
package com.example.testtabsproject;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

public class LoginActivity extends ActionBarActivity {
	private SharedPreferences sPref;
	private RadioButton radioButton_1;
	private RadioButton radioButton_2;
	private SharedPreferences.Editor ed;
	private int NOTIFICATION_ID = 1234;
	private static final String SENT = "SENT_SMS_ACTION";
	private static final String DELIVERED = "DELIVERED_SMS_ACTION";
	private static final String ISNULL = "Entered, not all data";

	private EditText editTextLogin;
	private EditText editTextUssd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		ActionBar actionBar = getSupportActionBar();
		// Before Jelly Bean the header image is decoded into a BitmapDrawable; newer versions load
		// the drawable resource directly.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			BitmapDrawable background = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.header_main_image));
			actionBar.setBackgroundDrawable(background);
		} else {
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_main_image));
		}

		// Opening this screen stops any running vibration and removes the notification posted
		// under NOTIFICATION_ID.
		Vibrator mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		mVibrator.cancel();
		NotificationManager noteManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		noteManager.cancel(NOTIFICATION_ID);

		actionBar.setIcon(null);
		actionBar.setLogo(null);
		actionBar.setTitle(null);
		actionBar.setCustomView(null);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		
		sPref = PreferenceManager.getDefaultSharedPreferences(this);
		ed = sPref.edit();

		editTextLogin = (EditText) findViewById(R.id.editText_login);
		editTextUssd = (EditText) findViewById(R.id.editText_ussd);

		// The stored login is saved without its plus sign, so one is put back for display. If
		// nothing is stored the text is just "+" (length 1), and it is replaced by the empty
		// stored value so the field starts blank. Example: stored "79001234567" shows
		// "+79001234567".
		editTextLogin.setText("+" + sPref.getString("login", ""));
		if (editTextLogin.getText().length() == 1){
			editTextLogin.setText(sPref.getString("login", ""));
		}

		editTextUssd.setText(sPref.getString("USSD", ""));

		radioButton_1 = (RadioButton) findViewById(R.id.radioButton_1);
		radioButton_2 = (RadioButton) findViewById(R.id.radioButton_2);
		// The choice is stored as the strings "true" or "false". Any other value, including the
		// empty default on first run, leaves both radio buttons unchecked.
		String is3GMMS = sPref.getString("is_3GMMS", "");

		if (is3GMMS.equals("true")) {
			radioButton_1.setChecked(true);
		} else if (is3GMMS.equals("false")) {
			radioButton_2.setChecked(true);
		}
		Log.e("ADASDASDS", sPref.getString("is_3GMMS", "fufuf"));

		Button buttonEnter = (Button) findViewById(R.id.button_enter);
		buttonEnter.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				boolean isFirst = false;
				boolean isSecond = false;
				boolean isThird = false;
				boolean isFour = false;
				String textFinalLogin = "";
				String textFinalPassword = "";
				String textFinalCode = "";
				String regexStr = "^[0-9]*$";

				// Both fields must be non-empty; otherwise only the empty-login toast is shown and
				// every flag stays false.
				if (!(editTextLogin.getText().length() == 0)
						&& !(editTextUssd.getText().length() == 0)) {

					// The login needs more than two characters. With a leading "+", the rest must
					// be digits, and only the part after the plus is kept: "+7900" saves "7900".
					// Without a plus, the whole text must be digits and is saved unchanged. The
					// regex is tested on trimmed text, but the saved value is not trimmed.
					if (editTextLogin.getText().length() > 2) {
						String charPlus = Character.toString(editTextLogin.getText()
								.charAt(0));

						if (charPlus.equals("+")) {
							textFinalLogin = editTextLogin.getText().toString()
									.substring(1);

							Log.e("number is = ", textFinalLogin);

							if (!textFinalLogin.trim().matches(regexStr)) {
								isFirst = false;
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(
												R.string.toast_enter_phone_from_plus),
										Toast.LENGTH_SHORT).show();
							} else {
								isFirst = true;
							}
						} else {
							if (!editTextLogin.getText().toString().trim()
									.matches(regexStr)) {
								isFirst = false;
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(
												R.string.toast_enter_phone_from_plus),
										Toast.LENGTH_SHORT).show();
							} else {
								textFinalLogin = editTextLogin.getText().toString();
								isFirst = true;
							}
						}
					} else {
						isFirst = false;
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.toast_enter_phone_from_plus),
								Toast.LENGTH_SHORT).show();
					}

					// isSecond is set true whenever both fields are non-empty, so the final check
					// depends on isFirst and isThird.
					isSecond = true;

					// A code longer than two characters that starts with "*" and ends with "#"
					// keeps only its inner part: "*100#" saves "100". The inner part is not
					// matched against the digit regex. Otherwise the whole code must be digits
					// ("100" saves "100"), so "*100" fails with a toast.
					if (editTextUssd.getText().length() > 2) {
						String sneshinka = Character.toString(editTextUssd
								.getText().charAt(0));
						String reshetka = Character.toString(editTextUssd.getText()
								.charAt(editTextUssd.getText().length() - 1));

						if (sneshinka.equals("*") && reshetka.equals("#")) {
							textFinalCode = editTextUssd
									.getText()
									.toString()
									.substring(1,
											editTextUssd.getText().length() - 1);
							isThird = true;
						} else {
							if (editTextUssd.getText().toString().trim()
									.matches(regexStr)) {
								textFinalCode = editTextUssd.getText().toString();
								isThird = true;
							} else {
								isThird = false;
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(
												R.string.toast_enter_code_balance),
										Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						isThird = false;
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.toast_enter_code_balance),
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.toast_empty_login),
							Toast.LENGTH_SHORT).show();
				}

				if (isFirst && isSecond && isThird) {

					// At least one radio button must be checked before anything is saved;
					// otherwise the GSM/MMS error toast is shown.
					if (radioButton_1.isChecked() || radioButton_2.isChecked()) {
						isFour = true;
					}

					if (isFour) {
						if (radioButton_1.isChecked()) {
							ed.putString("is_3GMMS", "true");
						} else {
							ed.putString("is_3GMMS", "false");
						}
						// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
						// MainActivity in the task. The preference edits are applied by the single
						// commit below. The password key is written as the empty string assigned
						// at the top of the handler.
						Intent i = new Intent(LoginActivity.this,
								MainActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						ed.putString("login", textFinalLogin);
						ed.putString("password", textFinalPassword);
						ed.putString("USSD", textFinalCode);

						ed.commit();
					} else {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.error_empty_gsm_mms),
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
	}

	protected void onStop() {
		super.onStop();
	};

	/**
	 * Returning false means no options menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is reported as handled without any further action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
