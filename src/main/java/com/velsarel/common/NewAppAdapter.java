/*
 * Feeds a list view with one row per entry of app_names. Each row shows the name and has
 * ImageLoader put the image from the matching image_urls entry into the row's ImageView, passing
 * stub along. The row count comes from app_names alone, so image_urls must be at least as long.
 */
package com.velsarel.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarel.map.R;

public class NewAppAdapter extends BaseAdapter{
	private Activity activity;
	private String[] app_names;
	String[] image_urls;
	int stub;
	private LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
	public NewAppAdapter(Activity a,String[] app_names,String [] image_urls,int stub) {
		activity = a;
		this.stub=stub;
		this.app_names=app_names;
		this.image_urls=image_urls;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 imageLoader=new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		
		return app_names.length;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the boxed position itself, not the app name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given and inflates app_item only when convertView is
		// null. The child views are looked up again on every call.
		View vi=convertView;
	    if(convertView==null)
	        vi = inflater.inflate(R.layout.app_item, null);
	    
	    ImageView im_view=(ImageView)vi.findViewById(R.id.app_item_image);
	    TextView app=(TextView)vi.findViewById(R.id.label_title);
	    app.setText(app_names[position]);
	    imageLoader.DisplayImage(image_urls[position],im_view ,this.stub);
	    return vi;
	}

}
