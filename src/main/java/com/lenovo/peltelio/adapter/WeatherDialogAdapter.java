/*
 * Lists five weather choices for a dialog. Each row shows an image read from the app assets and a
 * name from a string array at the same position. The weather code at a row's position picks the
 * asset file and is also compared with the code passed in at construction, which marks that row
 * with a red rectangle. Each bind decodes a new bitmap into one shared field, so recycleBitmap
 * releases only the latest one.
 */
package com.lenovo.peltelio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.peltelio.log.SuperLog;

import java.io.IOException;

public class WeatherDialogAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private String[] weatherNames;
	// weather codes, also used as the image file names
	public int[] codeArray = {0,1,3,13,32};
	private String weatherPath = "template/tpl/diary_01/images/weather/";
	private int clickItem;
	private Bitmap bitmap = null;
	
	public WeatherDialogAdapter(Context c,int item){
		context = c;
		inflater = LayoutInflater.from(context);
		clickItem = item;
		weatherNames = context.getResources().getStringArray(R.array.weather_dialog_name);
	}
	
	@Override
	public int getCount() {
		// Fixed at five to match the entries of codeArray; the weather name array needs at least
		// five entries.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.weather_dialog_item, null);
			holder.iv_weather_selected = (ImageView)convertView.findViewById(R.id.iv_weather_selected);
			holder.iv_weather_image = (ImageView)convertView.findViewById(R.id.iv_weather_image);
			holder.tv_weather_text = (TextView)convertView.findViewById(R.id.tv_weather_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		if(codeArray[position]==clickItem){
			holder.iv_weather_selected.setBackgroundResource(R.drawable.red_rectangle);
			holder.iv_weather_selected.setVisibility(View.VISIBLE);
		}
		try {
			// The file name is the code followed by ".png" under weatherPath; code 13 gives
			// template/tpl/diary_01/images/weather/13.png.
			bitmap = BitmapFactory.decodeStream(context.getResources().getAssets().open(weatherPath+codeArray[position]+".png"));
		} catch (IOException e) {
			// If the file cannot be opened, the error is logged and the row shows the bitmap from
			// the previous bind, or null.
			SuperLog.e("sn", this, null, e);
		}
		holder.iv_weather_image.setImageBitmap(bitmap);
		holder.tv_weather_text.setText(weatherNames[position]);
		return convertView;
	}
	
	private class ViewHolder{
		ImageView iv_weather_selected;
		ImageView iv_weather_image;
		TextView tv_weather_text;
	}
	
	public void recycleBitmap(){
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
	}
}
