/*
 * Plays level 1 from the level list through ImageQuiz to Result. One wrong answer ends the level
 * as failed with the crash sound. Ten right answers, with the next button between them, complete
 * it with score 10 and the guitar sound. A later lower score leaves the list's high score at 10.
 * Created media players are recorded so the test can tell which sounds were played.
 */
package com.velsarel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		Robolectric.buildActivity(LaunchActivity.class).setup();
		// Drains the HomeScreen start left by the launch, so the next nextStarted call returns the
		// quiz's intent.
		nextStarted();
		// Registered after the launch, so its music does not count and a later guitar match must
		// come from the quiz.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private boolean played(int sound) {
		for (ShadowMediaPlayer player : players)
			if (player.getSourceResId() == sound)
				return true;
		return false;
	}

	private static ImageView option(ImageQuiz quiz, boolean correct) {
		for (ImageView v : new ImageView[] {quiz.opt1Img, quiz.opt2Img, quiz.opt3Img, quiz.opt4Img})
			if (((Integer) v.getTag() == quiz.correctAnswer) == correct)
				return v;
		throw new AssertionError("no such option");
	}

	@Test
	public void levelQuizAndResult() {
		ActivityController<level> levels = Robolectric.buildActivity(level.class).setup();
		ListView list = (ListView) levels.get().findViewById(R.id.level_list);
		assertEquals(4, list.getAdapter().getCount());
		// Position 0 becomes level "1".
		list.performItemClick(null, 0, 0);
		Intent quizIntent = nextStarted();
		assertEquals("1", quizIntent.getStringExtra("level"));

		ImageQuiz quiz = Robolectric.buildActivity(ImageQuiz.class, quizIntent).setup().get();
		// A single wrong answer ends the level as failed.
		option(quiz, false).performClick();
		Intent failed = nextStarted();
		assertEquals(Result.class.getName(), failed.getComponent().getClassName());
		assertEquals("Fail", failed.getStringExtra("status"));
		assertTrue(played(R.raw.music_crash));

		quiz = Robolectric.buildActivity(ImageQuiz.class, quizIntent).setup().get();
		// The next button is visible after each of the first nine answers; the tenth answer ends
		// the level.
		for (int answered = 1; answered <= 10; answered++) {
			option(quiz, true).performClick();
			if (answered < 10) {
				assertEquals(View.VISIBLE, quiz.btn_next.getVisibility());
				quiz.btn_next.performClick();
			}
		}
		Intent completed = nextStarted();
		assertEquals("Comp", completed.getStringExtra("status"));
		// One point for each of the ten correct answers.
		assertEquals(10, completed.getIntExtra("score", 0));
		assertEquals(1, completed.getIntExtra("level", 0));
		assertTrue(played(R.raw.music_guitar));

		Result result = Robolectric.buildActivity(Result.class, completed).setup().get();
		assertEquals("Level Completed", ((TextView) result.findViewById(R.id.label_status)).getText().toString());
		// A score of 3 for the same level must not lower the stored 10.
		Robolectric.buildActivity(Result.class, new Intent(completed).putExtra("score", 3)).setup();
		// Pausing and resuming reruns onResume, which reloads the scores from the database.
		levels.pause().resume();
		assertTrue(list.getAdapter().getItem(0).toString().endsWith("High score: 10"));
	}
}
