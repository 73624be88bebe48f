package com.velsarel.map;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part, for the tests and the start: brings up the server stand-in of stubs/ once and
 * gives the device what a phone has.
 */
public final class AppHost {

	public static void setUp() throws Exception {
		if (!listening()) {
			Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
					"stubs/server/AppServer.java").inheritIO().start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			for (int i = 0; i < 300 && !listening(); i++)
				Thread.sleep(100);
		}
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		// Without media info Robolectric's MediaPlayer.create returns null.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
	}

	private static boolean listening() {
		try (Socket s = new Socket("quizmaker.example", 80)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Waits for HomeScreen's server reply, then runs its handler, which the reply's thread calls next. */
	public static void awaitReply(HomeScreen home) throws InterruptedException {
		for (int i = 0; i < 300 && home.res == null; i++)
			Thread.sleep(50);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		return false;
	}
}
