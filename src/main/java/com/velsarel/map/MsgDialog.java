/*
 * Shows the text from intent extra "msg" in a title-less dialog layout and records the id from
 * extra "msg_id" as seen in the database. The OK button and back both close it with
 * RESULT_CANCELED, and onCreate installs CustomizedExceptionHandler as the default
 * uncaught-exception handler.
 */
package com.velsarel.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;

public class MsgDialog extends Activity {
	
	TextView msg;
	Button btn_exit;
	Bundle b;
	int msg_id;
	dbManager db;
	Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
        
		btn_exit = findViewById(R.id.btn_exit);
		btn_exit.setText(" O K A Y  ");
		msg = findViewById(R.id.label_netmsg);
		// Extras are required: with none, getExtras returns null and the next line throws.
		b = getIntent().getExtras();
		msg.setText(b.getString("msg"));
		// getInt gives 0 when "msg_id" is absent.
		msg_id =b.getInt("msg_id");
		activity =this;
		 db = new dbManager(this);
		  
		db.open();
		if ( !db.isSeenMsg(msg_id) )
		{		
			db.markAsSeenMsg(msg_id);
		}
		db.close();
	}
	
	public void exit(View v)
	{
		setResult(RESULT_CANCELED);
		finish();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	setResult(RESULT_CANCELED);
			finish();
        }
        return super.onKeyDown(keyCode, event); 
    }   
}
