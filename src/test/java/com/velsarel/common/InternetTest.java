/*
 * Robolectric tests of the app's network side. The first test creates the options screen twice and
 * throws from a plain thread. It expects exactly one report in target/crash-reports.txt with code,
 * app_detail and stack_trace fields, and expects the exception to still reach the earlier default
 * handler. The second test expects Internet.justRequest to return the served body, or F when no
 * connection is made.
 */
package com.velsarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsarel.map.OptionActivity;
import com.velsarel.map.AppHost;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InternetTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void anUncaughtExceptionReachesTheServerAsThreeFormFields() throws Exception {
		final Throwable[] passedOn = new Throwable[1];
		// Installed before the screens, so the last assertion can check that the exception is
		// still passed on to it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
		// The screens install the handler for every thread of the app, each time one is created.
		Robolectric.buildActivity(OptionActivity.class).setup();
		// A second creation checks that installing the handler again does not produce a second
		// report.
		Robolectric.buildActivity(OptionActivity.class).setup();
		// nanoTime makes the marker unique, so reports from earlier runs in the log cannot match.
		final String marker = "crash " + System.nanoTime();
		Thread thread = new Thread() {
			public void run() {
				throw new IllegalStateException(marker);
			}
		};
		thread.start();
		thread.join();
		String log = Files.readString(Path.of("target/crash-reports.txt"));
		// Starts at the last "=== " header before the marker, which isolates this run's report.
		String report = log.substring(log.lastIndexOf("=== ", log.indexOf(marker)));
		assertTrue(report, report.contains("code: crash\napp_detail: Map Quiz \n Manifest versionCode 4"));
		assertTrue(report, report.contains("stack_trace: java.lang.IllegalStateException: " + marker + "\n\tat "));
		// Equal first and last positions mean the marker appears exactly once.
		assertEquals("one report", log.indexOf(marker), log.lastIndexOf(marker));
		assertEquals(marker, passedOn[0].getMessage());
		// Restores the default so later tests are unaffected.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Test
	public void justRequestReadsWhatTheServerServesAndGivesFWhenNothingAnswers() {
		// IHDR is the header chunk name every PNG carries.
		assertTrue(Internet.justRequest("http://quizmaker.example/images/stub.png").contains("IHDR"));
		// Nothing answers on port 9.
		assertEquals("F", Internet.justRequest("http://quizmaker.example:9/images/stub.png"));
	}
}
