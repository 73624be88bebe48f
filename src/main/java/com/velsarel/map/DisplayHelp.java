/*
 * Shows a help text and lets the user update the stored name and birth date. update starts
 * UserInfo for a result with request code 1. onActivityResult writes the returned name and bdate
 * to the database only when that request comes back with RESULT_OK.
 */
package com.velsarel.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;

public class DisplayHelp extends Activity
{
	Button btn_exit;
	Intent userInfo;
	Activity activity;
	TextView msg;
	dbManager db;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_dialog_help);
		// Sets CustomizedExceptionHandler as the default for every thread in the process, not just
		// for this screen.
		Thread.setDefaultUncaughtExceptionHandler(
				new CustomizedExceptionHandler());
		userInfo = new Intent(this, UserInfo.class);
		db = new dbManager(this);
		String msg_text = "<font color='#8AAE19'> 1. User of the day contest :</font>"+
		           " <br /><br /> Register with us by your name & birth date."+
		           " A randomly selected User of the day is displayed within the app.<br /><br />"+
		           "<font color='#8AAE19'>2. Why Birth Date ?</font> <br /><br />" +
		           " App keeps your birth date so that we can celebrate it.";
		           
		msg = findViewById(R.id.label_idh_msg);
		// Html.fromHtml turns the font and br tags in msg_text into coloured, multi-line text.
		msg.setText(Html.fromHtml(msg_text));
		btn_exit = findViewById(R.id.btn_idh_done);
		activity = this;
	}
	
	public void exit(View v)
	{
		finish();
	}
	
	public void update(View v)
	{
		// The extra src with value 2 goes to UserInfo along with the request.
		userInfo.putExtra("src",2);
		startActivityForResult(userInfo, 1);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	 if(keyCode==KeyEvent.KEYCODE_BACK)
	 finish();
	 return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == 1)
		{
			Bundle b;
			String name;
			String bdate;
			b = data.getExtras();
			// The database is opened just for this write and closed straight after it.
			db.open();
			name = b.getString("name");
			bdate = b.getString("bdate");
			db.updateUser(name, bdate);
			db.close();
		}
	}
	
}
