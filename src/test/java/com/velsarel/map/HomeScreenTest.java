/*
 * Starts HomeScreen, waits for its server reply and checks the link button, market URL and
 * userToday it sets. It then feeds the reply handler F and malformed XML and checks that the
 * button label is left alone.
 */
package com.velsarel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void linkButtonTakesTheServersNameAndKeepsItsLabelOnFOrNonXml() throws Exception {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		AppHost.awaitReply(home);
		Button link = (Button) home.findViewById(R.id.btn_link);
		assertNotNull(home.btn_name);
		assertEquals(home.btn_name, link.getText().toString());
		assertTrue(home.btn_url.startsWith("market://"));
		assertNotNull(home.userToday());

		// uph is private, so the test reaches it by reflection to replay a reply.
		Field uph = HomeScreen.class.getDeclaredField("uph");
		uph.setAccessible(true);
		for (String reply : new String[] {"F", "<link>"}) {
			// The label is reset each round, so the check shows whether this reply changed it.
			link.setText("Our New App");
			home.res = reply;
			((Handler) uph.get(home)).sendEmptyMessage(0);
			// idle runs the queued message on the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Our New App", link.getText().toString());
		}
	}
}
