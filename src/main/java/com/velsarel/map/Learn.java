/*
 * Shows one country at a time from a database cursor: its image, name, population and area, with a
 * thumbnail gallery, next and previous buttons and a sort dialog. The cursor map_data, filled by
 * dbManager.select_learn with a sort column, is the shared state that every part reads. The
 * gallery adapter draws thumbnails from it, while gallery clicks and the buttons move it to
 * img_position and fill the labels. Picking a sort and pressing OK calls setlayout, which
 * requeries, resets to row 0 and rebuilds the gallery. Rows are read as an index into the static
 * arrays in column 0, a name in column 1 and a drawable resource id as text in column 2.
 */
package com.velsarel.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarel.common.dbManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Learn extends Activity {
	ImageView imageview1;
	TextView country_name,population,area;
	Animation animation;
	dbManager db;
	Button pop_up;
	Cursor map_data;
	Gallery gallery ;
	Activity activity;
	Button btn_sort;
	CharSequence[] sortArray = {"By Name", "By Population", "By Area"};
	/**
	 * Row of map_data now on screen. The gallery click handlers and btn_click keep it equal to the
	 * gallery selection, and it is reset to 0 on each requery.
	 */
	public int img_position=0;
	/**
	 * Set by the sort dialog's radio items. It starts as "img_name", the item 0 that shows as
	 * preselected.
	 */
	String sort_by="img_name";
	 private AdView mAdView;
	
	 // Indexed by the country id in column 0 of the cursor
	 static String[] area_country ={"0",
    		   "250000", "919590", "1068296", "2967893", "55598", "11787", "3286470", "3855081", "292258", "9596960", "439733",
    		   "42803", "78866", "48730", "16639", "386660", "211208", "137846", "50942", "636293", "1269338", "741096", "437072", 
    		   "168753", "8019", "116305", "45882", "6880", "127316", "761602", "172413", "261969", "54363", "16033", "103737", 
    		   "923768", "120538", "82031", "310401", "115830", "120728",  "6592735", "756981", "267", "471008", "99538", "194896",
    		   "25332", "728215", "173731", "15942", "198455", "301382", "32000", "94525", "3718691", "352143", "127243", "150803"};
	
	  /**
	   * Parallel to area_country: both hold 60 entries, so column 0 values from 0 to 59 are in
	   * range and any other value throws ArrayIndexOutOfBoundsException. Entries are shown as they
	   * are, with no formatting.
	   */
	  static String[] population_country ={"0",
    		   "29117000", "35423000", "40518951", "23480970", "164425000", "10827519", "193364000", "34207000", "17114000",
    		   "1339190000", "45569000", "11204000", "10512397", "10225000", "5540241", "78848000", "65447374", "81757600", "11306183",
    		   "4459300", "1184639000", "234181400", "7508000", "31467000", "7602400", "60340328","127380000", "3051000", "28306700",
    		   "108396211", "31892000", "50496000", "29853000",  "16609518", "4383600",  "170123000", "23991000", "3027959", "170260000",
    		   "94013200", "38167329",  "141927297", "26246000", "4987600", "49991300", "49773145",  "46951532",  "20410000", "31894000",
    		   "9366092", "7782900", "63525062",  "72561312", "4707000",  "62041708", "309975000", "28888000",  "85789573", "12644000"};

	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	       
	        
	        
	        setContentView(R.layout.learn);

	        mAdView = findViewById(R.id.adView);
	       
	     // Create an ad request. 
	        AdRequest adRequest = new AdRequest.Builder().build();

	        // Start loading the ad.
	        mAdView.loadAd(adRequest);
	    
	        
		    imageview1 = findViewById(R.id.image1);
			
			country_name = findViewById(R.id.flower_name);
			population = findViewById(R.id.lbl_popu);
			area = findViewById(R.id.lbl_area);
			btn_sort = findViewById(R.id.sort);
			Log.d("In Learn Activity", "******");
			// Fixed start values shown instead of a cursor read. They are replaced by the first
			// gallery click, button press or re-sort.
			imageview1.setImageResource(R.drawable.afganistan);
			country_name.setText("Afghanistan");
			population.setText("29117000.0");
			area.setText("250000.0");
			img_position=0;
			
			
			
			db = new dbManager(this);
			
			  animation = new AlphaAnimation(1, .4f); //fade from opaque to partly transparent
		        animation.setDuration(500); //500ms duration for each animation cycle
		        animation.setInterpolator(new LinearInterpolator());
		        animation.setRepeatCount(Animation.INFINITE); //repeating indefinitely
		        animation.setRepeatMode(Animation.REVERSE); //animation will start from end point once ended.
		        btn_sort.startAnimation(animation);
		      
			db.open(); 
			Log.d("db open", "**");
			// Sorted by the same column as the sort_by default, so the first list matches the
			// dialog's preselected item.
			map_data= db.select_learn("img_name");
			pop_up = findViewById(R.id.sort);
			
			// Only the connection is closed here; the cursor stays in map_data until setlayout
			// replaces it or onDestroy closes it.
			db.close();
			
			activity = this;
			gallery = findViewById(R.id.gallery1);
			gallery.setAdapter(new ImageAdapter(this));
			// A thumbnail click shows that row. For example, a row whose column 0 is 3 sets
			// population to population_country[3], "40518951", and area to area_country[3],
			// "1068296".
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView parent, View v, int position, long id)
				{
					// The cursor has to be repositioned first, because the adapter's getView also
					// moves it while it draws thumbnails.
					map_data.moveToPosition(position);
					Log.d("map_data=map_data.getString(1)"+ map_data.getString(2),"**");
					// Column 2 must parse as an int resource id; text that does not parse throws
					// NumberFormatException.
					imageview1.setImageResource(Integer.parseInt(map_data.getString(2)));
					country_name.setText(map_data.getString(1));
					population.setText(population_country[map_data.getInt(0)]);
					area.setText(area_country[map_data.getInt(0)]);
					img_position=position;
				
					
					}
			});
			

	 }
	 /**
	  * Wired from the layout. Id 2 is the only id onCreateDialog builds. The Activity creates the
	  * dialog once and reshows that same instance, so its radio selection carries over between
	  * openings.
	  */
	 public void sort_cmap(View v)
	 {
 		 showDialog(2);
	 }
	 
	 /**
	  * Requeries in sort_by order and redraws from row 0. The old cursor is closed before it is
	  * replaced. A new adapter is set because the old one's views were built for the old row
	  * order. Assumes the query returns at least one row, since the column reads at position 0
	  * need a row.
	  */
	 public void setlayout()
	 {
		 db.open(); 
			Log.d("db open", "**");
			map_data.close();
			map_data= db.select_learn(sort_by);
			pop_up = findViewById(R.id.sort);
			
			db.close();
			map_data.moveToPosition(0);
			Log.d("map_data=map_data.getString(1)"+ map_data.getString(2),"**");
			imageview1.setImageResource(Integer.parseInt( map_data.getString(2)));
			country_name.setText(map_data.getString(1));
			population.setText(population_country[map_data.getInt(0)]);
			area.setText(area_country[map_data.getInt(0)]);
			img_position=0;
			gallery = findViewById(R.id.gallery1);
			gallery.setAdapter(new ImageAdapter(activity));
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView parent, View v, int position, long id)
				{
					map_data.moveToPosition(position);
					Log.d("map_data=map_data.getString(1)"+ map_data.getString(2),"**");
					imageview1.setImageResource(Integer.parseInt(map_data.getString(2)));
					country_name.setText(map_data.getString(1));
					population.setText(population_country[map_data.getInt(0)]);
					area.setText(area_country[map_data.getInt(0)]);
					img_position=position;
				
				}});
		 
	 }
	
	 /**
	  * The cursor outlives the database connection, so it is released here.
	  */
	 @Override
	 protected void onDestroy() {
		 map_data.close();
		 super.onDestroy();
	 }
	
	 /**
	  * Only id 2 builds a dialog; any other id returns null.
	  */
	 @Override
	 protected Dialog onCreateDialog(int id) {
		    
		Dialog dialog = null;
		    switch (id) 
		    {
		       case 2: {
		    	   
					dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.launcher_map)
			        .setTitle("Sort By")
			        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	// OK applies whatever sort_by holds, even if no radio item was
			            	// clicked.
			            	setlayout();
				            
			            }
			        })
			        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			                /* User clicked Cancel */
			            }
			        })
			        .setSingleChoiceItems(sortArray, 0, new DialogInterface.OnClickListener() {
			            // Radio clicks write sort_by at once, so Cancel does not undo a pick, and
			            // the next OK sorts by the last item chosen.
			            public void onClick(DialogInterface dialog, int which) {
			                /* User clicked on a radio button: remember the sort column */
			            if ( which==0 )
			            {
			            	sort_by="img_name";
			            }
			            else
			            if( which==1 )
			            {
			            	sort_by="population";
			            }
			            else
			            {
			            	sort_by="area";
			            }
			            }
			        })
			        .create();
		        break;}
		    }
		    return dialog;
		}
	 
	 public void btn_click(View v)
	 {
		 // Each branch moves the cursor, redraws the labels and selects the gallery item, keeping
		 // all three on img_position.
		 switch(v.getId())
		 {
		 case R.id.btn_next:
		 {
			// Stops at the last row. With 59 rows and img_position 58, next does nothing.
			if ( img_position < map_data.getCount()-1 )
			{
			 img_position = img_position+1;
			 
			 map_data.moveToPosition(img_position);
			 imageview1.setImageResource(Integer.parseInt(map_data.getString(2)));
			 country_name.setText(map_data.getString(1));
			 population.setText(population_country[map_data.getInt(0)]);
			 area.setText(area_country[map_data.getInt(0)]);
			 gallery.setSelection(img_position);
			}
			 break;
		 }
		 case R.id.btn_previous:
		 {
			
			 if ( img_position > 0)
			{
				 img_position = img_position-1;
				
				 map_data.moveToPosition(img_position);
				 imageview1.setImageResource(Integer.parseInt(map_data.getString(2)));
				 country_name.setText(map_data.getString(1));
				 population.setText(population_country[map_data.getInt(0)]);
				 area.setText(area_country[map_data.getInt(0)]);
				 gallery.setSelection(img_position);
			}
			 else
			 if ( img_position == 0 )
			 {
				 // At row 0, previous redraws row 0 in place and refreshes the labels and gallery
				 // selection without moving.
				 map_data.moveToPosition(img_position);
				 imageview1.setImageResource(Integer.parseInt(map_data.getString(2)));
				 country_name.setText(map_data.getString(1));
				 population.setText(population_country[map_data.getInt(0)]);
				 area.setText(area_country[map_data.getInt(0)]);
				 gallery.setSelection(img_position);
			 }
			 break;
		 }
		 }
	 }
	 
	 /**
	  * Feeds the gallery from map_data: the count is the cursor's row count, and each item and
	  * item id is its position.
	  */
	 public class ImageAdapter extends BaseAdapter
	 {
		  int itembackground;
		  Context context;
		  
		  public ImageAdapter(Context c)
		  {
			  // Styled from the Activity, not from c. A missing item background reads as 0, which
			  // means none.
			  TypedArray attr = obtainStyledAttributes(R.styleable.Gallery1);
			 context = c;
			 itembackground = attr.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
			 attr.recycle();
		  }

		@Override
		public int getCount() {
			return map_data.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
	        // Only a newly built view loads its thumbnail. A passed-in convertView is reused with
	        // the image it already has, and only its background is reset. Because this moves the
	        // shared cursor, every other reader calls moveToPosition before reading.
	        if(convertView == null)
	        {
	        	imageView = new ImageView(context);
	        	map_data.moveToPosition(position);
	        	Log.d("map_data=map_data.getString(1)"+ map_data.getString(2),"**");
                imageView.setImageResource(Integer.parseInt(map_data.getString(2)));			                             
	        	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	        	// Each thumbnail is 150 by 120 pixels, and FIT_XY stretches the image to fill it.
	        	imageView.setLayoutParams(new Gallery.LayoutParams(150, 120));
	        	}
	   	     else
	 	            imageView = (ImageView)convertView;
	        imageView.setBackgroundResource(itembackground);
	        return imageView;
		}
		  
	 }	
}
