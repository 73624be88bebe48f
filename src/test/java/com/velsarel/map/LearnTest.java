/*
 * Fills the database through LaunchActivity, then drives Learn's next, previous and sort controls.
 * Each check reads the name, population and area shown on screen. The expected first screen shows
 * the numbers with a trailing .0, while screens reached by stepping show them without it.
 */
package com.velsarel.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {
	Learn learn;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		// Learn reads its countries from the database that this launch fills.
		Robolectric.buildActivity(LaunchActivity.class).setup();
		learn = Robolectric.buildActivity(Learn.class).setup().get();
	}

	private String shown() {
		return learn.country_name.getText() + " " + learn.population.getText() + " " + learn.area.getText();
	}

	@Test
	public void nextAndPreviousWalkTheCountriesByName() {
		assertEquals("Afghanistan 29117000.0 250000.0", shown());
		learn.findViewById(R.id.btn_next).performClick();
		learn.findViewById(R.id.btn_next).performClick();
		// Two steps forward from Afghanistan.
		assertEquals("Argentina 40518951 1068296", shown());
		learn.findViewById(R.id.btn_previous).performClick();
		assertEquals("Algeria 35423000 919590", shown());
	}

	@Test
	public void sortingByPopulationPutsTheMostPopulousFirst() {
		learn.findViewById(R.id.btn_next).performClick();
		learn.findViewById(R.id.sort).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming without picking an item keeps the name order and returns to the first
		// country, even after a step forward.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Afghanistan 29117000 250000", shown());

		learn.findViewById(R.id.sort).performClick();
		// Item 1 picks population order, most populous first, so China comes before India.
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("China 1339190000 9596960", shown());
		learn.findViewById(R.id.btn_next).performClick();
		assertEquals("India 1184639000 1269338", shown());
	}
}
