package com.velsarel.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velsarel.common.dbManager;

/**
 * Edits the stored name and birth date. Saving hands them back in "name" and "bdate" with
 * RESULT_OK, for the opener to store; back leaves RESULT_CANCELED.
 */
public class UserInfo extends Activity {
	EditText name, bdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		name = findViewById(R.id.txt_name);
		bdate = findViewById(R.id.txt_bdate);
		dbManager db = new dbManager(this);
		db.open();
		name.setText(db.getUserName());
		bdate.setText(db.getBday());
		db.close();
	}

	public void save(View v) {
		String user_name = name.getText().toString().trim();
		if (user_name.equals("")) {
			Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		data.putExtra("name", user_name);
		data.putExtra("bdate", bdate.getText().toString().trim());
		setResult(RESULT_OK, data);
		finish();
	}
}
