/*
 * Checks that the sound and vibration toggles keep their state across new OptionActivity
 * instances, with vibration on by default. It then follows the help path: options.help starts
 * DisplayHelp, whose update starts UserInfo for a result with src 2. Saving in UserInfo returns
 * the name and date, and DisplayHelp stores them in user row one. Reopening UserInfo shows the
 * stored name, and saving a blank name shows a toast and does not finish.
 */
package com.velsarel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.velsarel.common.dbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	@Test
	public void soundAndVibrationSwitchesKeepTheirState() {
		OptionActivity options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		// With no saved preference, vibration starts on.
		assertTrue(((ToggleButton) options.findViewById(R.id.toggle_btn_vibration)).isChecked());
		options.findViewById(R.id.toggle_btn_sound).performClick();
		// A new instance must read the state back from storage rather than from the old views.
		options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		assertFalse(((ToggleButton) options.findViewById(R.id.toggle_btn_sound)).isChecked());
		options.findViewById(R.id.toggle_btn_vibration).performClick();
		options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		assertFalse(((ToggleButton) options.findViewById(R.id.toggle_btn_vibration)).isChecked());
		assertFalse(((ToggleButton) options.findViewById(R.id.toggle_btn_sound)).isChecked());
	}

	@Test
	public void helpUpdateStoresNameAndDateInUserRowOne() {
		dbManager db = new dbManager(RuntimeEnvironment.getApplication()).open();
		// A user row has to exist first, since updateUser reports false when there is none.
		db.insertUser("358240051111110", 0);
		db.close();
		OptionActivity options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		options.help(null);
		DisplayHelp help = Robolectric.buildActivity(DisplayHelp.class,
				shadowOf(options).getNextStartedActivity()).setup().get();
		help.update(null);
		ShadowActivity.IntentForResult edit = shadowOf(help).getNextStartedActivityForResult();
		// src 2 marks the edit as started from the help screen.
		assertEquals(2, edit.intent.getIntExtra("src", 0));

		UserInfo info = Robolectric.buildActivity(UserInfo.class, edit.intent).setup().get();
		((EditText) info.findViewById(R.id.txt_name)).setText("Asha");
		((EditText) info.findViewById(R.id.txt_bdate)).setText("17-12-1990");
		info.save(null);
		assertTrue(info.isFinishing());
		// Robolectric does not deliver results by itself, so UserInfo's code and intent are handed
		// to DisplayHelp here.
		shadowOf(help).receiveResult(edit.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		db.open();
		assertEquals("Asha", db.getUserName());
		assertEquals("17-12-1990", db.getBday());
		db.close();

		info = Robolectric.buildActivity(UserInfo.class, edit.intent).setup().get();
		assertEquals("Asha", ((EditText) info.findViewById(R.id.txt_name)).getText().toString());
		((EditText) info.findViewById(R.id.txt_name)).setText("  ");
		info.save(null);
		assertFalse(info.isFinishing());
		// setResult was never called, so the code stays at RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(info).getResultCode());
		assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
	}
}
