/*
 * Shows a list of apps passed in by the launching intent and opens a store link when a row is
 * tapped. onCreate reads parallel arrays from the intent extras and gives the names and image URLs
 * to a NewAppAdapter. A tapped row's position picks the link at the same index. exit returns to
 * HomeScreen, finish clears the adapter's image cache, and onDestroy detaches the adapter from the
 * list.
 */
package com.velsarel.map;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velsarel.common.NewAppAdapter;
import com.velsarel.common.dbManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class Appdialog extends Activity {
	
	Activity activity;
	dbManager db;
	TextView list_title;
	String URL_BLIST;
	NewAppAdapter lazyAdaptor;
	ListView list;
	String [] app_names,image_urls;
	Resources r;
	int[] app_ids;
	TextView msg;
	TelephonyManager tMgr;
	String imei_no;
	ArrayList<NameValuePair> nameValuePairs;
	LinearLayout updatePanel;
	String res;
	int[] vcodes;
	int SELF_APP_ID;
	Intent homeIntent;
	String[] market_links;
	Bundle b;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("In appdialog onCreate", "*************");
		setContentView(R.layout.app_dialog);
		homeIntent = new Intent(this, HomeScreen.class);
		activity = this;
		db = new dbManager(this);
		r = getResources();
		SELF_APP_ID = r.getInteger(R.integer.self_app_id);
		list_title = findViewById(R.id.label_app);
		list = findViewById(R.id.list_simple_one);
		msg = findViewById(R.id.label_updatemsg);
		tMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		imei_no = tMgr.getDeviceId();
		b = getIntent().getExtras();
		// Each array is looked up by its own key. The click handler indexes market by row
		// position, so market needs at least as many entries as names.
		app_ids = b.getIntArray("ids");
		vcodes = b.getIntArray("vc");
		app_names = b.getStringArray("names");
		image_urls = b.getStringArray("img");
		market_links = b.getStringArray("market");
		lazyAdaptor = new NewAppAdapter(activity,app_names,image_urls,R.drawable.stub);
		list.setAdapter(lazyAdaptor);
		msg.setText(r.getString(R.string.text_app_new));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()    	// Adding call to listview item click
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) 
			{
				    	Intent intent = new Intent(Intent.ACTION_VIEW);
				        intent.setData(Uri.parse(market_links[position]));
				        startActivity(intent);
				   
			}

		});
	}
	/**
	 * Starts a new HomeScreen and then closes this dialog.
	 */
	public void exit(View v)
	{
		startActivity(homeIntent);
		finish();
	}
	
	
	@Override
	public void onDestroy()
	{
		if(lazyAdaptor != null)
		list.setAdapter(null);
		super.onDestroy();
	}
	
	
	@Override
	public void finish()
	{
		// super.finish runs first. The cache is cleared only when onCreate got as far as building
		// the adapter.
		super.finish();
		if(lazyAdaptor != null)
		lazyAdaptor.imageLoader.clearCache();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	 if(keyCode==KeyEvent.KEYCODE_BACK)
	 {
		 // Back reports RESULT_CANCELED to any caller and closes the dialog. The key is still
		 // passed on to the superclass afterwards.
		 setResult(RESULT_CANCELED);
		 finish();
	 }
	 return super.onKeyDown(keyCode, event);
	}
}
