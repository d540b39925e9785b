/*
 * Singleton that turns a location fix into weather text for one listener. getWeatherInfo creates
 * the location client on first use, registers this handler and starts locating. onReceiveLocation
 * then requests weather for the coordinates on a new thread and passes the result, converted by
 * TemplateUtil, to the listener. release drops the client, so the next getWeatherInfo builds a new
 * one.
 */
package com.lenovo.peltelio.controls.template;

import com.baidu.location.BDLocation;
import com.garsavia.lenoteandroidsdk.GarsaViaCloudManage;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.location.LeLocationClient;
import com.lenovo.peltelio.utils.TemplateUtil;
import com.lenovo.peltelio.utils.Utils;
import com.peltelio.log.SuperLog;

import org.json.JSONException;

public class WeatherHandler implements LeLocationClient.LeLocationListener {
	private static WeatherHandler weatherLocationHandler;
	private LeLocationClient mLocationClient = null;
	private WeatherListener weatherListener = null;

	private WeatherHandler() {

	}

	/**
	 * Created on the first call; every later call returns the same instance.
	 */
	public static WeatherHandler getInstance() {
		if (weatherLocationHandler == null) {
			weatherLocationHandler = new WeatherHandler();
		}
		return weatherLocationHandler;
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String content = null;
				// With no network, content stays null and still goes through conversion to the
				// listener.
				if (Utils.checkNetworkStat(LeApp.getInstance().getApplicationContext())) {
					try {
						content = GarsaViaCloudManage.weatherRequest(String.valueOf(bdLocation.getLatitude()),
								String.valueOf(bdLocation.getLongitude()));
					} catch (Exception e) {
						SuperLog.e("sn", this, null, e);
					}
				}
				// With no listener set, the result is discarded.
				if (weatherListener != null) {
					try {
						// If conversion throws, the listener receives the unconverted content.
						content = TemplateUtil.getWeatherJson(content, "weatherCode");
					} catch (JSONException e) {
						SuperLog.e("sn", this, null, e);
					}
					// Runs on the worker thread, not the caller's thread.
					weatherListener.onGetWeather(content);
				}
			}
		}).start();
	}

	public void release() {
		// A second call does nothing, because the client is cleared after release.
		if (mLocationClient != null) {
			mLocationClient.release();
			mLocationClient = null;
		}
	}

	public void getWeatherInfo() {
		if (mLocationClient == null) {
			mLocationClient = new LeLocationClient(LeApp.getInstance().getApplicationContext());
			mLocationClient.setLocationListener(this);
		}
		mLocationClient.locate();
	}

	public void setWeatherListener(WeatherListener weatherListener) {
		this.weatherListener = weatherListener;
	}

	public interface WeatherListener {
		public void onGetWeather(String weather);
	}
}
