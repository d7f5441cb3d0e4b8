/*
 * Runs a tabbed remote-control screen that turns button presses into short SMS commands, sent to
 * the number stored under "login", and redraws each tab from values kept in the default
 * SharedPreferences. The TabHost and the ViewPager are built from the same "is_3GMMS" flag, so tab
 * index and page index match, and each widget's listener moves the other one. A click handler
 * fills the fields code, keyToPreferences and valueToPreferences, then calls sendSMS, which sends
 * code and stores the key/value pair. The refresh methods read preference keys and find views by
 * resource names built at runtime. They run when a tab is selected, or when a DATA_UPDATED
 * broadcast arrives while the activity is resumed.
 */
package com.example.testtabsproject;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listeners so that selecting a tab moves the pager and swiping the pager selects
 * the matching tab. It also serves as the onClick target for the layout's buttons (onClickHide,
 * onClickControl, getPhoto and the edit* dialogs).
 */
public class MainActivity extends FragmentActivity implements
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	private TabHost mTabHost;
	private ViewPager mViewPager;
	MyPageAdapter pageAdapter;
	/**
	 * Id of the notification that onCreate cancels, so opening the screen clears that
	 * notification.
	 */
	private int NOTIFICATION_ID=1234;
	/**
	 * Several methods reassign sPref and ed from the default preferences, so both always point at
	 * the same store; ed's writes only persist on the commit calls made in sendSMS, the dialog
	 * callbacks and onBackPressed.
	 */
	SharedPreferences sPref;
	SharedPreferences.Editor ed;

	/**
	 * Read once in onCreate; sendSMS prefixes "+" to it and uses it as the destination number.
	 */
	String loginText;
	String passwordText;
	/**
	 * SMS body built by the most recent click handler and read by sendSMS; it is a field, so it
	 * keeps its value between commands.
	 */
	String code;
	/**
	 * The edit* methods set this, and their dialog OK callbacks read it only when OK is pressed.
	 * The callback therefore uses whatever value the field holds at that moment, not a copied
	 * value.
	 */
	private int numberOfTitle = 0;
	/**
	 * sendSMS writes the pair keyToPreferences -> valueToPreferences after every send.
	 * onClickControl resets both to "empty" first, so commands with no entered value store "empty"
	 * under the key "empty".
	 */
	private String keyToPreferences = "empty";
	private String valueToPreferences = "empty";
	/**
	 * Intent action that dataReceiver listens for; a broadcast with this action makes the visible
	 * tab re-read its preferences.
	 */
	public static final String DATA_UPDATED = "OfferToReadData";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, 0 );
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		
		// Must run before the styling loop below, which walks the tab widget's children;
		// initialiseTabHost also assigns mTabHost itself.
		mTabHost = this.initialiseTabHost();
		Vibrator mVibrator;
		// Stops any running vibration and removes the notification with NOTIFICATION_ID, so
		// opening the screen silences an alert that is still active.
		mVibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		mVibrator.cancel();
		NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(NOTIFICATION_ID);
		sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		ed = sPref.edit();
		Log.e("QQ EXIT1 = ", sPref.getString("exit1", "nihera"));
		// The stored login doubles as the phone number that every command SMS goes to.
		loginText = sPref.getString("login", "");
		passwordText = sPref.getString("password", "");
		
		// Цикл для вставки единообратзного внешнего вида
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			// Each tab indicator gets the tab_bcg background, and its android.R.id.title TextView
			// is set to white.
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.tab_bcg); // change the
																// background
																// color here
			tv.setTextColor(Color.WHITE);
		}
		// Built with the same "is_3GMMS" condition as the tabs, so page N is always the page for
		// tab N.
		List<Fragment> fragments = getFragments();
		pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);

		mViewPager.setAdapter(pageAdapter);
		mViewPager.setOnPageChangeListener(this);
		
	}

	/**
	 * While the screen is shown, each report that SmsReceiver stores refreshes the tab in view.
	 */
	private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
		// Reuses onTabChanged with the current tag, which re-selects the current page and runs
		// that tab's refresh method.
		@Override
		public void onReceive(Context context, Intent intent) {
			onTabChanged(mTabHost.getCurrentTabTag());
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and unregistered in onPause, so updates arrive only while the
		// activity is in the foreground; broadcasts sent while it is paused are not received.
		registerReceiver(dataReceiver, new IntentFilter(DATA_UPDATED));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(dataReceiver);
	}

	/**
	 * Adds a tab whose content comes from MyTabFactory for this activity; the visible page for the
	 * tab is supplied by the ViewPager at the same index.
	 */
	private static void AddTab(MainActivity activity, TabHost tabHost,
			TabHost.TabSpec tabSpec) {
		tabSpec.setContent(new MyTabFactory(activity));
		tabHost.addTab(tabSpec);
	}

	/**
	 * Keeps the pager on the selected tab's index, then picks a refresh by tag. Example: with
	 * "is_3GMMS" not "true", the tags are "0", "1", "3" at positions 0, 1, 2; choosing the third
	 * tab gives pos 2 and tag "3", so refreshStatus runs. Tag "2" exists only when the photo tab
	 * was added.
	 */
	public void onTabChanged(String tag) {
		Log.e("tag is - ", tag);
		int pos = this.mTabHost.getCurrentTab();
		this.mViewPager.setCurrentItem(pos);
		if (tag == "0") {
			refreshControl();
		}
		if (tag == "1") {
			refreshTemper();
		}
		if (tag == "2") {
			refreshPhotoAndVideo();
		}
		if (tag == "3") {
			refreshStatus();
		}
	}

	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Fires repeatedly during a swipe and copies the pager's current item into the TabHost. When
	 * that changes the selected tab, onTabChanged runs and refreshes the newly shown tab.
	 */
	public void onPageScrolled(int arg0, float arg1, int arg2) {

		int pos = this.mViewPager.getCurrentItem();
		this.mTabHost.setCurrentTab(pos);
	}

	public void onPageSelected(int arg0) {
		
	}

	/**
	 * The list order must match the tab order in initialiseTabHost: Fragment1, Fragment2, then
	 * Fragment3 only when "is_3GMMS" is exactly "true", then Fragment4. Example: with the flag
	 * unset there are three pages, and Fragment4 sits at index 2.
	 */
	private List<Fragment> getFragments() {

		ArrayList<Fragment> fList = new ArrayList<Fragment>();
		sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		ed = sPref.edit();
		MySampleFragment f1 = MySampleFragment.newInstance("Fragment1");

		MySampleFragment f2 = MySampleFragment.newInstance("Fragment2");

		Log.e("asasas", sPref.getString("is_3GMMS", ""));
		MySampleFragment f4 = MySampleFragment.newInstance("Fragment4");
		fList.add(f1);
		fList.add(f2);
		// Same test as in initialiseTabHost. Any value other than the exact string "true",
		// including a missing key, leaves the photo/video page out.
		if(sPref.getString("is_3GMMS", "").equals("true")){
			MySampleFragment f3 = MySampleFragment.newInstance("Fragment3");
			fList.add(f3);
		}
		fList.add(f4);

		return fList;

	}

	/**
	 * Looks up the TabHost declared in the layout and calls setup(), which must happen before
	 * addTab for a TabHost that is not hosted by a TabActivity. It then adds tags "0", "1",
	 * optionally "2", and "3" in that order.
	 */
	private TabHost initialiseTabHost() {

		TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		mTabHost = tabHost;
		// The tag strings here are the values that onTabChanged compares against, so changing one
		// means changing the other.
		MainActivity.AddTab(this, mTabHost, mTabHost.newTabSpec("0").setIndicator("Управление"));
		MainActivity.AddTab(this, mTabHost, mTabHost.newTabSpec("1").setIndicator("Температура"));
		sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		ed = sPref.edit();
		if(sPref.getString("is_3GMMS", "").equals("true")){
			MainActivity.AddTab(this, mTabHost, mTabHost.newTabSpec("2").setIndicator("Фото и видео"));
		}
		MainActivity.AddTab(this, mTabHost, mTabHost.newTabSpec("3").setIndicator("Состояние"));
		mTabHost.setOnTabChangedListener(this);
		return mTabHost;

	}
	/**
	 * Generic click target from the layout; it only writes a log line.
	 */
	public void onClick(View v) {
		Log.e("asdfsdfsdfsdf", "QQQQQQQQQQQQQQQQQ");

	};

	/**
	 * Toggles the panel belonging to the pressed hide button, covering both the control page and
	 * the temperature page. It is meant to be bound only to the buttons listed in the switch: for
	 * any other id, linear stays null and the getChildCount call below throws.
	 */
	public void onClickHide(View v) {
		// определяем какая кнопка была нажата и ставим соответсвующий LINEAR
		// которого будем сокрывать/показывать
		System.out.println("HIDE IS HERE");
		System.out.println("VIEW = " + v.getId());
		System.out.println("case R.id.buttonHideSetting:2131099862");
		
		LinearLayout linear = null;
		switch (v.getId()) {
		/** LINEAR CONTROL */
		case R.id.buttonHide_ohrana:
			linear = (LinearLayout) findViewById(R.id.linear_ohrana);
			break;
		case R.id.buttonHide_exit_1:
			linear = (LinearLayout) findViewById(R.id.linear_exit_1);
			break;
		case R.id.buttonHide_exit_2:
			linear = (LinearLayout) findViewById(R.id.linear_exit_2);
			break;
		case R.id.buttonHide_exit_3:
			linear = (LinearLayout) findViewById(R.id.linear_exit_3);
			break;
		case R.id.buttonHide_exit_4:
			linear = (LinearLayout) findViewById(R.id.linear_exit_4);
			break;
		case R.id.buttonHide_exit_5:
			linear = (LinearLayout) findViewById(R.id.linear_exit_5);
			break;
		case R.id.buttonHide_exit_6:
			linear = (LinearLayout) findViewById(R.id.linear_exit_6);
			break;
		case R.id.buttonHide_sirena_1:
			linear = (LinearLayout) findViewById(R.id.linear_sirena_1);
			break;
		case R.id.buttonHide_rele_1:
			linear = (LinearLayout) findViewById(R.id.linear_rele_1);
			break;
		case R.id.buttonHideAddNumber:
			linear = (LinearLayout) findViewById(R.id.linear_addNumber);
			break;
		case R.id.buttonHideSetting:
			System.out.println("case R.id.buttonHideSetting:");
			linear = (LinearLayout) findViewById(R.id.linear_setting_auto);
			break;
			
			/** LINEAR TEMPER */
		case R.id.buttonHide_temper_1:
			linear = (LinearLayout) findViewById(R.id.linear_temper_1);
			break;
		case R.id.buttonHide_record:
			linear = (LinearLayout) findViewById(R.id.linear_record);
			break;
		case R.id.buttonHide_temper_2:
			linear = (LinearLayout) findViewById(R.id.linear_temper_2);
			break;
		case R.id.buttonHide_temper_3:
			linear = (LinearLayout) findViewById(R.id.linear_temper_3);
			break;
		case R.id.buttonHide_temper_4:
			linear = (LinearLayout) findViewById(R.id.linear_temper_4);
			break;
		case R.id.buttonHide_temper_5:
			linear = (LinearLayout) findViewById(R.id.linear_temper_5);
			break;
		case R.id.buttonHide_temper_6:
			linear = (LinearLayout) findViewById(R.id.linear_temper_6);
			break;
			
		}
		// linear is null here if the clicked view's id matched no case above.
		System.out.println("LINEAR IS " + linear.getChildCount());
		hideLinear(linear);
	}

	/**
	 * Turns a control button into an SMS command and sends it. Plain on/off cases set a fixed code
	 * and color the button orange. "FOR" cases add the typed value to a prefix and remember it
	 * under a preference key. Example: exit 1 with "30" typed sends "V11T30" and stores exit_1 =
	 * "30". An empty field shows a toast, and the method returns before anything is sent.
	 */
	public void onClickControl(View v) {
		keyToPreferences = "empty";
		valueToPreferences = "empty";
		switch (v.getId()) {
		case R.id.ohrOn_button:
			code = "O1";
			setImageButtonOrange(v);
			break;
		case R.id.ohrOff_button:
			code = "O0";
			setImageButtonOrange(v);
			break;
		case R.id.exit_1_On_button:
			code = "V11";
			setImageButtonOrange(v);
			break;
		case R.id.exit_1_Off_button:
			code = "V10";
			setImageButtonOrange(v);
			break;
		case R.id.exit_1_FOR_button:

			EditText ed_exit_1 = (EditText) findViewById(R.id.editText_exit_1);
			code = "V11T";

			// isEditTextEmpty returns "" (after a toast) when the field is empty, so the length
			// test decides between sending and returning.
			if (isEditTextEmpty(ed_exit_1).length() > 0) {
				code += ed_exit_1.getText().toString();
				keyToPreferences = "exit_1";
				valueToPreferences = ed_exit_1.getText().toString();
				setImageButtonOrange(v);
			} else {
				return;
			}
			break;
		case R.id.exit_2_On_button:
			code = "V21";
			setImageButtonOrange(v);
			break;
		case R.id.exit_2_Off_button:
			code = "V20";
			setImageButtonOrange(v);
			break;
		case R.id.exit_2_FOR_button:

			EditText ed_exit_2 = (EditText) findViewById(R.id.editText_exit_2);
			code = "V21T";
			if (isEditTextEmpty(ed_exit_2).length() > 0) {
				code += ed_exit_2.getText().toString();
				setImageButtonOrange(v);
				keyToPreferences = "exit_2";
				valueToPreferences = ed_exit_2.getText().toString();
			} else {
				return;
			}
			break;
		case R.id.exit_3_On_button:
			code = "V31";
			setImageButtonOrange(v);
			break;
		case R.id.exit_3_Off_button:
			code = "V30";
			setImageButtonOrange(v);
			break;
		case R.id.exit_3_FOR_button:

			EditText ed_exit_3 = (EditText) findViewById(R.id.editText_exit_3);
			code = "V31T";
			if (isEditTextEmpty(ed_exit_3).length() > 0) {
				code += ed_exit_3.getText().toString();
				setImageButtonOrange(v);
				keyToPreferences = "exit_3";
				valueToPreferences = ed_exit_3.getText().toString();
			} else {
				return;
			}
			break;
		case R.id.exit_4_On_button:
			code = "V41";
			setImageButtonOrange(v);
			break;
		case R.id.exit_4_Off_button:
			code = "V40";
			setImageButtonOrange(v);
			break;
		case R.id.exit_4_FOR_button:

			EditText ed_exit_4 = (EditText) findViewById(R.id.editText_exit_4);
			code = "V41T";
			if (isEditTextEmpty(ed_exit_4).length() > 0) {
				code += ed_exit_4.getText().toString();
				setImageButtonOrange(v);
				keyToPreferences = "exit_4";
				valueToPreferences = ed_exit_4.getText().toString();
			} else {
				return;
			}
			break;
		case R.id.exit_5_On_button:
			code = "V51";
			setImageButtonOrange(v);
			break;
		case R.id.exit_5_Off_button:
			code = "V50";
			setImageButtonOrange(v);
			break;
		case R.id.exit_5_FOR_button:

			EditText ed_exit_5 = (EditText) findViewById(R.id.editText_exit_5);
			code = "V51T";
			if (isEditTextEmpty(ed_exit_5).length() > 0) {
				code += ed_exit_5.getText().toString();
				setImageButtonOrange(v);
				keyToPreferences = "exit_5";
				valueToPreferences = ed_exit_5.getText().toString();
			} else {
				return;
			}
			break;

		case R.id.exit_6_On_button:
			code = "V61";
			setImageButtonOrange(v);
			break;
		case R.id.exit_6_Off_button:
			code = "V60";
			setImageButtonOrange(v);
			break;
		case R.id.exit_6_FOR_button:

			EditText ed_exit_6 = (EditText) findViewById(R.id.editText_exit_6);
			code = "V61T";
			if (isEditTextEmpty(ed_exit_6).length() > 0) {
				code += ed_exit_6.getText().toString();
				setImageButtonOrange(v);
				keyToPreferences = "exit_6";
				valueToPreferences = ed_exit_6.getText().toString();
			} else {
				return;
			}
			break;
			/** SIRENA / RELE */
		case R.id.sirena_1_On_button:
			code = "VS1";
			setImageButtonOrange(v);
			break;
		case R.id.sirena_1_Off_button:
			code = "VS0";
			break;
		case R.id.sirena_1_FOR_button:
			EditText ed_sirena_1 = (EditText) findViewById(R.id.editText_sirena_1);
			code = "VS1T";
			if (isEditTextEmpty(ed_sirena_1).length() > 0) {
				code += ed_sirena_1.getText().toString();
				setImageButtonOrange(v);
				keyToPreferences = "sirena_1";
				valueToPreferences = ed_sirena_1.getText().toString();
			} else {
				return;
			}
			break;
		case R.id.rele_1_On_button:
			code = "VR1";
			break;
		case R.id.rele_1_Off_button:
			code = "VR0";
			break;
		case R.id.rele_1_FOR_button:
			EditText ed_rele_1 = (EditText) findViewById(R.id.editText_rele_1);
			code = "VR1T";
			if (isEditTextEmpty(ed_rele_1).length() > 0) {
				code += ed_rele_1.getText().toString();
				setImageButtonOrange(v);
				keyToPreferences = "rele_1";
				valueToPreferences = ed_rele_1.getText().toString();
			} else {
				return;
			}
			break;
			/** BALANCE */
		case R.id.balanceLinear:
			Log.e("editText_ussd = ", sPref.getString("USSD", "100"));
			Log.e("code = ", "b*" + sPref.getString("USSD", "100") + "#");
			code = "b*" + sPref.getString("USSD", "100") + "#";
				
			break;
			/** SETTINGS */
		case R.id.settingsLinear:
			Log.e("I TUT IDET PRESSED" , "QQ");
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			intent.putExtra("fromControl", true);

			startActivity(intent);
			return;
		// Each of the four operator buttons sends "uk " followed by a lowercase operator name.
		// refreshControl later highlights one of them from the "setting_3g_mms" preference.
		case R.id.setting_mts:
			code = "uk mts";
			break;
		case R.id.setting_megafon:
			code = "uk megafon";
			break;
		case R.id.setting_beeline:
			code = "uk beeline";
			break;
		case R.id.setting_tele2:
			code = "uk tele2";
			break;
			/* RENEW */
		case R.id.button_renew:
			code = "S";
			break;
			/** TEMPER */
		case R.id.temper_1_FOR_button:

			EditText ed_temper_1 = (EditText) findViewById(R.id.editText_temper_1);
			code = "T1";
			if (isEditTextEmpty(ed_temper_1).length() > 0) {
				if (isTemperValid(ed_temper_1)) {
					code += ed_temper_1.getText().toString();
					// The button is found through setButtonImage with index 1, which only picks a
					// fragment whose host activity is searched; the view found is the temperature
					// page's button.
					setButtonImage(1, R.id.temper_1_FOR_button).setBackgroundResource(R.drawable.button_orange);
					keyToPreferences = "temper1";
					valueToPreferences = ed_temper_1.getText().toString();
				} else {
					return;
				}
			} else {
				return;
			}
			break;
		case R.id.temper_2_FOR_button:

			EditText ed_temper_2 = (EditText) findViewById(R.id.editText_temper_2);
			code = "T2";
			if (isEditTextEmpty(ed_temper_2).length() > 0) {
				if (isTemperValid(ed_temper_2)) {
					code += ed_temper_2.getText().toString();
					setButtonImage(1, R.id.temper_2_FOR_button).setBackgroundResource(R.drawable.button_orange);
					keyToPreferences = "temper2";
					valueToPreferences = ed_temper_2.getText().toString();
				} else {
					return;
				}
			} else {
				return;
			}
			break;
		case R.id.temper_3_FOR_button:

			EditText ed_temper_3 = (EditText) findViewById(R.id.editText_temper_3);
			code = "T3";
			if (isEditTextEmpty(ed_temper_3).length() > 0) {
				if (isTemperValid(ed_temper_3)) {
					code += ed_temper_3.getText().toString();
					setButtonImage(1, R.id.temper_3_FOR_button).setBackgroundResource(R.drawable.button_orange);
					keyToPreferences = "temper3";
					valueToPreferences = ed_temper_3.getText().toString();
				} else {
					return;
				}
			} else {
				return;
			}
			break;
		case R.id.temper_4_FOR_button:

			EditText ed_temper_4 = (EditText) findViewById(R.id.editText_temper_4);
			code = "T4";
			if (isEditTextEmpty(ed_temper_4).length() > 0) {
				if (isTemperValid(ed_temper_4)) {
					code += ed_temper_4.getText().toString();
					setButtonImage(1, R.id.temper_4_FOR_button).setBackgroundResource(R.drawable.button_orange);
					keyToPreferences = "temper4";
					valueToPreferences = ed_temper_4.getText().toString();
				} else {
					return;
				}
			} else {
				return;
			}
			break;
		case R.id.temper_5_FOR_button:

			EditText ed_temper_5 = (EditText) findViewById(R.id.editText_temper_5);
			code = "T5";
			if (isEditTextEmpty(ed_temper_5).length() > 0) {
				if (isTemperValid(ed_temper_5)) {
					code += ed_temper_5.getText().toString();
					// Unlike the other temperature cases, this one colors the clicked view
					// directly; the result is the same when v is the temper_5 button.
					setImageButtonOrange(v);
					keyToPreferences = "temper5";
					valueToPreferences = ed_temper_5.getText().toString();
				} else {
					return;
				}
			} else {
				return;
			}
			break;
		case R.id.temper_6_FOR_button:

			EditText ed_temper_6 = (EditText) findViewById(R.id.editText_temper_6);
			code = "T6";
			if (isEditTextEmpty(ed_temper_6).length() > 0) {
				if (isTemperValid(ed_temper_6)) {
					code += ed_temper_6.getText().toString();
					setButtonImage(1, R.id.temper_6_FOR_button).setBackgroundResource(R.drawable.button_orange);
					keyToPreferences = "temper6";
					valueToPreferences = ed_temper_6.getText().toString();
				} else {
					return;
				}
			} else {
				return;
			}
			break;
		// Sends "T?" with no stored value.
		case R.id.status_temeparure_Linear:
			code = "T?";
			Log.e("QQ", "WWWW");
			break;
		}
		// Reached by every case that did not return early; sends code and persists the current
		// key/value pair.
		sendSMS();
	}

	/**
	 * Shows a rename dialog for one of six outputs. Example: editor_exit_3 sets numberOfTitle to
	 * 3, resolves the view named "exit_3_textView", and titles the dialog with the stored
	 * "exit_3_title" or the default "Выход №3". On OK the typed name is stored under that key and
	 * shown in the TextView immediately.
	 */
	public void editExits(View v) {
		numberOfTitle = 0;
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Изменить название");
		final EditText input_text = new EditText(this);
		alert.setView(input_text);
		switch (v.getId()) {
		case R.id.editor_exit_1:
			numberOfTitle = 1;
			break;
		case R.id.editor_exit_2:
			numberOfTitle = 2;
			break;
		case R.id.editor_exit_3:
			numberOfTitle = 3;
			break;
		case R.id.editor_exit_4:
			numberOfTitle = 4;
			break;
		case R.id.editor_exit_5:
			numberOfTitle = 5;
			break;
		case R.id.editor_exit_6:
			numberOfTitle = 6;
			break;
		}
		String textViewResString = "exit_"+numberOfTitle+"_textView";
		// The id is looked up by name at runtime, so the layout must contain a view whose name
		// follows the pattern "exit_N_textView".
		final int resIDtextView = getResources().getIdentifier(textViewResString,
					"id", getPackageName());
		
		alert.setTitle(sPref.getString("exit_" + numberOfTitle + "_title", "Выход №"+numberOfTitle));
		alert.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// Reads numberOfTitle at click time. The preference is committed only after the
				// TextView has been updated, so if the view lookup fails the name is not saved.
				ed.putString("exit_" + numberOfTitle + "_title", input_text.getText().toString());
				setTextViewWithValue(0, resIDtextView).setText(input_text.getText().toString());		
				ed.commit();			
			}
		});
		alert.show();
	}
	
	
	
	/**
	 * Rename dialog for the single relay and the single siren. numberOfTitle 1 selects the relay
	 * keys ("rele_1_title", "rele_1_textView"); any other value, including the siren's 2, takes
	 * the siren branch.
	 */
	public void editReleSirena(View v) {
		numberOfTitle = 0;
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Изменить название");
		final EditText input_text = new EditText(this);
		alert.setView(input_text);
		switch (v.getId()) {
		case R.id.editor_sirena_1:
			numberOfTitle = 2;
			break;
		case R.id.editor_rele_1:
			numberOfTitle = 1;
			break;
		}
		if(numberOfTitle == 1){
			String textViewResString = "rele_1_textView";
			final int resIDtextView = getResources().getIdentifier(textViewResString,
						"id", getPackageName());
			alert.setTitle(sPref.getString("rele_1_title", "Реле №1"));
			alert.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					ed.putString("rele_1_title", input_text.getText().toString());
					setTextViewWithValue(0, resIDtextView).setText(input_text.getText().toString());		
					ed.commit();
				}
			});
		}
		else{
			String textViewResString = "sirena_1_textView";
			final int resIDtextView = getResources().getIdentifier(textViewResString,
						"id", getPackageName());
			alert.setTitle(sPref.getString("sirena_1_title", "Сирена №1"));
			alert.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					ed.putString("sirena_1_title", input_text.getText().toString());
					setTextViewWithValue(0, resIDtextView).setText(input_text.getText().toString());		
					ed.commit();
				}
			});
		}
		
		alert.show();
	}
	
	
	/**
	 * Same rename flow as editExits but for eight inputs, using the keys "enter_N_title" and the
	 * views "enter_N_textView".
	 */
	public void editEnters(View v) {
		numberOfTitle = 0;
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Изменить название");
		final EditText input_text = new EditText(this);
		alert.setView(input_text);
		switch (v.getId()) {
		case R.id.editor_enter_1:
			numberOfTitle = 1;
			break;
		case R.id.editor_enter_2:
			numberOfTitle = 2;
			break;
		case R.id.editor_enter_3:
			numberOfTitle = 3;
			break;
		case R.id.editor_enter_4:
			numberOfTitle = 4;
			break;
		case R.id.editor_enter_5:
			numberOfTitle = 5;
			break;
		case R.id.editor_enter_6:
			numberOfTitle = 6;
			break;
		case R.id.editor_enter_7:
			numberOfTitle = 7;
			break;
		case R.id.editor_enter_8:
			numberOfTitle = 8;
			break;
		}
		String textViewResString = "enter_"+numberOfTitle+"_textView";
		final int resIDtextView = getResources().getIdentifier(textViewResString,
					"id", getPackageName());
		
		alert.setTitle(sPref.getString("enter_" + numberOfTitle + "_title", "Вход №"+numberOfTitle));
		alert.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				ed.putString("enter_" + numberOfTitle + "_title", input_text.getText().toString());
				
				setTextViewWithValue(0, resIDtextView).setText(input_text.getText().toString());
				
				ed.commit();
				
			}
		});
		alert.show();
	}
	
	/**
	 * Rename dialog for six temperature sensors. The OK handler passes fragment index 1 to the
	 * lookup, the temperature page's index, and stores "temper_N_title".
	 */
	public void editTempers(View v) {
		numberOfTitle = 0;
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Изменить название");
		final EditText input_text = new EditText(this);
		alert.setView(input_text);
		switch (v.getId()) {
		case R.id.editor_temper_1:
			numberOfTitle = 1;
			break;
		case R.id.editor_temper_2:
			numberOfTitle = 2;
			break;
		case R.id.editor_temper_3:
			numberOfTitle = 3;
			break;
		case R.id.editor_temper_4:
			numberOfTitle = 4;
			break;
		case R.id.editor_temper_5:
			numberOfTitle = 5;
			break;
		case R.id.editor_temper_6:
			numberOfTitle = 6;
			break;
		}
		String textViewResString = "temper_"+numberOfTitle+"_textView";
		final int resIDtextView = getResources().getIdentifier(textViewResString,
					"id", getPackageName());
		
		
		alert.setTitle(sPref.getString("temper_" + numberOfTitle + "_title", "Термодатчик №"+numberOfTitle));
		alert.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				ed.putString("temper_" + numberOfTitle + "_title", input_text.getText().toString());
				setTextViewWithValue(1, resIDtextView).setText(input_text.getText().toString());
				ed.commit();
				
			}
		});
		alert.show();
	}
	
	/**
	 * Maps photo buttons 1–6 to "F1".."F6" and the video start/stop buttons to "K1"/"K0". It does
	 * not reset keyToPreferences or valueToPreferences, so sendSMS stores whatever pair the last
	 * onClickControl call left.
	 */
	public void getPhoto(View v){
		switch (v.getId()){
		case R.id.getPhoto_1:
			code = "F1";
			break;
		case R.id.getPhoto_2:
			code = "F2";
			break;
		case R.id.getPhoto_3:
			code = "F3";
			break;
		case R.id.getPhoto_4:
			code = "F4";
			break;
		case R.id.getPhoto_5:
			code = "F5";
			break;
		case R.id.getPhoto_6:
			code = "F6";
			break;
		case R.id.record_video_start:
			code = "K1";
			break;
		case R.id.record_video_stop:
			code = "K0";
			break;
		}
		sendSMS();
	}
	/**
	 * Returns the field text, or "" after showing an "empty field" toast. Callers only test the
	 * result's length, then read the field again themselves.
	 */
	private String isEditTextEmpty(EditText editText) {
		String s = "";
		if (editText.getText().toString().length() > 0) {
			s = editText.getText().toString();
		} else {
			Toast.makeText(getApplicationContext(), "Поле пустое",
					Toast.LENGTH_SHORT).show();
		}
		return s;
	}

	/**
	 * Sends code as one text message to "+" plus the stored login. The sent and delivery intents
	 * are null, so no send result reaches this activity. It then commits the pending key/value
	 * pair and confirms with a toast naming the text and number.
	 */
	private void sendSMS() {
		SmsManager sms = SmsManager.getDefault();
		String message = code;
		sms.sendTextMessage("+" + loginText, null, message, null, null);
		ed.putString(keyToPreferences, valueToPreferences);
		Log.e("записываем файл " + keyToPreferences + " " + valueToPreferences, "записываем файл " + keyToPreferences + " "
				+ valueToPreferences);
		ed.commit();

		Toast.makeText(getApplicationContext(),
				"SMS с текстом " + message + " отправлена на номер +"
						+ loginText, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Hiding sets GONE and starts a fade-out on the view; showing sets VISIBLE with no animation.
	 * The visibility value alone decides the direction, so repeated taps alternate.
	 */
	private void hideLinear(LinearLayout linear) {
		System.out.println("hideLinear");
		// если LINEAR виден, то кнопка скрывает его
		if (linear.getVisibility() != View.GONE) {
			linear.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.abc_fade_out);
			linear.startAnimation(animation);
			System.out.println("if (linear");
		}
		// если LINEAR сокрыт кнопка отображает его его
		else {
			linear.setVisibility(View.VISIBLE);
			System.out.println("else (linear");
		}
	}// end of hideLinear

	/**
	 * Each of these background helpers casts the view to Button, so it must only receive Button
	 * views.
	 */
	private void setImageButtonGreen(View v) {
		Button btn = (Button) v;
		// ставим ей бэкграунд
		btn.setBackgroundResource(R.drawable.button_green);
	}

	private void setImageButtonOrange(View v) {
		Button btn = (Button) v;
		// ставим ей бэкграунд
		btn.setBackgroundResource(R.drawable.button_orange);
	}

	private void setImageButtonEmpty(View v) {
		Button btn = (Button) v;
		// ставим ей бэкграунд
		btn.setBackgroundResource(R.drawable.button_orange);
	}

	private void setImageButtonRed(View v) {
		Button btn = (Button) v;
		// ставим ей бэкграунд
		btn.setBackgroundResource(R.drawable.button_red);
	}

	/**
	 * Looks up a Button and shows its numeric id in a long toast; the looked-up button is not used
	 * further.
	 */
	private void findButton(int rIdResource) {
		Button button = (Button) findViewById(rIdResource);
		Toast.makeText(getApplicationContext(), rIdResource + " ", Toast.LENGTH_LONG).show();
	}

	/**
	 * Paints the arming On button red when "ohrana" is stored as "on". It searches inside the
	 * TabHost rather than the whole window.
	 */
	private void renewButtons() {
		if (sPref.getString("ohrana", "").equals("on")) {
			Button button = (Button) mTabHost.findViewById(R.id.ohrOn_button);
			button.setBackgroundResource(R.drawable.button_red);
		}

	}
	/**
	 * After the default back handling, stores isNotAlive = true and launches the home screen with
	 * CLEAR_TOP.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    i.addCategory(Intent.CATEGORY_HOME);
	    ed = sPref.edit();
	    ed.putBoolean("isNotAlive", true);
        ed.commit();
	    startActivity(i);
	}
	/**
	 * The index only chooses which attached fragment to ask for getActivity(). That is this
	 * activity, so findViewById searches the whole window. The index must be smaller than the
	 * fragment manager's list size, and the result is null if the page holding the id has not been
	 * created.
	 */
	private Button setButtonImage(int fromFragmentId, int idButtonFromR) {
		
		Button btn = (Button) getSupportFragmentManager().getFragments().get(fromFragmentId)
				.getActivity().findViewById(idButtonFromR);
		return btn;
	}
	/**
	 * Same lookup as setButtonImage, cast to EditText.
	 */
	private EditText setEditTextWithValue(int fromFragmentId, int idButtonFromR) {
		EditText ed = (EditText) getSupportFragmentManager().getFragments().get(fromFragmentId)
				.getActivity().findViewById(idButtonFromR);
		return ed;
	}
	/**
	 * Same lookup as setButtonImage, cast to TextView; callers call setText on the result
	 * directly.
	 */
	private TextView setTextViewWithValue(int fromFragmentId, int idButtonFromR) {
		TextView tv = (TextView) getSupportFragmentManager().getFragments().get(fromFragmentId)
				.getActivity().findViewById(idButtonFromR);
		return tv;
	}
	
	/**
	 * Redraws the control page from preferences. Separate keys are used for each output: "exitN"
	 * holds on/off state, "exit_N" holds the last timed value, and "exit_N_title" holds the custom
	 * name. Example: exit2 = "off" paints On empty, Off red and FOR empty. An unset state leaves
	 * the buttons untouched. Enter titles, arming, siren, relay, operator choice, titles and the
	 * SMS box follow the same pattern.
	 */
	public void refreshControl(){		
		sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		ed = sPref.edit();
		int resIDon_button, resIDoff_button, resIDfor_button, resIDeditText, resIDtextViewTitle;
		for(int i = 1; i <= 6; i++){
			String on_buttonResString = "exit_"+i+"_On_button";			
			resIDon_button = getResources().getIdentifier(on_buttonResString,
						"id", getPackageName());
			String off_buttonResString = "exit_"+i+"_Off_button";			
			resIDoff_button = getResources().getIdentifier(off_buttonResString,
						"id", getPackageName());
			String for_buttonResString = "exit_"+i+"_FOR_button";			
			resIDfor_button = getResources().getIdentifier(for_buttonResString,
						"id", getPackageName());
			
			
			// Only the exact value "on" selects the green On button; any other non-empty value
			// shows Off in red.
			if(!"".equals(sPref.getString("exit"+i, ""))){
				if("on".equals(sPref.getString("exit"+i, ""))){
					setButtonImage(0, resIDon_button).setBackgroundResource(R.drawable.button_green);
					setButtonImage(0, resIDoff_button).setBackgroundResource(R.drawable.button_empty);
					setButtonImage(0, resIDfor_button).setBackgroundResource(R.drawable.button_empty);
				}
				else{
					setButtonImage(0, resIDon_button).setBackgroundResource(R.drawable.button_empty);
					setButtonImage(0, resIDoff_button).setBackgroundResource(R.drawable.button_red);
					setButtonImage(0, resIDfor_button).setBackgroundResource(R.drawable.button_empty);
				}
			}
			String textViewTitleResString = "exit_"+i+"_textView";			
			resIDtextViewTitle = getResources().getIdentifier(textViewTitleResString,
						"id", getPackageName());
			if(sPref.getString("exit_"+i+"_title", "") != ""){
				setTextViewWithValue(0, resIDtextViewTitle).setText(sPref.getString("exit_"+i+"_title", ""));
			}			
			
			System.out.println(sPref.getString("exit_1_title", ""));
			
			String editTextResString = "editText_exit_"+i;			
			resIDeditText = getResources().getIdentifier(editTextResString,
						"id", getPackageName());
			// Restores the last timed value that sendSMS stored under "exit_N" into that output's
			// input field.
			if(sPref.getString("exit_"+i, "") != ""){
				setEditTextWithValue(0, resIDeditText).setText(sPref.getString("exit_"+i, ""));
			}
		}
		
		int resIDtextViewTitleEnter;
		for(int i = 1; i <= 8; i++){
			String textViewTitleEnterResString = "enter_"+i+"_textView";			
			resIDtextViewTitleEnter = getResources().getIdentifier(textViewTitleEnterResString,
						"id", getPackageName());
			if(sPref.getString("enter_"+i+"_title", "") != ""){
				setTextViewWithValue(0, resIDtextViewTitleEnter).setText(sPref.getString("enter_"+i+"_title", ""));
			}			
		}
		
		String ohrOnbuttonResString = "ohrOn_button";			
		int resIDohrOn_button = getResources().getIdentifier(ohrOnbuttonResString,
					"id", getPackageName());
		
		String ohrOffbuttonResString = "ohrOff_button";			
		int resIDohrOff_button = getResources().getIdentifier(ohrOffbuttonResString,
					"id", getPackageName());
		// Arming state is read from "ohr". renewButtons reads a different key, "ohrana".
		if(!"".equals(sPref.getString("ohr", ""))){
			if("on".equals(sPref.getString("ohr", ""))){
				setButtonImage(0, resIDohrOn_button).setBackgroundResource(R.drawable.button_green);
				setButtonImage(0, resIDohrOff_button).setBackgroundResource(R.drawable.button_empty);
			}
			else{
				setButtonImage(0, resIDohrOn_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDohrOff_button).setBackgroundResource(R.drawable.button_red);
			}
		}
		String sirenaOn_buttonResString = "sirena_1_On_button";			
		int resIDsirenaOn_button = getResources().getIdentifier(sirenaOn_buttonResString,
					"id", getPackageName());
		
		String sirenaOff_buttonResString = "sirena_1_Off_button";			
		int resIDsirenaOff_button = getResources().getIdentifier(sirenaOff_buttonResString,
					"id", getPackageName());
		String sirenaFor_buttonResString = "sirena_1_FOR_button";			
		int resIDsirenaFor_button = getResources().getIdentifier(sirenaFor_buttonResString,
					"id", getPackageName());
		if(!"".equals(sPref.getString("sirena1", ""))){
			if("on".equals(sPref.getString("sirena1", ""))){
				setButtonImage(0, resIDsirenaOn_button).setBackgroundResource(R.drawable.button_green);
				setButtonImage(0, resIDsirenaOff_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsirenaFor_button).setBackgroundResource(R.drawable.button_empty);
			}
			else{
				setButtonImage(0, resIDsirenaOn_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsirenaOff_button).setBackgroundResource(R.drawable.button_red);
				setButtonImage(0, resIDsirenaFor_button).setBackgroundResource(R.drawable.button_empty);
			}
		}
		
		
		
		String releOn_buttonResString = "rele_1_On_button";			
		int resIDreleOn_button = getResources().getIdentifier(releOn_buttonResString,
					"id", getPackageName());
		
		String releOff_buttonResString = "rele_1_Off_button";			
		int resIDreleOff_button = getResources().getIdentifier(releOff_buttonResString,
					"id", getPackageName());
		String releFor_buttonResString = "rele_1_FOR_button";			
		int resIDreleFor_button = getResources().getIdentifier(releFor_buttonResString,
					"id", getPackageName());
		
		if(!"".equals(sPref.getString("rele1", ""))){
			if("on".equals(sPref.getString("rele1", ""))){
				setButtonImage(0, resIDreleOn_button).setBackgroundResource(R.drawable.button_green);
				setButtonImage(0, resIDreleOff_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDreleFor_button).setBackgroundResource(R.drawable.button_empty);
			}
			else{
				setButtonImage(0, resIDreleOn_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDreleOff_button).setBackgroundResource(R.drawable.button_red);
				setButtonImage(0, resIDreleFor_button).setBackgroundResource(R.drawable.button_empty);
			}
		}
		
		
		
		String setting_mts_buttonResString = "setting_mts";			
		int resIDsetting_mts_button = getResources().getIdentifier(setting_mts_buttonResString,
					"id", getPackageName());
		
		String setting_megafon_buttonResString = "setting_megafon";			
		int resIDsetting_megafon_button = getResources().getIdentifier(setting_megafon_buttonResString,
					"id", getPackageName());
		String setting_beeline_buttonResString = "setting_beeline";			
		int resIDsetting_bilain_button = getResources().getIdentifier(setting_beeline_buttonResString,
					"id", getPackageName());
		
		String setting_tele2_buttonResString = "setting_tele2";			
		int resIDsetting_tele2_button = getResources().getIdentifier(setting_tele2_buttonResString,
					"id", getPackageName());
		
		// Exactly one of the four operator buttons turns green, according to "setting_3g_mms"; a
		// value matching none of the four names leaves all four unchanged.
		if(!"".equals(sPref.getString("setting_3g_mms", ""))){
			if("mts".equals(sPref.getString("setting_3g_mms", ""))){
				setButtonImage(0, resIDsetting_mts_button).setBackgroundResource(R.drawable.button_green);
				setButtonImage(0, resIDsetting_megafon_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_bilain_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_tele2_button).setBackgroundResource(R.drawable.button_empty);
			}
			if("megafon".equals(sPref.getString("setting_3g_mms", ""))){
				setButtonImage(0, resIDsetting_mts_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_megafon_button).setBackgroundResource(R.drawable.button_green);
				setButtonImage(0, resIDsetting_bilain_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_tele2_button).setBackgroundResource(R.drawable.button_empty);
			}
			if("beeline".equals(sPref.getString("setting_3g_mms", ""))){
				setButtonImage(0, resIDsetting_mts_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_megafon_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_bilain_button).setBackgroundResource(R.drawable.button_green);
				setButtonImage(0, resIDsetting_tele2_button).setBackgroundResource(R.drawable.button_empty);
			}
			if("tele2".equals(sPref.getString("setting_3g_mms", ""))){
				setButtonImage(0, resIDsetting_mts_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_megafon_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_bilain_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_tele2_button).setBackgroundResource(R.drawable.button_green);
			}
		}
		

		String textViewTitleReleResString = "rele_1_textView";			
		int resIDtextViewTitleRele = getResources().getIdentifier(textViewTitleReleResString,
					"id", getPackageName());
		if(sPref.getString("rele_1_title", "") != ""){
			setTextViewWithValue(0, resIDtextViewTitleRele).setText(sPref.getString("rele_1_title", ""));
		}
		
		String textViewTitleSirenaResString = "sirena_1_textView";			
		int resIDtextViewTitleSirena = getResources().getIdentifier(textViewTitleSirenaResString,
					"id", getPackageName());
		if(sPref.getString("sirena_1_title", "") != ""){
			setTextViewWithValue(0, resIDtextViewTitleSirena).setText(sPref.getString("sirena_1_title", ""));
		}
		
		
		String smsBoxResString = "smsBox";			
		int resIDsmsBox = getResources().getIdentifier(smsBoxResString,
					"id", getPackageName());
		// The control page's SMS box shows the same "smsBox" preference that refreshTemper puts
		// into "smsBox_temper".
		if(sPref.getString("smsBox", "") != ""){
			setTextViewWithValue(0, resIDsmsBox).setText(sPref.getString("smsBox", ""));
		}
	}
	/**
	 * Redraws the temperature page through fragment index 1. For each of six sensors, a stored set
	 * point turns FOR green and fills the field; otherwise the field is reset to "+", which is the
	 * prefix isTemperValid expects.
	 */
	private void refreshTemper(){
		sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		ed = sPref.edit();
		int resIDbutton, resIDeditText, resIDtextViewTitle;
		for (int i = 1; i <=6; i++){
			String buttonResString = "temper_"+i+"_FOR_button";			
			resIDbutton = getResources().getIdentifier(buttonResString,
						"id", getPackageName());
			String editTextResString = "editText_temper_"+i;			
			resIDeditText = getResources().getIdentifier(editTextResString,
						"id", getPackageName());
			if(sPref.getString("temper"+i, "")!=""){
				setButtonImage(1, resIDbutton).setBackgroundResource(R.drawable.button_green);
				setEditTextWithValue(1, resIDeditText).setText(sPref.getString("temper"+i, "+"));
			}
			else{
				setEditTextWithValue(1, resIDeditText).setText("+");
			}
			
			String textViewTitleResString = "temper_"+i+"_textView";			
			resIDtextViewTitle = getResources().getIdentifier(textViewTitleResString,
						"id", getPackageName());
			String textViewTitleStatusResString = "temper_"+i+"_statusMain";			
			int resIDtextViewTitleStatus = getResources().getIdentifier(textViewTitleStatusResString,
						"id", getPackageName());
			// A custom sensor name is written to both the title and the "statusMain" label of that
			// sensor.
			if(sPref.getString("temper_"+i+"_title", "")!=""){
				setTextViewWithValue(1, resIDtextViewTitle).setText(sPref.getString("temper_"+i+"_title", ""));
				setTextViewWithValue(1, resIDtextViewTitleStatus).setText(sPref.getString("temper_"+i+"_title", ""));
			}
			
			String textViewTitleStatusValueResString = "temper_"+i+"_Status";			
			int resIDtextViewTitleStatusValue = getResources().getIdentifier(textViewTitleStatusValueResString,
						"id", getPackageName());
			// The default "Не проверено" is shown when no value has been stored for this sensor.
			if(sPref.getString("temper_"+i+"_value", "Не проверено")!=""){
				System.out.println(sPref.getString("temper_"+i+"_value", "Не проверено"));
				setTextViewWithValue(1, resIDtextViewTitleStatusValue).setText(sPref.getString("temper_"+i+"_value", "Не проверено"));
			}
			
			// The time and SMS-box views do not depend on i, so they are set to the same values on
			// each of the six passes.
			String textViewTimeResString = "timeText";			
			int resIDtextViewTime = getResources().getIdentifier(textViewTimeResString,
						"id", getPackageName());
			if(sPref.getString("time_status", "") != ""){
				setTextViewWithValue(1, resIDtextViewTime).setText(sPref.getString("time_status", ""));
			}
			
			
			
			String smsBoxResString = "smsBox_temper";			
			int resIDsmsBox = getResources().getIdentifier(smsBoxResString,
						"id", getPackageName());
			if(sPref.getString("smsBox", "") != ""){
				setTextViewWithValue(1, resIDsmsBox).setText(sPref.getString("smsBox", ""));
			}
		}
	}
	private void refreshPhotoAndVideo() {
		
	}
	/**
	 * Redraws the status page. Its page index is 3 when the photo tab exists and 2 otherwise,
	 * matching the fragment order from getFragments. It writes titles and last reported values for
	 * six outputs and eight inputs, then the overall time, arming, relay, siren, sensor 1
	 * temperature and power.
	 */
	private void refreshStatus(){
		sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		ed = sPref.edit();
		int statusPosition;
		if(sPref.getString("is_3GMMS", "").equals("true")){
			statusPosition = 3;
		}
		else {
			statusPosition = 2;
		}
		
		Log.e("STATUS", "STATUS");
		for(int i = 1; i <= 6; i++){
			Log.e("STATUS 1", "STATUS 1");
			String textViewTitleResString = "exit_"+i+"_statusMain";			
			int resIDtextViewTitle = getResources().getIdentifier(textViewTitleResString,
						"id", getPackageName());
			Log.e("STATUS 1 1", "STATUS 1 1");
			String textViewTitleValueResString = "exit_"+i+"_Status";	
			int resIDtextViewValueTitle = getResources().getIdentifier(textViewTitleValueResString,
						"id", getPackageName());
			Log.e("STATUS 1 1 2", "STATUS 1 1 2");
			Log.e("STATUS 1 1 2!", sPref.getString("exit_"+i+"_title", ""));
			
			if(sPref.getString("exit_"+i+"_title", "") != ""){
				Log.e("STATUS HEHEY", "STATUS");
				setTextViewWithValue(statusPosition, resIDtextViewTitle).setText(sPref.getString("exit_"+i+"_title", ""));
			}		
			if(sPref.getString("exit_"+i+"_value", "") != ""){
				setTextViewWithValue(statusPosition, resIDtextViewValueTitle).setText(sPref.getString("exit_"+i+"_value", "Не проверено"));
			}
		}
		Log.e("STATUS", "STATUS 2");
		for(int i = 1; i <= 8; i++){
			String textViewTitleResString = "enter_"+i+"_statusMain";			
			int resIDtextViewTitle = getResources().getIdentifier(textViewTitleResString,
						"id", getPackageName());
					
			String textViewTitleValueResString = "enter_"+i+"_Status";	
			int resIDtextViewValueTitle = getResources().getIdentifier(textViewTitleValueResString,
						"id", getPackageName());
					
			if(sPref.getString("enter_"+i+"_title", "") != ""){
				setTextViewWithValue(statusPosition, resIDtextViewTitle).setText(sPref.getString("enter_"+i+"_title", ""));
			}		
			if(sPref.getString("enter_"+i+"_value", "") != ""){
				setTextViewWithValue(statusPosition, resIDtextViewValueTitle).setText(sPref.getString("enter_"+i+"_value", "Не проверено"));
			}
		}
		Log.e("STATUS", "STATUS 3");
		String textViewTimeResString = "timeText_Status";			
		int resIDtextViewTime = getResources().getIdentifier(textViewTimeResString,
					"id", getPackageName());
		if(sPref.getString("time_status_all", "") != ""){
			setTextViewWithValue(statusPosition, resIDtextViewTime).setText(sPref.getString("time_status_all", "Не проверено"));
		}
		Log.e("STATUS", "STATUS 4");
		String textViewOhranaString = "ohranaStatus";			
		int resIDtextViewOhrana = getResources().getIdentifier(textViewOhranaString,
					"id", getPackageName());
		
		if(sPref.getString("ohranaStatus", "") != ""){
			setTextViewWithValue(statusPosition, resIDtextViewOhrana).setText(sPref.getString("ohranaStatus", "Не проверено"));
		}
		Log.e("STATUS", "STATUS 5");
		String textViewReleString = "rele_1_Status";			
		int resIDtextViewRele = getResources().getIdentifier(textViewReleString,
					"id", getPackageName());
		
		if(sPref.getString("rele_1_Status", "") != ""){
			setTextViewWithValue(statusPosition, resIDtextViewRele).setText(sPref.getString("rele_1_Status", "Не проверено"));
		}
		Log.e("STATUS", "STATUS 6");
		String textViewSirenaString = "sirena_1_Status";			
		int resIDtextViewSirena = getResources().getIdentifier(textViewSirenaString,
					"id", getPackageName());
		
		if(sPref.getString("sirena_1_Status", "") != ""){
			setTextViewWithValue(statusPosition, resIDtextViewSirena).setText(sPref.getString("sirena_1_Status", "Не проверено"));
		}
		Log.e("STATUS", "STATUS 7");
		String textViewTemperString = "temper_1_Status_ALL";			
		int resIDtextViewTemper = getResources().getIdentifier(textViewTemperString,
					"id", getPackageName());
		// The overall status shows only sensor 1's last value, taken from the same
		// "temper_1_value" key that refreshTemper uses.
		if(sPref.getString("temper_1_value", "") != ""){
			System.out.println("temper_1_Status is refresh IN IF "+sPref.getString("temper_1_value", "Не проверено"));
			setTextViewWithValue(statusPosition, resIDtextViewTemper).setText(sPref.getString("temper_1_value", "Не проверено"));
		}
		
		Log.e("STATUS", "STATUS 8");
		String textViewPowerString = "pitanieStatus";			
		int resIDtextViewPower = getResources().getIdentifier(textViewPowerString,
					"id", getPackageName());
		if(sPref.getString("power", "") != ""){
			System.out.println("pitanieStatus is refresh IN IF "+sPref.getString("power", "Не проверено"));
			setTextViewWithValue(statusPosition, resIDtextViewPower).setText(sPref.getString("power", "Не проверено"));
		}
		Log.e("STATUS", "STATUS 9");
	}
	
	/**
	 * Checks a set point and may normalise the field in place. With more than one character and a
	 * leading "+", the rest must be digits forming a non-zero int, rewritten without leading zeros
	 * ("+007" becomes "+7"). Otherwise the first character must be a non-zero digit and the rest
	 * digits ("25" is kept, "-5" and "05" are rejected). A single digit gets "+" prepended ("5"
	 * becomes "+5"). Every rejection shows a toast.
	 */
	private Boolean isTemperValid(EditText editText) {
		
		String regexStr = "^[0-9]*$";
		String textNumber = "";
		String charPlusOrMinus = "";
		Boolean b = null;
		// Если поле содержит более одного символа, то первый проверяем на "+",
		// остальное на цифры
		if(editText.getText().length() > 1){
			charPlusOrMinus = Character.toString(editText.getText().charAt(0));
			textNumber = editText.getText().toString().substring(1);
			if(charPlusOrMinus.equals("+")){
				
				if(textNumber.trim().matches(regexStr)){
					// Tails too long for an int ("+99999999999") throw NumberFormatException; the
					// catch turns that into a toast and false.
					try {
						if(Integer.parseInt(textNumber.trim()) == 0){
							Toast.makeText(getApplicationContext(), "Не корректно введено значение", Toast.LENGTH_SHORT).show();		
							b = false;
						}
						else{
							editText.setText(charPlusOrMinus+(Integer.parseInt(textNumber)));
							b = true;
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "Не корректно введено значение", Toast.LENGTH_SHORT).show();		
						b = false;
					}
					
				}
				else{
					Toast.makeText(getApplicationContext(), "Не корректно введено значение", Toast.LENGTH_SHORT).show();		
					b = false;
				}
			}
			else{
				if(textNumber.trim().matches(regexStr)){
					try {
						// Parsing the single first character rejects a leading "-" (parse throws),
						// a letter (parse throws) and "0". The field text is left unchanged in
						// this branch.
						if(Integer.parseInt(charPlusOrMinus) == 0){
							 Toast.makeText(getApplicationContext(), "Не корректно введено значение", Toast.LENGTH_SHORT).show();		
							b = false;
						}
						else{
							 b = true;
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "Не корректно введено значение", Toast.LENGTH_SHORT).show();		
						b = false;
					}
					
				}
				else{
					Toast.makeText(getApplicationContext(), "Не корректно введено значение", Toast.LENGTH_SHORT).show();		
					b = false;
				}
			}
		}
		else{
			// Handles a field of at most one character; only a single digit passes, including "0".
			textNumber = editText.getText().toString();
			if(textNumber.trim().matches(regexStr)&&!textNumber.trim().equals("")&&(!textNumber.trim().equals("-")||!textNumber.trim().equals("+"))){
				editText.setText("+"+textNumber);
				b = true;
			}
			else{
				Toast.makeText(getApplicationContext(), "Не корректно введено значение", Toast.LENGTH_SHORT).show();		
				b = false;
			}
				
		}
		
		
		
		

		// Every branch above assigns b, so the returned Boolean is never null when this line is
		// reached.
		return b;
	}

}
