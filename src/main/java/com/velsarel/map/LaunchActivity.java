package com.velsarel.map;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.velsarel.common.dbManager;

/**
 * Splash and launcher. Starts the launch music, fills the database on the first run, stores the
 * user row once, then hands over to HomeScreen.
 */
public class LaunchActivity extends Activity {
	/**
	 * Stopped and released by HomeScreen when it leaves.
	 */
	public static MediaPlayer mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch);
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("snd", true)) {
			mp = MediaPlayer.create(getApplicationContext(), R.raw.music_guitar);
			mp.start();
		}
		dbManager db = new dbManager(this);
		db.open();
		if (!db.isExistTables()) {
			// Question ids follow the order of the arrays, which is the order of Learn's figures.
			Resources r = getResources();
			String[] names = r.getStringArray(R.array.country_names);
			TypedArray maps = r.obtainTypedArray(R.array.country_maps);
			for (int i = 0; i < names.length; i++)
				db.insertQuizImages(maps.getResourceId(i, 0), names[i], Learn.population_country[i + 1], Learn.area_country[i + 1]);
			maps.recycle();
			db.insertScores();
		}
		if (db.getIMEI() == null) {
			TelephonyManager tMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			db.insertUser(tMgr.getDeviceId(), 0);
		}
		db.close();
		startActivity(new Intent(this, HomeScreen.class));
		finish();
	}
}
