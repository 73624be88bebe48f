/*
 * Robolectric tests of three small screens. Appdialog takes parallel arrays of ids, version codes,
 * names, image URLs and market links, one index per app. It lists each app by name, replaces each
 * row's placeholder with the server image, and opens the market link of a tapped row. MsgDialog
 * shows its message and records msg_id in seenmsg only once, even when created twice. NoNet
 * finishes with RESULT_OK when a broadcast reports Wi-Fi enabled, and with 0 when its exit button
 * is pressed.
 */
package com.velsarel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsarel.common.dbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void appdialogListsAppsWithServerImagesAndOpensTheMarketLinkOfARow() throws Exception {
		// Index i of every array describes the same app, so index 1 is Flag Quiz with india.png.
		Intent intent = new Intent(app, Appdialog.class)
				.putExtra("ids", new int[] {21, 34})
				.putExtra("vc", new int[] {3, 5})
				.putExtra("names", new String[] {"Balloon Burst", "Flag Quiz"})
				.putExtra("img", new String[] {"http://quizmaker.example/images/china.png",
						"http://quizmaker.example/images/india.png"})
				.putExtra("market", new String[] {"market://details?id=com.velsarel.balloonburst",
						"market://details?id=com.velsarel.flags"});
		Appdialog dialog = Robolectric.buildActivity(Appdialog.class, intent).setup().get();
		ListView list = (ListView) dialog.findViewById(R.id.list_simple_one);
		// Two apps give two laid-out rows.
		assertEquals(2, list.getChildCount());
		assertEquals("Flag Quiz", ((TextView) list.getChildAt(1).findViewById(R.id.label_title)).getText().toString());
		ImageView image = (ImageView) list.getChildAt(1).findViewById(R.id.app_item_image);
		// The row first shows the placeholder, so the main looper is run until the top-left pixel
		// differs from the placeholder's.
		assertTrue(AppHost.idleUntil(() -> pixel(image) != pixel(R.drawable.stub)));
		// The top-left pixel then matches the india drawable.
		assertEquals(pixel(R.drawable.india), pixel(image));

		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("market://details?id=com.velsarel.flags",
				shadowOf(dialog).getNextStartedActivity().getDataString());
	}

	private static int pixel(ImageView view) {
		// The top-left pixel serves as a cheap fingerprint of which image is shown.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	private int pixel(int drawable) {
		return ((BitmapDrawable) app.getDrawable(drawable)).getBitmap().getPixel(0, 0);
	}

	@Test
	public void msgDialogMarksItsMessageAsSeenOnce() {
		Intent intent = new Intent(app, MsgDialog.class).putExtra("msg", "Welcome").putExtra("msg_id", 7);
		MsgDialog msg = Robolectric.buildActivity(MsgDialog.class, intent).setup().get();
		assertEquals("Welcome", ((TextView) msg.findViewById(R.id.label_netmsg)).getText().toString());
		// A second creation with the same msg_id must not add another seenmsg row.
		Robolectric.buildActivity(MsgDialog.class, intent).setup();
		assertEquals(1, DatabaseUtils.queryNumEntries(new dbHelper(app).getReadableDatabase(), "seenmsg", "msg_id=7"));
	}

	@Test
	public void noNetClosesWithOkOnWifiAndWithZeroOnCancel() {
		Intent intent = new Intent(app, NoNet.class).putExtra("msg", "No network");
		NoNet wifi = Robolectric.buildActivity(NoNet.class, intent).setup().get();
		// Announces that Wi-Fi is enabled, the state change that NoNet waits for.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		// idle delivers the broadcast to the activity's receiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wifi.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(wifi).getResultCode());

		NoNet cancel = Robolectric.buildActivity(NoNet.class, intent).setup().get();
		cancel.findViewById(R.id.btn_exit).performClick();
		assertTrue(cancel.isFinishing());
		// 0 is the value of RESULT_CANCELED.
		assertEquals(0, shadowOf(cancel).getResultCode());
	}
}
