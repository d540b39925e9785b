/*
 * Loads the paths of every image in the external media store on a background task, newest modified
 * first, and shows them in a grid where each cell has a thumbnail and a check box. A tap adds a
 * path to the selection list or removes it, so the list keeps picking order, and then redraws the
 * grid so each check box matches that list. The OK action returns the list only when it is not
 * empty. Up returns a cancelled result.
 */
package com.lenovo.peltelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.lenovo.peltelio.AsyncTaskCompat;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.fragment.ChoseImageListener;
import com.lenovo.peltelio.model.ImageBean;
import com.lenovo.peltelio.utils.UIPrompt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Picks several pictures from the device's image store. Returns RESULT_OK with
 * "com.lenovo.peltelio.EXTRA_IMAGES_PATH" (ArrayList of file paths, in the order they were
 * picked).
 */
public class GalleryActivity extends LenovoActivity implements AdapterView.OnItemClickListener, ChoseImageListener {

	/**
	 * Item id of the OK action. It only has to differ from android.R.id.home, which
	 * onOptionsItemSelected also handles.
	 */
	private static final int MENU_OK = 1;

	/**
	 * All image paths, filled once by LoadImagesTask. The grid adapter reads positions straight
	 * from this list.
	 */
	private final ArrayList<String> mImagePaths = new ArrayList<String>();
	/**
	 * Selected paths in the order they were tapped. A path appears here at most once, because a
	 * tap on a selected path removes it instead of adding it again. This same list object is put
	 * into the result intent.
	 */
	private final ArrayList<String> mSelectedPaths = new ArrayList<String>();
	private ImageGridAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_images);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		GridView gridView = (GridView) findViewById(R.id.gv_pick_images);
		mAdapter = new ImageGridAdapter();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		// The media store query runs off the main thread, and the grid stays empty until
		// onPostExecute fills mImagePaths.
		AsyncTaskCompat.execute(new LoadImagesTask());
	}

	private class LoadImagesTask extends AsyncTask<Void, Void, ArrayList<String>> {
		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			ArrayList<String> paths = new ArrayList<String>();
			// Only the file path column is requested, so column 0 below is DATA. A null cursor
			// yields an empty list.
			Cursor cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " desc");
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						paths.add(cursor.getString(0));
					}
				} finally {
					cursor.close();
				}
			}
			return paths;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			// A result that arrives after the activity has started finishing is dropped, and the
			// adapter is left alone.
			if (!isFinishing()) {
				mImagePaths.clear();
				mImagePaths.addAll(result);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageBean image = new ImageBean(mImagePaths.get(position));
		// The toggle is decided by membership. For example, tapping A, B, A leaves [B], and
		// tapping B then A gives [B, A], which is also the returned order.
		if (mSelectedPaths.contains(image.getPath())) {
			onCancelSelect(image);
		} else {
			onSelected(image);
		}
		// Every cell is rebound, so the tapped cell's check box shows its new state.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSelected(ImageBean data) {
		mSelectedPaths.add(data.getPath());
	}

	@Override
	public void onCancelSelect(ImageBean data) {
		mSelectedPaths.remove(data.getPath());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_OK, Menu.NONE, android.R.string.ok)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			setResult(Activity.RESULT_CANCELED);
			finish();
			return true;
		case MENU_OK:
			// With nothing picked, the result is refused with a toast and the activity stays open.
			if (mSelectedPaths.isEmpty()) {
				UIPrompt.showToast(this, R.string.please_choose_pic);
			} else {
				Intent data = new Intent();
				data.putStringArrayListExtra("com.lenovo.peltelio.EXTRA_IMAGES_PATH", mSelectedPaths);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImagePaths.size();
		}

		@Override
		public String getItem(int position) {
			return mImagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as it is, and only its image and check state are rebound
			// below.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.image_grid_item, parent, false);
			}
			String path = getItem(position);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image_grid_item);
			// The path becomes a file URI for the image loader, which fills the view
			// asynchronously.
			ImageLoader.getInstance().displayImage("file://" + path, imageView);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_image_grid_item);
			checkBox.setChecked(mSelectedPaths.contains(path));
			return convertView;
		}
	}
}
