/*
 * Shows a note's HTML body in a web view and lets the page's script ask Java for resource details.
 * loadNote stores the note and loads a bundled asset page. When that page finishes loading,
 * onPageFinished hands the escaped body, the screen width in dp and the starred flag to the page's
 * analyze.init. The page calls back through the object registered as "View" to fetch resource JSON
 * or report a click, and clicks are posted onto mUiHandler. When a missing thumbnail is generated,
 * onCreateThumbSucceed routes the bean through UIHandler to resetWebImage, which asks the page to
 * refresh that photo.
 */
package com.lenovo.peltelio.controls.editor;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.CalendarUtils;
import com.lenovo.peltelio.utils.CreateThumb;
import com.lenovo.peltelio.utils.DisplayUtils;
import com.lenovo.peltelio.utils.FileUtils;
import com.lenovo.peltelio.utils.ImageUtils;
import com.lenovo.peltelio.utils.ResourceType;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LeWebView extends WebView implements CreateThumb.CreateThumbListener {
	/**
	 * The only message code UIHandler acts on; any other code is ignored.
	 */
	private static final int MSG_RESET_IMAGE = 0;
	/**
	 * Set by destroy so that UIHandler stops loading script into this view once it is torn down.
	 */
	private boolean isDestory = false;
	/**
	 * Created lazily on the first missing thumbnail, so destroy clears pending tasks only when one
	 * was ever queued.
	 */
	private CreateThumb createThumb = null;
	/**
	 * Set by loadNote and read in onPageFinished, so loadNote must run before any page finishes
	 * loading here.
	 */
	private GarsaViaBean mNote = null;
	private UIHandler mUiHandler = null;

	/**
	 * Keeps every navigation out of this view: returning true stops the web view from loading the
	 * url itself.
	 */
	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A url containing "tel:" anywhere is dropped; any other url is offered to an external
			// app as text/html.
			if (url != null && url.contains("tel:")) {
				// tel: links are swallowed
			} else {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.parse(url), "text/html");
				try {
					getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// When no app can open the url, the error is only logged.
					SuperLog.e("sn", this, null, e);
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// An empty body gets no init call; loadNote loads about:blank in that case.
			if (!TextUtils.isEmpty(mNote.getHtmlBody())) {
				int deviceWidth = DisplayUtils.px2dip(DisplayUtils.WIDTH, LeWebView.this.getContext());
				// The body is placed inside a single-quoted script string: line breaks are
				// removed, backslashes doubled and quotes escaped, so it's becomes it\'s. The
				// width goes in quoted, and the starred flag goes in unquoted as a boolean
				// literal.
				String js = String.format("javascript:analyze.init('%s', '%s', %s)",
						(mNote.getHtmlBody().replaceAll("\r|\n", "").replaceAll("\\\\", "\\\\\\\\").replaceAll("'",
								"\\\\'")) + "<br/><br/><br/>", deviceWidth, mNote.isStarred());
				loadUrl(js);
			}
		}
	};
	/**
	 * Default source, used until setWebViewDataSource supplies another.
	 */
	private EditorDataSource mEDataSource = new EditorDataSource();

	/**
	 * Exposed to page script as "View"; WebView calls these methods on a background thread, not
	 * the UI thread.
	 */
	class ViewJavaScriptInterface {

		@JavascriptInterface
		public void viewResource(final String resourceId, final String mixId) {
			// A zero-delay post moves the listener call onto the handler's thread, and exceptions
			// from the listener are logged instead of escaping.
			mUiHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						if (mCallback != null) {
							mCallback.onResourceClick(resourceId, mixId);
						}
					} catch (Exception e) {
						SuperLog.e("sn", this, null, e);
					}
				}
			}, 0);
		}

		@JavascriptInterface
		public String getMixIdByResourceId(String resourceId) {
			// Stays null for an empty id or an id with no matching resource.
			String mixId = null;
			if (!TextUtils.isEmpty(resourceId)) {
				LeResourcesBean bean = mEDataSource.getResourceBean(resourceId);
				if (bean != null) {
					mixId = bean.getMixId();
				}
			}
			return mixId;
		}

		@JavascriptInterface
		public String getResourceInfoByResourceId(String resourceId) {
			String resourceInfo = null;
			if (!TextUtils.isEmpty(resourceId)) {
				JSONObject json = null;
				LeResourcesBean bean = mEDataSource.getResourceBean(resourceId);

				// Every resource found gets "mkey"; the rest of the keys depend on its masked
				// type.
				if (bean != null) {
					try {
						json = new JSONObject();
						String mixId = bean.getMixId();
						json.put("mkey", mixId);
						// Masking with 0xff80 clears the low seven bits, so any type from 768 to
						// 895 lands here; for example 0x305 & 0xff80 = 0x300 = 768.
						if ((bean.getType() & 0xff80) == 768) {
							json.put("starttime", bean.getStartTime());
							json.put("text", bean.getDescription());
						} else if ((bean.getType() & 0xff80) == 512) {
							json.put("size", FileUtils.byteToKMG(getContext(), bean.getSize()));
							json.put("fulltime", CalendarUtils.getDuration(bean.getFullTime()));
							json.put("title", bean.getName());
						} else if ((bean.getType() & 0xff80) == 256) {
							// The thumbnail path is reported as "src" even before the file exists;
							// once generation succeeds, resetWebImage makes the page reload it.
							String path = bean.getThumbAbslutePath(LeApp.getInstance());
							// generate the thumbnail in the background when only the original exists
							if (!FileUtils.exist(path) && FileUtils.exist(bean.getAbslutePath())) {
								if (createThumb == null) {
									// The shared generator is fetched once, and this view becomes
									// its listener.
									createThumb = CreateThumb.getInstance();
									createThumb.setCreateThumbListener(LeWebView.this);
								}
								createThumb.startThumbTask(1, bean);
							}
							File file = new File(path);
							// Width and height are read from the thumbnail file, with p[0] as
							// width and p[1] as height.
							int[] p = ImageUtils.getBitmapWidthHeightFromFile(file);
							json.put("src", Uri.fromFile(file));
							json.put("width", p[0]);
							json.put("height", p[1]);
							if (mixId != null) {
								json.put("starttime", bean.getStartTime());
							}
						} else {
							json.put("title", bean.getName());

							String suffix = ResourceType.getInstance().getSuffixByResourceType((short) bean.getType());
							if (TextUtils.isEmpty(suffix)) {
								// When the type has no suffix, the text after the last dot is
								// used, and the whole name when there is no dot: "a.pdf" gives
								// "pdf", "readme" gives "readme".
								suffix = bean.getName().substring(bean.getName().lastIndexOf(".") + 1);
							}
							json.put("suffix", suffix);

							json.put("size", FileUtils.byteToKMG(getContext(), bean.getSize()));
						}
					} catch (JSONException e) {
						SuperLog.e("sn", this, null, e);
					}
				}

				if (json != null) {
					resourceInfo = json.toString();
				}
			}
			return resourceInfo;
		}

	}

	public LeWebView(Context context) {
		super(context);
		init();
	}

	@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
	@SuppressWarnings("deprecation")
	private void init() {
		// The handler is created before the script interface is registered, so calls from the page
		// always find it.
		mUiHandler = new UIHandler(this);
		WebSettings settings = getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(false);
		settings.setJavaScriptEnabled(true);
		settings.setBlockNetworkImage(false);
		settings.setLoadsImagesAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setSavePassword(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSaveFormData(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			settings.setDisplayZoomControls(false);
		}
		clearFormData();
		setWebChromeClient(new WebChromeClient());
		setWebViewClient(mWebViewClient);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		addJavascriptInterface(new ViewJavaScriptInterface(), "View");
	}

	public LeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressWarnings("deprecation")
	public void loadNote(GarsaViaBean note) {
		clearCache(true);
		destroyDrawingCache();
		mNote = note;

		if (TextUtils.isEmpty(mNote.getHtmlBody())) {
			loadUrl("about:blank");
		} else {
			loadUrl("file:///android_asset/index.html");
		}
	}

	public interface OnResourceClickListener {
		public void onResourceClick(String resourceId, String mixId);
	}

	private OnResourceClickListener mCallback;

	public void setRichEditCallback(OnResourceClickListener callback) {
		mCallback = callback;
	}

	@Override
	public void destroy() {
		// The flag is set first, so refresh messages still queued are dropped rather than run
		// against a destroyed view.
		isDestory = true;
		if (createThumb != null) {
			createThumb.clearThumbTask();
		}
		super.destroy();
	}

	/**
	 * Holds the view weakly so that queued messages don't keep it alive, and does nothing once the
	 * view is collected or destroyed.
	 */
	private static class UIHandler extends Handler {
		private WeakReference<LeWebView> mReference = null;

		public UIHandler(LeWebView webView) {
			mReference = new WeakReference<LeWebView>(webView);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mReference != null) {
				LeWebView webView = mReference.get();
				if (webView != null && !webView.isDestory) {
					switch (msg.what) {
					case MSG_RESET_IMAGE:
						webView.resetWebImage((LeResourcesBean) msg.obj);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	public void setWebViewDataSource(EditorDataSource dataSource) {
		// A null source is ignored, and the current one is kept.
		if (dataSource != null) {
			mEDataSource = dataSource;
		}
	}

	/**
	 * Hands a finished thumbnail over to the UI thread so the page image can be refreshed.
	 */
	@Override
	public void onCreateThumbSucceed(LeResourcesBean bean) {
		// The thumbnail callback may arrive off the UI thread; the message carries the bean to
		// UIHandler.
		Message msg = mUiHandler.obtainMessage(MSG_RESET_IMAGE, bean);
		msg.sendToTarget();
	}

	private void resetWebImage(LeResourcesBean bean) {
		int deviceWidth = DisplayUtils.px2dip(DisplayUtils.WIDTH, LeApp.getInstance());
		// Passes the resource id and the width in dp, both quoted, so the page can find the photo
		// again and resize it.
		String js = String.format("javascript:analyze.resetPhoto('%s', '%s')", bean.getId(), deviceWidth);
		loadUrl(js);
	}

	@Override
	public void onCreateThumbfailed() {
	}

}
