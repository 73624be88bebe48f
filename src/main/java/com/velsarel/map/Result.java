package com.velsarel.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velsarel.common.dbManager;

/**
 * End of a level: shows whether it was completed or failed and the score, and keeps the score if
 * it is the level's highest.
 */
public class Result extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		Bundle b = getIntent().getExtras();
		int score = b.getInt("score");
		((TextView) findViewById(R.id.label_status)).setText(
				"Comp".equals(b.getString("status")) ? "Level Completed" : "Level Failed");
		((TextView) findViewById(R.id.label_score)).setText("Score: " + score);
		dbManager db = new dbManager(this);
		db.open();
		db.updateIfHiScore(b.getInt("level"), score);
		db.close();
	}

	/**
	 * ImageQuiz has finished, so the level list is the screen beneath.
	 */
	public void levels(View v) {
		finish();
	}
}
