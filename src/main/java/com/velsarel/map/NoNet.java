/*
 * Shows a message from intent extra "msg" while it watches two signals: the mobile data state
 * through a PhoneStateListener and Wi-Fi state changes through a broadcast receiver. Either
 * success calls setSuccess, which sets RESULT_OK and finishes. finish and onDestroy both detach
 * the listener and the receiver, and finish nulls them so that a later call does not detach them
 * again.
 */
package com.velsarel.map;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;

/**
 * Waits for Wi-Fi to be enabled or mobile data to connect, then closes with RESULT_OK. Cancel and
 * back close it with RESULT_CANCELED.
 */
public class NoNet extends Activity {
	
	TextView msg;
	Button btn_exit;
	Activity activity;
	TelephonyManager tMgr;
	PhoneStateListener callStateListener ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
        
	    btn_exit = findViewById(R.id.btn_exit);
		btn_exit.setText("Cancel");
		msg = findViewById(R.id.label_netmsg);
		Bundle b = getIntent().getExtras();
		msg.setText(b.getString("msg"));
		activity =this;
		tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		NetListener();
		// Wi-Fi state changes are sent as a sticky broadcast, so the receiver gets the current
		// state as soon as it is registered; if Wi-Fi is already on, the activity closes at once.
		registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		
	}
	
	public void exit(View v)
	{
		setResult(RESULT_CANCELED);
		finish();
	}
	@Override
	public void finish()
	{
		super.finish();
		// Both signals can fire, so finish may run more than once. Nulling the fields makes a
		// second run skip the unregister, and the empty catch swallows any failure while
		// detaching.
		try
		{
		tMgr.listen(callStateListener,PhoneStateListener.LISTEN_NONE);
		callStateListener=null;
		if(receiver != null) { 
			unregisterReceiver(receiver);
			receiver = null;
			}
		}
		catch(Exception e)
		{}
		
	}
	
	@Override
	protected void onDestroy()
	{
		// A destroy without finish, as on a rotation, drops both listeners too.
		if(callStateListener != null)
			tMgr.listen(callStateListener,PhoneStateListener.LISTEN_NONE);
		if(receiver != null)
			unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			    try {
			    	  // A missing extra reads as WIFI_STATE_UNKNOWN and matches no case. A
			    	  // disabled state is ignored as well, so the activity keeps waiting.
			    	  int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			          switch (wifiState) {
			            case WifiManager.WIFI_STATE_ENABLED:
			            	setSuccess();
			            	break;
			            case WifiManager.WIFI_STATE_DISABLED:
					            	break;
			            }
			        	}
			    catch (Exception e) {
			    }
		}
	};
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	setResult(RESULT_CANCELED);
			finish();
        }
        return super.onKeyDown(keyCode, event); 
    }
    
    public void NetListener()
    {
    	callStateListener = new PhoneStateListener(){
    		@Override
    		public void onDataConnectionStateChanged(int state){
    			switch(state)
    			{
    			// Only a connected data state acts; every other state keeps the activity waiting.
    			case TelephonyManager.DATA_CONNECTED:
    					setSuccess();
    					break;
    			}
    		}
    		};

     	 	tMgr.listen(callStateListener,PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
    	
        }
    
    public void setSuccess()
    {
    	// The result Intent holds no extras, so RESULT_OK alone reports the connection.
    	Intent data = new Intent();
      	setResult(RESULT_OK, data);
		finish();
    }
    
}
