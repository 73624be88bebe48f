/*
 * Runs the home screen: menu buttons for the quiz levels, options, learning screen, store pages
 * and a share sheet, plus a banner ad. onCreate sends the device ID, app ID and version code to a
 * server on a background thread. The uph handler then parses the XML reply on the main thread. If
 * the reply holds a link element, the handler relabels the link button and stores its URL for
 * btn_start_click. Only that handler sets doc and parser, so userToday, bdayToday and
 * btn_link_status need a parsed reply first.
 */
package com.velsarel.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HomeScreen extends Activity {
	Activity activity;
	Intent LearnIntent;
	Intent LevelIntent;
	TelephonyManager tMgr;
	String imei_no;
	/**
	 * btn_name and btn_url stay null until a server reply supplies them. While btn_url is null,
	 * the link button falls back to a fixed store page.
	 */
	String btn_name = null;
	String btn_url = null;
	String URL_USER_DAY;
	PhoneStateListener callStateListener;
	ArrayList<NameValuePair> nameValuePairs;
	int SELF_APP_ID;
	int SELF_APP_VCODE;
	String res;
	Resources r;
	Document doc;
	XMLParser parser;		// For xml parser.
	/**
	 * Public and static, so other classes can read the interstitial ad unit ID once onCreate has
	 * loaded it from resources.
	 */
	public static String interstitialID = ""; 
	LinearLayout winnerLayout;
	Button btn_next;
    private InterstitialAd interstitial;
    private AdView mAdView;
    Button btn_start;
	Intent NoNetIntent;
	Button btn_app_link;
	Intent OptionsIntent;
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		Thread.setDefaultUncaughtExceptionHandler(
				new CustomizedExceptionHandler());
		activity = this;
		/*Variables related to app*/
		r =  getResources();
		URL_USER_DAY = r.getString(R.string.url_user_day);
		interstitialID = r.getString(R.string.interstitial);
	    btn_start = findViewById(R.id.start);
	    LevelIntent = new Intent(activity, level.class);
	    OptionsIntent = new Intent(this, OptionActivity.class);
	    LearnIntent = new Intent(this, Learn.class);
	    NoNetIntent = new Intent(this,NoNet.class);
	    btn_app_link = findViewById(R.id.btn_link);
		tMgr=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);// For TelePhone Service
		imei_no = tMgr.getDeviceId();
		SELF_APP_ID = r.getInteger(R.integer.self_app_id);
		SELF_APP_VCODE = r.getInteger(R.integer.self_vcode);
		// Capacity 3 matches the three pairs added below: IMEI, app_id and vcode. The two numbers
		// are sent as strings.
		nameValuePairs = new ArrayList<NameValuePair>(3);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		nameValuePairs.add(new BasicNameValuePair("IMEI", imei_no));
		nameValuePairs.add(new BasicNameValuePair("app_id", ""+SELF_APP_ID));
		nameValuePairs.add(new BasicNameValuePair("vcode", ""+SELF_APP_VCODE));
		Internet.serverCountry();
		// The network call runs off the main thread. res is assigned before the empty message is
		// sent, so uph reads the finished reply on the main thread.
		new Thread()
		{
			public  void run() 
			{
				res = Internet.serverRequest(URL_USER_DAY,nameValuePairs);
				uph.sendEmptyMessage(0);
			}
			
		}.start();
		
	    // Create an ad.
	    mAdView = findViewById(R.id.adView);

	    // Create an ad request.  Check logcat output for the hashed device ID to
	    // get test ads on a physical device.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Start loading the ad in the background.
	    mAdView.loadAd(adRequest);	    
	}
	
	private Handler uph = new Handler()
	{
		   @Override public void handleMessage(Message msg)
		   {
			   // A reply of exactly "F" is ignored. Otherwise the XML is parsed once to count link
			   // elements. When there is at least one, it is parsed again into doc for the field
			   // readers.
			   if(!res.equals("F"))
				   {
				   		int count = countElements(res,"link");   		// Count the Apps To be Shown
				   		if(count>0)
				   		{
				   			parser = new XMLParser();
				   			doc = parser.getDomElement(res);
				   			btn_link_status();
				   			// The label changes only when both name and URL were found. A URL
				   			// without a name still redirects the button, but the button keeps its
				   			// default text.
				   			if(btn_name != null && btn_url != null)
				   			{
				   				btn_app_link.setText(btn_name);
				   			}
				   		}
				   }
		   }
	};
	
	
	public void more(View v)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, 
				Uri.parse("market://search?q=Nimbus%20Labs")));
	}
	
	
	public void btn_start_click(View v)
	{
		// Music from LaunchActivity is stopped, released and set to null before any tap is
		// handled. The null lets later checks, such as the one in onBackPressed, skip it.
		if(LaunchActivity.mp != null)
		{
			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();
			LaunchActivity.mp = null;
		}
		switch(v.getId())
		{
			case R.id.start:
							{						
								startActivity(LevelIntent);
							}
							break;
			case R.id.btn_options:
				startActivity(OptionsIntent);
				break;
			case R.id.btn_more:
				startActivity(new Intent(Intent.ACTION_VIEW, 
						Uri.parse("market://search?q=pub:Nimbus Labs")));
				break;
			case R.id.btn_learn:
				startActivity(LearnIntent);
				break;
			case R.id.btn_link:
				// Uses the server-supplied URL when the reply had one; otherwise it opens a fixed
				// store details page.
				if(btn_url != null)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, 
							Uri.parse(btn_url)));
				}
				else
				{
					startActivity(new Intent(Intent.ACTION_VIEW, 
							Uri.parse("market://details?id=com.velsarel.balloonburst")));
				}
				break;
			case R.id.btn_share:
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, "I Found this App at \n" +
						"http://play.google.com/store/apps/details?id=com.velsarel.map\n\n" +
						" Check it out, I am sure you also download it");
				startActivity(Intent.createChooser(sharingIntent, "Share Through..."));
				break;
		}
	}
	
	/*Function for Updating user of the day */
	public String userToday()
	{
		// Returns the uname text of the first uday element, or null when there is no such element
		// or its text is empty.
		String user = null;
		NodeList nl = doc.getElementsByTagName("uday");
		int len = nl.getLength();
		if(len>0)
		{
			Element e = (Element) nl.item(0);
			String s  = parser.getValue(e, "uname");
			if(!s.equals(""))
			{
				user =  s;
			}
		}
		return user;
	}
	
	protected void btn_link_status() 
	{
		// Reads only the first link element. An empty btn_name or btn_url leaves the current field
		// as it was instead of clearing it.
		NodeList nl = doc.getElementsByTagName("link");
		int len = nl.getLength();
		if(len>0)
		{
			Element e = (Element) nl.item(0);
			String s  = parser.getValue(e, "btn_name");
			String s2  = parser.getValue(e, "btn_url");
			if(!s.equals(""))
			{
				btn_name =  s;
			}
			if(!s2.equals(""))
			{
				btn_url =  s2;
			}
		}
	}
	/*Function for Birthdays today*/
	public String bdayToday()
	{
		// Works like userToday: returns the list text of the first bdays element, or null if that
		// element is missing or its text is empty.
		String bday = null;
		NodeList nl = doc.getElementsByTagName("bdays");
		int len = nl.getLength();
		if(len>0)
		{
			Element e = (Element) nl.item(0);
			String s  = parser.getValue(e, "list");
			if(!s.equals(""))
			{
				bday =  s;
			}
		}
		return bday;
	}
	
	/*Find how many times "tag" occurs */
  	public int countElements(String xml,String tag)
	{
		int len = 0;
		// Uses its own parser and Document, so the fields stay untouched. A string that cannot be
		// parsed gives a null doc and a count of 0.
		XMLParser parser = new XMLParser();
		Document doc  = parser.getDomElement(xml);
		if(doc != null)
		{
			NodeList nl = doc.getElementsByTagName(tag);   		// Count the Apps To be Shown
			len = nl.getLength();
		}
		return len;
	}
  	
	@Override
	public void onBackPressed() 
	{

		if(LaunchActivity.mp != null)
		{
			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();
			LaunchActivity.mp = null;
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it instead of the intent that
		// first created the activity.
		setIntent(intent);
		
	}
	
	public void fbLike(View v)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, 
				Uri.parse("https://social.example/pages/Nimbus-Labs")));
	}
	
	
}
