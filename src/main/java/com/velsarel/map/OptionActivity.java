/*
 * Options screen with two toggles saved in the default SharedPreferences under "snd" and "vbr", a
 * help button that opens DisplayHelp, and a banner ad. onCreate sets each toggle from its stored
 * value. Each toggle handler writes the new state back as soon as it is clicked.
 */
package com.velsarel.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ToggleButton;

import com.velsarel.common.CustomizedExceptionHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class OptionActivity extends Activity {

	ToggleButton toggleBtn_sound;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	Intent helpIntent;
	Activity activity;
	private AdView mAdView;

	TelephonyManager tMgr;

	Intent NoNetIntent;

	MediaPlayer mp;
	PhoneStateListener callStateListener;

	ToggleButton toggleBtn_vibration ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.option_btn);

		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		mAdView = findViewById(R.id.adView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad.
		mAdView.loadAd(adRequest);

		

		activity = this;
		NoNetIntent = new Intent(this, NoNet.class);
		toggleBtn_sound = findViewById(R.id.toggle_btn_sound);
		toggleBtn_vibration=findViewById(R.id.toggle_btn_vibration);
		helpIntent=new Intent(this,DisplayHelp.class);
		tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		preferences = PreferenceManager
				.getDefaultSharedPreferences(OptionActivity.this);

		// These puts are never committed, so the reads below see the stored values, or true for a
		// key that was never saved.
		editor = preferences.edit();
		editor.putBoolean("snd", true);
		editor.putBoolean("vbr", true);
		if (preferences.getBoolean("snd", true)) {
			toggleBtn_sound.setChecked(true);

		} else {
			toggleBtn_sound.setChecked(false);
		}
		if (preferences.getBoolean("vbr", true)) {
			toggleBtn_vibration.setChecked(true);

		} else {
			toggleBtn_vibration.setChecked(false);
		}

	}

	/**
	 * Wired from the layout. It stores the toggle's state after the click, so the saved value
	 * matches what the button shows.
	 */
	public void toggle_sound(View v) {
		editor = preferences.edit();

		if (toggleBtn_sound.isChecked()) {
			editor.putBoolean("snd", true);
		} else {

			editor.putBoolean("snd", false);
		}
		// commit writes synchronously on the UI thread, and its success result is ignored.
		editor.commit();
	
	}

	/**
	 * Same pattern as toggle_sound, for the "vbr" key.
	 */
	public void toggle_vibration(View v) {
		editor = preferences.edit();

		if (toggleBtn_vibration.isChecked()) {
			editor.putBoolean("vbr", true);
		} else {

			editor.putBoolean("vbr", false);
		}
		editor.commit();
	
	}
	

	/**
	 * Opens DisplayHelp with the intent built in onCreate.
	 */
	public void help(View v) {

		startActivity(helpIntent);

	
	}

}
