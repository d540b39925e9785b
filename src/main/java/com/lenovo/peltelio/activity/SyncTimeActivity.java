/*
 * Lets the user pick a sync interval from a string-array list, starting from the index passed as
 * the "time_interval" extra, or 2 if the extra is absent. Taps only move the selection. The choice
 * is committed when Back is pressed: it is returned as the result, stored in ReadPreferences, and
 * GuardService is started with the reset-sync-frequency action.
 */
package com.lenovo.peltelio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.adapter.SyncTimeAdapter;
import com.lenovo.peltelio.guard.GuardService;
import com.lenovo.peltelio.utils.ReadPreferences;

public class SyncTimeActivity extends LenovoActivity {
	private ListView listView;
	private SyncTimeAdapter adapter;
	private String[] itemTextAraay;
	private int index; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sync_time_interval);
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		index = intent.getIntExtra("time_interval", 2);
		
		itemTextAraay = getResources().getStringArray(R.array.settingsynctimeinterval_item_array);
		
		listView = (ListView) this.findViewById(R.id.setting_sync_time_interval_listview);
		adapter = new SyncTimeAdapter(this, itemTextAraay);
		adapter.setItemSelected(index);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setOnItemClickListener(timeSyncListViewItemClickListener);
	}
	
	private AdapterView.OnItemClickListener timeSyncListViewItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// notifyDataSetInvalidated makes the list rebuild its rows so the adapter's new
			// selection shows; index keeps the position for saveConfig.
			adapter.setItemSelected(position);
			adapter.notifyDataSetInvalidated();
			index = position;
		}
		
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true and replaced by saveConfig, which finishes the
		// activity itself; every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveConfig();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * The same index goes out three ways: as the activity result, as a stored preference, and
	 * alongside starting GuardService. setResult comes before finish so the caller receives it.
	 */
	private void saveConfig() {
		Intent intent = new Intent();
		intent.putExtra("time_interval", index);
		setResult(RESULT_OK, intent);
		ReadPreferences.getInstance(getApplicationContext()).setSyncInterVal(index);
		Intent service = new Intent("com.lenovo.peltelio.action.RESET_SYNC_FREQUENCY");
        service.setClass(getApplicationContext(), GuardService.class);
        startService(service);
		finish();
	}
}
