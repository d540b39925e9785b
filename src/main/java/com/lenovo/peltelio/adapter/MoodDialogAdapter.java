/*
 * Shows five mood images in a dialog and loads each one from app assets on every bind. The row at
 * the clicked position uses its plain image, and every other row uses its off image. For a base
 * path P and clicked item 2, row 2 loads P + "2.png" and row 3 loads P + "3off.png".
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

import com.lenovo.peltelio.R;
import com.peltelio.log.SuperLog;

import java.io.IOException;
import java.io.InputStream;

public class MoodDialogAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private int clickItem;
	private String moodPath = "template/tpl/diary_01/images/moods/";
	/**
	 * Holds the bitmap decoded by the latest getView call and is shared across all rows. If
	 * opening an asset fails, the error is logged and the previous bitmap is shown again.
	 */
	private Bitmap bitmap = null;
	
	private int count = 5;
	
	public MoodDialogAdapter(Context context,int clickItem){
		
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.clickItem = clickItem;
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("resource")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mood_dialog_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_mood_items);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		InputStream inputStream;
		try {
			if (position == clickItem) {
				inputStream = context.getResources().getAssets().open(moodPath + clickItem + ".png");
				bitmap = BitmapFactory.decodeStream(inputStream);
			} else {
				inputStream = context.getResources().getAssets().open(moodPath + position + "off" + ".png");
				bitmap = BitmapFactory.decodeStream(inputStream);
			}
		} catch (IOException e) {
			SuperLog.e("sn", this, null, e);
		}
		holder.imageView.setImageBitmap(bitmap);
		
		return convertView;
	}
	
	/**
	 * Recycles only the bitmap currently held in the field, which is the one from the most recent
	 * bind.
	 */
	public void recycleBitmap(){
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
	private class ViewHolder{
		ImageView imageView;
	}

}
