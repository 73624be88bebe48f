package com.velsarel.map;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's launcher, not a test: runs LaunchActivity under Robolectric as a phone
 * would, starts each activity that the app starts in turn and prints the screen that then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost.setUp();
		Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		if (screen instanceof HomeScreen)
			AppHost.awaitReply((HomeScreen) screen);
		System.out.println("\n== Screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
		System.out.println();
	}

	private static void print(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
