/*
 * Builds one of four tab layouts, chosen by the "bString" argument that newInstance stores. Only
 * the "Fragment1" control layout is filled in: refreshControl reads the default shared preferences
 * and sets button backgrounds and texts. It finds each view by building its resource name at
 * runtime and resolving it with getIdentifier. The three small helpers look views up in mView, so
 * refreshControl must run after mView has been inflated. mView is static and therefore shared by
 * all instances. Each onCreateView overwrites it.
 */
package com.example.testtabsproject;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class MySampleFragment extends Fragment {

	/**
	 * Static, so the helpers always search the view most recently inflated by any instance of this
	 * fragment.
	 */
	private static View mView;
	SharedPreferences sPref;
	SharedPreferences.Editor ed;
	
	/**
	 * The message is the only argument, and onCreateView reads it back under the same key.
	 */
	public static final MySampleFragment newInstance(String message) {
		MySampleFragment f = new MySampleFragment();
		Bundle b = new Bundle();
		b.putString("bString", message);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment needs arguments holding a non-null message, since equals is called on it
		// directly. Creating it through newInstance provides this.
		String message = getArguments().getString("bString");
		if (message.equals("Fragment1")) {
			mView = inflater.inflate(R.layout.control_layout, container, false);

			// Called only after mView is assigned, because refreshControl and its helpers read
			// mView.
			refreshControl();

		} else if (message.equals("Fragment2")) {
			mView = inflater.inflate(R.layout.temperature, container, false);
		} else if (message.equals("Fragment3")) {
			mView = inflater.inflate(R.layout.photo_and_video, container, false);
		} else {
			// Any message other than the three named ones gets the status layout.
			mView = inflater.inflate(R.layout.status, container, false);
		}
		return mView;
	}

	private void refreshControl() {

		// The editor is obtained here but refreshControl only reads preferences.
		sPref = PreferenceManager.getDefaultSharedPreferences(mView.getContext());
		ed = sPref.edit();
		
		// refresh exits 1-6; view ids are looked up by name

		for (int i = 1; i <= 6; i++) {
			// Each exit i uses views named like "exit_3_On_button", "exit_3_Off_button" and
			// "exit_3_FOR_button". The returned views are used without a null check, so the layout
			// must contain every named id.
			String on_buttonResString = "exit_" + i + "_" + "On" + "_button";
			int resIDon_button = getResources().getIdentifier(on_buttonResString, "id", getActivity().getPackageName());
			
			String off_buttonResString = "exit_" + i + "_" + "Off" + "_button";
			int resIDoff_button = getResources().getIdentifier(off_buttonResString, "id", getActivity().getPackageName());
			
			String for_buttonResString = "exit_" + i + "_" + "FOR" + "_button";
			int resIDfor_button = getResources().getIdentifier(for_buttonResString, "id", getActivity().getPackageName());
			
			// The state key is "exit"+i. "on" makes the On button green. Any other non-empty value
			// makes Off red. In both cases the other buttons are set empty. An empty value leaves
			// the backgrounds unchanged.
			if (!"".equals(sPref.getString("exit" + i, ""))){
				if ("on".equals(sPref.getString("exit" + i, ""))) {
					
				setButtonImage(0, resIDon_button).setBackgroundResource(R.drawable.button_green);
				setButtonImage(0, resIDoff_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDfor_button).setBackgroundResource(R.drawable.button_empty);
					
				} else {
					
					setButtonImage(0, resIDon_button).setBackgroundResource(R.drawable.button_empty);
					setButtonImage(0, resIDoff_button).setBackgroundResource(R.drawable.button_red);
					setButtonImage(0, resIDfor_button).setBackgroundResource(R.drawable.button_empty);
				}
			}

			String textViewTitleResString = "exit_" + i + "_" + "textView";
			int resIDtextViewTitle = getResources().getIdentifier(textViewTitleResString, "id", getActivity().getPackageName());
				
			// Titles come from "exit_i_title" and are applied only when non-empty, so the layout's
			// own text stays otherwise.
			if (!"".equals(sPref.getString("exit_" + i + "_title", ""))){

				setTextViewWithValue(0, resIDtextViewTitle).setText(sPref.getString("exit_" + i + "_title", ""));
			}
			
			String editTextResString = "editText" + "_" + "exit" + "_" + i;
			int resIDeditText = getResources().getIdentifier(editTextResString, "id", getActivity().getPackageName());
				
			// The edit text value uses the key "exit_"+i, which is separate from the "exit"+i
			// state key above.
			if (!"".equals(sPref.getString("exit_" + i, ""))){
				Log.e("edit " + i + " = " + sPref.getString("exit_1", ""), "edit " + i + " = " + sPref.getString("exit_1", ""));
				setEditTextWithValue(0, resIDeditText).setText(sPref.getString("exit_" + i, ""));
			}
			
		}
		
		// The eight inputs have titles only, taken from "enter_i_title" into views named
		// "enter_i_textView".
		for (int i = 1; i <= 8; i++){
			
			String textViewTitleEnterResString = "enter_" + i + "_" + "textView";
			int resIDtextViewTitleEnter = getResources().getIdentifier(textViewTitleEnterResString, "id", getActivity().getPackageName());
			
			if (!"".equals(sPref.getString("enter_" + i + "_title", ""))){
				setTextViewWithValue(0, resIDtextViewTitleEnter).setText(sPref.getString("enter_" + i + "_title", ""));
			}
		}
		
		
		String ohrOnbuttonResString = "ohrOn" + "_" + "button";
		int resIDohrOn_button = getResources().getIdentifier(ohrOnbuttonResString, "id", getActivity().getPackageName());
		
		String ohrOffbuttonResString = "ohrOff" + "_" + "button";
		int resIDohrOff_button = getResources().getIdentifier(ohrOffbuttonResString, "id", getActivity().getPackageName());
		
		// The guard has two states only: "on" turns On green and Off empty, and any other
		// non-empty value turns On empty and Off red. There is no FOR button here.
		if (!"".equals(sPref.getString("ohr", ""))){
			if ("on".equals(sPref.getString("ohr", ""))) {
				
			setButtonImage(0, resIDohrOn_button).setBackgroundResource(R.drawable.button_green);
			setButtonImage(0, resIDohrOff_button).setBackgroundResource(R.drawable.button_empty);
				
			} else {
				
				setButtonImage(0, resIDohrOn_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDohrOff_button).setBackgroundResource(R.drawable.button_red);
			}
		}
		
		
		// SIRENA
		String sirenaOn_buttonResString = "sirena" + "_" + "1" + "_" + "On" + "_button";
		// The siren and the relay use the same three-button rule as the exits, with the single
		// state keys "sirena1" and "rele1".
		int resIDsirenaOn_button = getResources().getIdentifier(sirenaOn_buttonResString, "id", getActivity().getPackageName());
		
		String sirenaOff_buttonResString = "sirena" + "_" + "1" + "_" + "Off" + "_button";
		int resIDsirenaOff_button = getResources().getIdentifier(sirenaOff_buttonResString, "id", getActivity().getPackageName());
		
		String sirenaFor_buttonResString = "sirena" + "_" + "1" + "_" + "FOR" + "_button";
		int resIDsirenaFor_button = getResources().getIdentifier(sirenaFor_buttonResString, "id", getActivity().getPackageName());
		
		if (!"".equals(sPref.getString("sirena1", ""))){
			if ("on".equals(sPref.getString("sirena1", ""))) {
				
			setButtonImage(0, resIDsirenaOn_button).setBackgroundResource(R.drawable.button_green);
			setButtonImage(0, resIDsirenaOff_button).setBackgroundResource(R.drawable.button_empty);
			setButtonImage(0, resIDsirenaFor_button).setBackgroundResource(R.drawable.button_empty);
				
			} else {
				
				setButtonImage(0, resIDsirenaOn_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsirenaOff_button).setBackgroundResource(R.drawable.button_red);
				setButtonImage(0, resIDsirenaFor_button).setBackgroundResource(R.drawable.button_empty);
			}
		}
		
		
		// RELE
		String releOn_buttonResString = "rele" + "_" + "1" + "_" + "On" + "_button";
		int resIDreleOn_button = getResources().getIdentifier(releOn_buttonResString, "id", getActivity().getPackageName());
		
		String releOff_buttonResString = "rele" + "_" + "1" + "_" + "Off" + "_button";
		int resIDreleOff_button = getResources().getIdentifier(releOff_buttonResString, "id", getActivity().getPackageName());
		
		String releFor_buttonResString = "rele" + "_" + "1" + "_" + "FOR" + "_button";
		int resIDreleFor_button = getResources().getIdentifier(releFor_buttonResString, "id", getActivity().getPackageName());
		
		if (!"".equals(sPref.getString("rele1", ""))){
			if ("on".equals(sPref.getString("rele1", ""))) {
				
			setButtonImage(0, resIDreleOn_button).setBackgroundResource(R.drawable.button_green);
			setButtonImage(0, resIDreleOff_button).setBackgroundResource(R.drawable.button_empty);
			setButtonImage(0, resIDreleFor_button).setBackgroundResource(R.drawable.button_empty);
				
			} else {
				
				setButtonImage(0, resIDreleOn_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDreleOff_button).setBackgroundResource(R.drawable.button_red);
				setButtonImage(0, resIDreleFor_button).setBackgroundResource(R.drawable.button_empty);
			}
		}
		
		
		// operator settings: mts, megafon, beeline, tele2
		String setting_mts_buttonResString = "setting_mts";
		// The stored "setting_3g_mms" value selects one of four operator buttons. The matching one
		// turns green and the other three are set empty. The four separate ifs compare against
		// distinct strings, so at most one applies. A non-empty value that matches none of them
		// leaves all four unchanged.
		int resIDsetting_mts_button = getResources().getIdentifier(setting_mts_buttonResString, "id", getActivity().getPackageName());
		
		String setting_megafon_buttonResString = "setting_megafon";
		int resIDsetting_megafon_button = getResources().getIdentifier(setting_megafon_buttonResString, "id", getActivity().getPackageName());
		
		String setting_beeline_buttonResString = "setting_beeline";
		int resIDsetting_bilain_button = getResources().getIdentifier(setting_beeline_buttonResString, "id", getActivity().getPackageName());
		
		String setting_tele2_buttonResString = "setting_tele2";
		int resIDsetting_tele2_button = getResources().getIdentifier(setting_tele2_buttonResString, "id", getActivity().getPackageName());
		
		if (!"".equals(sPref.getString("setting_3g_mms", ""))){
			if ("mts".equals(sPref.getString("setting_3g_mms", ""))) {
				
			setButtonImage(0, resIDsetting_mts_button).setBackgroundResource(R.drawable.button_green);
				setButtonImage(0, resIDsetting_megafon_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_bilain_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_tele2_button).setBackgroundResource(R.drawable.button_empty);
				
			} 
			if ("megafon".equals(sPref.getString("setting_3g_mms", ""))) {
				
			setButtonImage(0, resIDsetting_mts_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_megafon_button).setBackgroundResource(R.drawable.button_green);
				setButtonImage(0, resIDsetting_bilain_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_tele2_button).setBackgroundResource(R.drawable.button_empty);
				
			} 
			if ("beeline".equals(sPref.getString("setting_3g_mms", ""))) {
				
				setButtonImage(0, resIDsetting_mts_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_megafon_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_bilain_button).setBackgroundResource(R.drawable.button_green);
				setButtonImage(0, resIDsetting_tele2_button).setBackgroundResource(R.drawable.button_empty);
					
				} 
			if ("tele2".equals(sPref.getString("setting_3g_mms", ""))) {
				
				setButtonImage(0, resIDsetting_mts_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_megafon_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_bilain_button).setBackgroundResource(R.drawable.button_empty);
				setButtonImage(0, resIDsetting_tele2_button).setBackgroundResource(R.drawable.button_green);
					
				} 
		}

		
		// The relay and siren titles follow the same rule as the exit titles: they are replaced
		// only when the stored title is non-empty.
		String textViewTitleReleResString = "rele" + "_" + "1" + "_" + "textView";
		int resIDtextViewTitleRele = getResources().getIdentifier(textViewTitleReleResString, "id", getActivity().getPackageName());
		
		if (!"".equals(sPref.getString("rele_1_title", ""))){
			setTextViewWithValue(0, resIDtextViewTitleRele).setText(sPref.getString("rele_1_title", ""));
		}
		
		String textViewTitleSirenaResString = "sirena" + "_" + "1" + "_" + "textView";
		int resIDtextViewTitleSirena = getResources().getIdentifier(textViewTitleSirenaResString, "id", getActivity().getPackageName());
		
		if (!"".equals(sPref.getString("sirena_1_title", ""))){
			setTextViewWithValue(0, resIDtextViewTitleSirena).setText(sPref.getString("sirena_1_title", ""));
		}
		
		
		String smsBoxResString = "smsBox";
		int resIDsmsBox = getResources().getIdentifier(smsBoxResString, "id", getActivity().getPackageName());
		
		// Stored "smsBox" text is copied into the view of the same name when it is non-empty.
		if (!"".equals(sPref.getString("smsBox", ""))){
			setTextViewWithValue(0, resIDsmsBox).setText(sPref.getString("smsBox", ""));
		}
		
		

	}

	
	/**
	 * Looks up the id in the current mView and casts the result to Button. The caller then sets
	 * the background. The int first argument is not read.
	 */
	private Button setButtonImage(int fromFragmentId, int idButtonFromR) {
		Button btn = (Button) mView.findViewById(idButtonFromR);
		return btn;
	}
	
	/**
	 * Returns the TextView with the given id from mView so callers can set its text.
	 */
	private TextView setTextViewWithValue(int fromFragmentId, int idButtonFromR) {
		TextView text = (TextView) mView.findViewById(idButtonFromR);
		return text;
	}
	
	/**
	 * Returns the EditText with the given id from mView so callers can fill in a stored value.
	 */
	private EditText setEditTextWithValue(int fromFragmentId, int idButtonFromR) {
		EditText editText = (EditText) mView.findViewById(idButtonFromR);
		return editText;
	}

}
