/*
 * Runs LaunchActivity twice and checks that the first start hands over to HomeScreen and plays
 * music. It also checks that the database then holds the 59 countries, four score rows and a
 * single user row with the device id.
 */
package com.velsarel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.velsarel.common.dbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void firstStartFillsTheDatabaseOnceAndHandsOverToHome() {
		Context app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(LaunchActivity.class).setup();
		assertEquals(HomeScreen.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(LaunchActivity.mp.isPlaying());
		// The second launch must not add rows, so the counts below still read 59, 4 and 1.
		Robolectric.buildActivity(LaunchActivity.class).setup();

		SQLiteDatabase db = new dbHelper(app).getReadableDatabase();
		assertEquals(59, DatabaseUtils.queryNumEntries(db, dbHelper.TABLE_NAME));
		assertEquals(4, DatabaseUtils.queryNumEntries(db, "high_scores"));
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "user", "local_user_id=1 and imei='358240051111110' and asns_id=0"));
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "user"));
		// Question ids follow the order of the name array, and id 10 is China.
		Cursor c = db.rawQuery("select img_name, img, population, area from maptable where ques_id=10", null);
		c.moveToFirst();
		assertEquals("China", c.getString(0));
		assertEquals(R.drawable.china, c.getInt(1));
		// Population and area are read back as doubles and compared with zero tolerance.
		assertEquals(1339190000d, c.getDouble(2), 0);
		assertEquals(9596960d, c.getDouble(3), 0);
		c.close();
		db.close();
	}
}
