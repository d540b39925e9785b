/*
 * Exposes @JavascriptInterface methods that page scripts can call, and forwards each call to a
 * single TemplateListener. Every forwarding method first checks that its required string arguments
 * are non-empty. It then drops the call silently if no listener has been set, so
 * setTemplateListener must be called before page events matter. Two methods return values to the
 * page: isRecording, taken from the listener, and getDeviceInfo, built here. The WebView runs
 * these methods on its own background thread, not the main thread, so listener implementations
 * must switch threads before touching views.
 */
package com.lenovo.peltelio.interfaces;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import com.lenovo.peltelio.utils.DisplayUtils;
import com.peltelio.log.SuperLog;

import org.json.JSONException;
import org.json.JSONObject;

public class JsInvokJavaInterface {

    /**
     * Used only by getDeviceInfo to read the display metrics.
     */
    private Context context;
    /**
     * Starts as null until setTemplateListener is called. While it is null, every forwarded call
     * is dropped.
     */
    private TemplateListener templateListener;
    
	public JsInvokJavaInterface(Context context) {
		this.context = context;
	}
	
	@JavascriptInterface
	public void openCamera(String id, String wsize, String hsize) {
		
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(wsize) && !TextUtils.isEmpty(hsize)) {
			if (null != templateListener) {
				templateListener.openCamera(id, wsize, hsize);
			}
			
		}
	}
	
	@JavascriptInterface
	public void imageTaphold(String id, String rid, String wsize, String hsize) {
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(rid) && !TextUtils.isEmpty(wsize) && !TextUtils.isEmpty(hsize)) {
			if (null != templateListener) {
				templateListener.imageTaphold(id, rid, wsize, hsize);
			}
		}
	}
	
	@JavascriptInterface
	public void imagePreview(String id, String rid) {
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(rid)) {
			if (null != templateListener) {
				templateListener.imagePreview(id, rid);
			}
		}
	}
	/**
	 * id is checked but not passed on, because onCallContacts takes no arguments.
	 */
	@JavascriptInterface
	public void invokContacts(String id) {
		if (!TextUtils.isEmpty(id)) {
			if (null != templateListener) {
				templateListener.onCallContacts();
			}
		}
	}
	
	@JavascriptInterface
	public void getGeoLocation(String id) {
		if (!TextUtils.isEmpty(id)) {
			if (null != templateListener) {
				templateListener.getGeoLocation(id);
			}
		}
	}
	@JavascriptInterface
	public void getWeather(String id) {
		if (!TextUtils.isEmpty(id)) {
			if (null != templateListener) {
				templateListener.getWeather(id);
			}
		}
	}
	@JavascriptInterface
	public void audioStart(String id, String rid) {
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(rid)) {
			if (null != templateListener) {
				templateListener.audioStart(id, rid);
			}
		}
	}
	@JavascriptInterface
	public void audioPause(String id, String rid) {
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(rid)) {
			if (null != templateListener) {
				templateListener.audioPause(id, rid);
			}
		}
	}
	@JavascriptInterface
	public void audioStop(String id, String rid) {
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(rid)) {
			if (null != templateListener) {
				templateListener.audioStop(id, rid);
			}
		}
	}
	@JavascriptInterface
	public void audioTaphold(String id, String rid) {
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(rid)) {
			if (null != templateListener) {
				templateListener.audioTaphold(id, rid);
			}
		}
	}
	@JavascriptInterface
	public void audioRecord(String id) {
		if (!TextUtils.isEmpty(id)) {
			if (null != templateListener) {
				templateListener.audioRecord(id);
			}
		}
	}
	
	/**
	 * Hands the page null when no listener is set, so page code must accept a missing value.
	 */
	@JavascriptInterface
    public String isRecording() {
        
        if (null != templateListener) {
            return templateListener.isRecording();
        }
        
        return null;
    }
	
	/**
	 * Reads the screen size in pixels, converts it with DisplayUtils.px2dip and returns it as a
	 * JSON string like {"width":360,"height":640}. If a put fails, the error is logged and the
	 * possibly incomplete object is still returned.
	 */
	@JavascriptInterface
	public String getDeviceInfo() {
	    DisplayMetrics metric = context.getResources().getDisplayMetrics();
        int widthInDP = DisplayUtils.px2dip(metric.widthPixels, context);
		int heightInDP = DisplayUtils.px2dip(metric.heightPixels, context);
		JSONObject deviceJsonObject = new JSONObject();
        try {
            deviceJsonObject.put("width", widthInDP);
            deviceJsonObject.put("height", heightInDP);
        } catch (JSONException e) {
            e.printStackTrace();
            SuperLog.e("sn", this, null, e);
        }
        
	    return deviceJsonObject.toString();
	}
	
	/**
	 * Both ids must be non-empty, but only rid reaches onDeleteResource.
	 */
	@JavascriptInterface
	public void invokDeleteResource(String id, String rid) {
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(rid)) {
			if (null != templateListener) {
				templateListener.onDeleteResource(rid);
			}
		}
	}
	
	/**
	 * Only id is checked, so time may arrive at the listener as null or empty. timeSelect behaves
	 * the same way.
	 */
	@JavascriptInterface
    public void dateSelect(String id, String time) {
        if (!TextUtils.isEmpty(id)) {
            if (null != templateListener) {
                templateListener.dateSelect(id, time);
            }
        }
    }
	
	/**
	 * Routes a result by the method name the page sends. Only "getContent" is handled, going to
	 * sendViewContent, and any other name is ignored. jsonString itself is not checked.
	 */
	@JavascriptInterface
	public void setResult(String method, String jsonString){
		if (!TextUtils.isEmpty(method) && ("getContent".equals(method))) {
			if (null != templateListener) {
				templateListener.sendViewContent(jsonString);
			}
		}
	}
	
	@JavascriptInterface
    public void timeSelect(String id, String time) {
        if (!TextUtils.isEmpty(id)) {
            
            if (null != templateListener) {
                templateListener.timeSelect(id, time);
            }
        }
    }
	
	@JavascriptInterface
	public void setKeyboard(String state) {
		if (!TextUtils.isEmpty(state)) {
			
			if (null != templateListener) {
				templateListener.setKeyboard(state);
			}
		}
	}
	
	@JavascriptInterface
	public void createThumbs(String resourceId, String newResourceId, String wSize, String hSize) {
		// Same check as the other methods, written as a negated OR: the call goes ahead only when
		// all four strings are non-empty.
		if (!(TextUtils.isEmpty(resourceId) || TextUtils.isEmpty(newResourceId)
				|| TextUtils.isEmpty(wSize) || TextUtils.isEmpty(hSize))) {
			if (null != templateListener) {
				templateListener.createThumbs(resourceId, newResourceId, wSize, hSize);
			}
		}
	}
	
	@JavascriptInterface
    public void moodSelect(String id, String data) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(data)) {
            
            if (null != templateListener) {
                templateListener.moodSelect(id, data);
            }
        }
    }
	
	@JavascriptInterface
    public void weatherSelect(String id, String data) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(data)) {
            
            if (null != templateListener) {
                templateListener.weatherSelect(id, data);
            }
        }
    }
	
	/**
	 * Replaces any earlier listener. Passing null switches forwarding off again.
	 */
	public void setTemplateListener(TemplateListener templateListener) {
		this.templateListener = templateListener;
	}

	/**
	 * Receives the calls forwarded above, with the same argument names the page passed, except
	 * where a method drops an argument before forwarding.
	 */
	public interface TemplateListener {
		public void openCamera(String id, String wsize, String hsize);
		public void imageTaphold(String id, String rid, String wsize, String hsize);
		public void imagePreview(String id, String rid);
		public void audioStart(String id, String rid);
		public void audioPause(String id, String rid);
		public void audioStop(String id, String rid);
		public void audioTaphold(String id, String rid);
		public void audioRecord(String id);
		public String isRecording();
		public void onCallContacts();
		public void onCallPhotoAlbum();
		public void onDeleteResource(String rid);
		public void sendViewContent(String jsonString);
		public void getGeoLocation(String id);
		public void getWeather(String id);
		public void setKeyboard(String state);
		public void dateSelect(String id, String time);
		public void createThumbs(String resourceId, String newResourceId,
								String wSize, String hSize);
		public void moodSelect(String id, String data);
		public void weatherSelect(String id, String data);
		public void timeSelect( String id, String data);
	}
}
