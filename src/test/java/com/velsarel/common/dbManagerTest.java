/*
 * Robolectric tests of dbManager against a fresh database. They cover when high scores change, how
 * a level's question range selects ten questions and the remaining images, and how seen updates,
 * apps and messages are recorded. They also cover the user getters and setters when no user row
 * exists. The last test sets the stored schema version to 12 and checks that the next open
 * rebuilds the questions and scores but keeps the user row.
 */
package com.velsarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class dbManagerTest {
	Context app = RuntimeEnvironment.getApplication();
	dbManager db;

	@Before
	public void setUp() {
		// open returns the manager itself, which allows the chained call.
		db = new dbManager(app).open();
	}

	@Test
	public void highScoreChangesOnlyWhenHigher() {
		db.insertScores();
		db.updateIfHiScore(2, 5);
		db.updateIfHiScore(2, 3);
		// A score of 0 leaves level 3 at its starting 0.
		db.updateIfHiScore(3, 0);
		Cursor c = db.getHighScores();
		int[] scores = new int[4];
		while (c.moveToNext())
			scores[c.getInt(0) - 1] = c.getInt(2);
		c.close();
		assertEquals("[0, 5, 0, 0]", java.util.Arrays.toString(scores));
	}

	@Test
	public void aLevelTakesTenOfItsRangeAndDistractorsFromOutsideIt() {
		// Fifty-nine rows with img values 1001 to 1059, so each img is 1000 plus the question id
		// that the later asserts expect.
		for (int i = 1; i <= 59; i++)
			db.insertQuizImages(1000 + i, "country" + i, "" + i, "" + i);
		Cursor set = db.getQuestionSet(28, 15);
		assertEquals(10, set.getCount());
		while (set.moveToNext())
			assertTrue(set.getInt(0) >= 15 && set.getInt(0) <= 28);
		set.close();
		Cursor others = db.getimageids(28, 15);
		// The 59 images minus the 14 ids of range 15..28 leave 45.
		assertEquals(45, others.getCount());
		while (others.moveToNext())
			assertFalse(others.getInt(0) >= 1015 && others.getInt(0) <= 1028);
		others.close();
	}

	@Test
	public void seenUpdatesAppsAndMessages() {
		db.blackList(5, 2, 1);
		assertTrue(db.isSeenUpdate(5, 2, false));
		assertFalse(db.isSeenUpdate(5, 2, true));
		assertFalse(db.isSeenUpdate(5, 3, false));
		assertFalse(db.isSeenApp(5));
		db.blackList(5, 0, 2);
		assertTrue(db.isSeenApp(5));
		db.markAsSeenMsg(9);
		assertTrue(db.isSeenMsg(9));
		assertFalse(db.isSeenMsg(8));
	}

	@Test
	public void userMethodsWithNoRow() {
		assertNull(db.getUserName());
		assertNull(db.getIMEI());
		assertNull(db.getBday());
		// With no user row, getSkipped and getSync fall back to 1, and the updates below report
		// false.
		assertEquals(1, db.getSkipped());
		assertEquals(1, db.getSync());
		assertFalse(db.updateUser("Asha", "17-12-1990"));
		assertFalse(db.setSkipped(0));
		// The first user row gets id 1.
		assertEquals(1, db.insertUser("358240051111110", 0));
		assertTrue(db.updateUser("Asha", "17-12-1990"));
		assertEquals(0, db.getSkipped());
	}

	@Test
	public void upgradeRebuildsQuestionsAndScoresAndKeepsTheUser() {
		db.insertUser("358240051111110", 0);
		db.insertQuizImages(1001, "country1", "1", "1");
		db.insertScores();
		db.updateIfHiScore(1, 7);
		db.close();
		SQLiteDatabase raw = new dbHelper(app).getWritableDatabase();
		// The following open sees version 12; the asserts expect the question table and
		// high_scores to be emptied while the user row stays.
		raw.setVersion(12);
		raw.close();
		try {
			db.open();
			assertFalse(db.isExistTables());
			assertEquals("358240051111110", db.getIMEI());
			SQLiteDatabase check = new dbHelper(app).getReadableDatabase();
			assertEquals(0, DatabaseUtils.queryNumEntries(check, "high_scores"));
		} finally {
			// check_db is static and outlives this test, so it is reset even when an assert fails.
			dbHelper.check_db = false;
		}
	}
}
