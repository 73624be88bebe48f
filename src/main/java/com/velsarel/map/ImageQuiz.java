/*
 * Runs one quiz level: a country name is shown with four images, and the player taps the image
 * that matches it. LoadQues resets the static score, fetches the level's question rows and
 * image-ID rows, and lays out the first question. getNextQuestion advances both cursors for each
 * later question. img_click and btn_click alternate, so only an image tap is accepted until a
 * right answer, then only the Next button. A wrong tap, a tenth right answer, or running out of
 * questions sends status, score and level to Result and closes the screen.
 */
package com.velsarel.map;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class ImageQuiz extends Activity implements MediaPlayer.OnCompletionListener
{
	/*************	Variables Related to views of Activity	************/
	ImageView opt1Img, opt2Img, opt3Img, opt4Img;
	TextView countryLabel;
	TextView ques;			//Top label
	Button btn_next;
	/**
	 * Static, so every instance of this class shares the count. LoadQues sets it back to 0 at the
	 * start of each level.
	 */
	private static int score = 0; 
	int requestCode1 = 1;
	int correctAnswer;			//option image tag of Correct Answer
	/**
	 * A correct tap sets img_click false and btn_click true, and btn_click reverses that, so the
	 * two flags are never true together.
	 */
	boolean btn_click = false;
	boolean img_click = true;
	Intent result_intent;
	SharedPreferences preferences;
	ProgressDialog waitScreen;
	Intent NoNetIntent;
	TextView level_number;
	String level = "";
	Cursor questionSet;
	boolean vibrate,sound;
	Vibrator mVibrator;
	Dialog dialog;
	TelephonyManager tMgr;
	PhoneStateListener callStateListener;
	Cursor image_ids;
	Activity activity;
	dbManager db;
	Animation animation;
	private AdView mAdView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_quiz);
		Thread.setDefaultUncaughtExceptionHandler(
				new CustomizedExceptionHandler());
	    // Create an ad.
	    mAdView = findViewById(R.id.adView);
	    // Create an ad request.  Check logcat output for the hashed device ID to
	    // get test ads on a physical device.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    // Start loading the ad in the background.
	    mAdView.loadAd(adRequest);
		level_number = findViewById(R.id.level_no);
		activity = this;
		NoNetIntent = new Intent(this,NoNet.class);
		countryLabel = findViewById(R.id.label_fruit_name);
		opt1Img  = findViewById(R.id.option_A);
		opt2Img  = findViewById(R.id.option_B);
		opt3Img  = findViewById(R.id.option_C);
		level = getIntent().getStringExtra("level");
		level_number.setText("Level:"+level);
		opt4Img  = findViewById(R.id.option_D);
		db = new dbManager(this);
		tMgr=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		result_intent = new Intent(this, Result.class);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Both settings default to on when nothing has been saved. The Vibrator is fetched only
		// when vibration is on, and getNextQuestion checks the same flag before using it.
		vibrate = preferences.getBoolean("vbr",true);
		sound = preferences.getBoolean("snd", true);
		btn_next = findViewById(R.id.btn_next_main);
		ques = findViewById(R.id.ques);
		btn_next.setVisibility(View.GONE);
		if(vibrate)
			mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);  
		// LoadQues uses the option views, ques, countryLabel and db, so it must run after all of
		// them are set.
		LoadQues();
		dialog = new Dialog(this);
		dialog.setOnCancelListener( new Dialog.OnCancelListener() 
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				finish();
			}
		});
		// Makes the Next button blink: alpha goes from 1 to 0.2 over 500 ms and back again,
		// repeating until btn_click clears the animation.
		animation = new AlphaAnimation(1f,0.2f);
		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	public void ShowResult(String status) 
	{	
		// level must parse as an integer, as it must in LoadQues. The sound starts before the
		// Result screen opens.
		int level_id = Integer.parseInt(level);
		PlaySound(status);
		result_intent.putExtra("status", status);
		result_intent.putExtra("score", score);
		result_intent.putExtra("level", level_id);
		startActivity(result_intent);
		finish();
	}
	
	public void onclick_option(View v)
	{
		int buttonSelected;
		if(img_click)
		{
			// Each option's tag holds the resource ID of its image, set when the question was laid
			// out. correctAnswer holds the same kind of ID, so equality means the right image was
			// tapped.
			buttonSelected = Integer.parseInt(v.getTag().toString());
			if(buttonSelected == correctAnswer)
			{	
				score++;
				img_click = false;
				btn_click = true;
				PlaySound("Next");
				// The tenth right answer ends the level with "Comp" at once; below that, the Next
				// button appears. For example, at score 9 a right tap makes the score 10 and opens
				// Result.
				if(score<10)
				{
					btn_next.setVisibility(View.VISIBLE);
					btn_next.startAnimation(animation);	
				}
				else
				{
					ShowResult("Comp");
				}
				ques.setText("Correct Ans,Select Next");
				ques.setTextColor(Color.RED);
				ques.setTextSize(20);
				
			}
			else				// Incorrect ans selected.
			{
				ShowResult("Fail");
			}
		}
		
	}
	
	private void getNextQuestion()
	{
		ArrayList<Integer> list = new ArrayList<>();

		// When the question cursor has no more rows, the level ends as complete, even if fewer
		// than 10 questions were answered.
		if(questionSet.moveToNext())
		{
			if(vibrate)
				mVibrator.vibrate(300);
			btn_next.setVisibility(View.GONE);
			if(image_ids!=null)
			{
				// The three other images come from the next three rows of image_ids. Its position
				// carries over, so each question takes a fresh three.
				for (int i=0;i<3;i++)
				{
					image_ids.moveToNext();
					list.add(image_ids.getInt(0));
				}
			}	
			ques.setText("Q."+(score+1)+" Guess the following Country?");
			ques.setTextColor(Color.BLACK);
			ques.setTextSize(18);
			countryLabel.setText(questionSet.getString(1));
			// Column 1 of a question row is the country name, and column 2 is the resource ID of
			// the correct image.
			correctAnswer =questionSet.getInt(2);
			Random rnd = new Random();
			// random_no is 0 to 3, so the correct image goes to any of options A to D. For example,
			// [a,b,c] with 2 becomes [a,b,X,c].
			int random_no = rnd.nextInt(4);
			list.add(random_no,questionSet.getInt(2));
			opt1Img.setImageResource(list.get(0));
			opt1Img.setTag(list.get(0));
			opt2Img.setImageResource(list.get(1));
			opt2Img.setTag(list.get(1));
			opt3Img.setImageResource(list.get(2));
			opt3Img.setTag(list.get(2));
			opt4Img.setImageResource(list.get(3));
			opt4Img.setTag(list.get(3));
			list.clear();
		}
		else
		{
			ShowResult("Comp");
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
			// Each clip gets its own MediaPlayer, which is released here when the clip finishes.
			if(mp!= null)
			{
				mp.release();
			}
	}
	
	public void PlaySound(String result) 
	{
		if(sound)
		{
			// Only "Comp", "Fail" and "Next" play a sound; any other status, or sound turned off,
			// plays nothing.
			if( "Comp".equals(result))
			{
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.music_guitar);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if( "Fail".equals(result))
			{
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.music_crash);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if( "Next".equals(result))
			{
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.music_next);
				mp.setOnCompletionListener(this);
				mp.start();
			}
		}
	}
	
	public void LoadQues()
	{
		score = 0;
		ArrayList<Integer> list = new ArrayList<>();
		int level_no = Integer.parseInt(level);
		db.open();
		// Each level covers 14 question numbers: level 1 passes 14 and 1, and level 2 passes 28
		// and 15. The same bounds select the image IDs.
		questionSet = db.getQuestionSet(level_no*14,((level_no-1)*14)+1);
		if(questionSet != null)
		{
			questionSet.moveToFirst();
			image_ids = db.getimageids(level_no*14,((level_no-1)*14)+1);
			countryLabel.setText(questionSet.getString(1));
			ques.setText("Q.1 Guess the following Country?");
			correctAnswer =questionSet.getInt(2);	// Load Correct Answer
			if(image_ids!=null)
			{
				// After moveToFirst, the loop moves before each read. The three wrong images
				// therefore come from positions 1 to 3, and getNextQuestion continues from
				// position 3.
				image_ids.moveToFirst();
				for (int i=0;i<3;i++)
				{
					image_ids.moveToNext();
					list.add(image_ids.getInt(0));
				}
			}
			Random rnd = new Random();
			int random_no = rnd.nextInt(4);
			list.add(random_no,questionSet.getInt(2));
			opt1Img.setImageResource(list.get(0));
			opt1Img.setTag(list.get(0));
			opt2Img.setImageResource(list.get(1));
			opt2Img.setTag(list.get(1));
			opt3Img.setImageResource(list.get(2));
			opt3Img.setTag(list.get(2));
			opt4Img.setImageResource(list.get(3));
			opt4Img.setTag(list.get(3));
			list.clear();
		}
		else
			Toast.makeText(activity, "Error in fetching questions", Toast.LENGTH_SHORT).show();
		// db is closed whether or not questions were found. getNextQuestion keeps using the
		// cursors after this close, and onDestroy releases them.
		db.close();
	}
	
	private Handler dbH = new Handler(){
		@Override
	   public void handleMessage(Message msg)
	   {
		LoadQues();		
	   }
	};
	
	private void loadingDialog(String msg)
	{
		waitScreen = ProgressDialog.show(this,getResources().
				getString(R.string.app_name), msg, true);
	}
	
	@Override
	protected void onDestroy()
	{
		// The level's two cursors are released with the screen.
		if(questionSet != null)
			questionSet.close();
		if(image_ids != null)
			image_ids.close();
		super.onDestroy();
	}
	
	public void btn_click(View v)
	{
		if(btn_click)
		{
			btn_click = false;
			img_click = true;
			// The view is the Next button, so clearing its animation stops the blinking before the
			// next question hides the button.
			v.clearAnimation();
			getNextQuestion();
		}
	}
	
}
