package com.velsarel.map;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velsarel.common.dbManager;

import java.util.ArrayList;

/**
 * Lists the four levels with their high scores. Tapping one starts ImageQuiz on it.
 */
public class level extends Activity {
	ListView list;
	dbManager db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level);
		db = new dbManager(this);
		list = findViewById(R.id.level_list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// ImageQuiz parses the level number from decimal text.
				Intent quiz = new Intent(level.this, ImageQuiz.class);
				quiz.putExtra("level", "" + (position + 1));
				startActivity(quiz);
			}
		});
	}

	/**
	 * Reloads the scores each time the list shows, so a finished level's new score appears.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ArrayList<String> rows = new ArrayList<String>();
		db.open();
		Cursor c = db.getHighScores();
		while (c.moveToNext())
			rows.add("Level " + c.getInt(0) + "    High score: " + c.getInt(2));
		c.close();
		db.close();
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
