/*
 * Shows the service terms in a WebView, in a window narrower than the screen. onCreate sizes the
 * window and starts a ServiceProtocolLoadTask. buildServiceTermsUrl derives the terms page address
 * from the resolved "uss" server, the device language and the app version, and also stores it in
 * serviceUrl. The accept button only closes the screen.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.lenovo.lsf.lenovoid.net.ServerAddress;
import com.lenovo.lsf.lenovoid.util.DeviceInfoUtil;
import com.lenovo.lsf.lenovoid.util.LenovoUtil;
import com.lenovo.lsf.lenovoid.util.Logger;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

public class ServiceProtocolActivity extends Activity implements View.OnClickListener {
  private Button acceptButton;
  String serviceUrl;
  WebView webView;

  /**
   * Returns "" when no "uss" server resolves. Otherwise the result is the terms directory, plus a
   * page name and query when a language is known.
   */
  static String buildServiceTermsUrl(ServiceProtocolActivity activity) {
      activity.serviceUrl = ServerAddress.resolveServerUrl(activity, "uss");
      String url;
      if (activity.serviceUrl == null) {
          Logger.error(" queryServerUrl is null");
          url = "";
      } else {
          // Two specific base addresses are mapped to one fixed terms directory; any other base
          // gets the terms path appended.
          if (!activity.serviceUrl.equals("https://uss.account.example/")
                  && !activity.serviceUrl.equals("https://uss-us.account.example/")) {
              activity.serviceUrl = activity.serviceUrl + "wauthen/serviceterms/";
          } else {
              activity.serviceUrl = "http://passport.account.example/wauthen/serviceterms/";
          }
          String language = DeviceInfoUtil.getLanguage(activity.getApplicationContext());
          // The page name comes from the first two letters of the language. For example, "zh-CN"
          // gives zh.html?lang=zh-CN and "fr-FR" gives en.html?lang=fr-FR. A null or one-letter
          // language leaves only the directory.
          if (language != null && language.length() > 1) {
              String languagePrefix = language.substring(0, 2);
              // Only a Chinese page exists besides the English one
              String page = !languagePrefix.equals("zh") ? "en" : languagePrefix;
              activity.serviceUrl = activity.serviceUrl + page + ".html?lang=" + language
                      + "&version=" + activity.getVersionName();
          }
          Logger.info("\u793a\u4f8b\u670d\u52a1\u6761\u6b3eURL\uff1a" + activity.serviceUrl);
          url = activity.serviceUrl;
      }
      return url;
  }

  @Override
  public void onClick(View view) {
  	int id = view.getId();
      if (id == ResourceUtil.getResourceId(this, "id", "accept_it")) {
          finish();
      }
  }

  /**
   * The result fills the version query parameter of the terms URL.
   */
  final String getVersionName() {
      String versionName = "0";
      try {
              PackageManager pm = this.getPackageManager();
              PackageInfo pinfo = pm.getPackageInfo(this.getPackageName(), 0);
              versionName = pinfo.versionName;
      } catch (Exception e) {
              // Fall back to "0" when the version can't be read
      }
      return versionName;
  }

  @Override
  protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // requestWindowFeature must be called before setContentView.
      requestWindowFeature(1);
      setContentView(ResourceUtil.getResourceIdNoPrefix(this, "layout", "com_lenovo_lsf_activity_serviceprotocol"));
      webView = (WebView)findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "webview"));
      acceptButton = (Button)findViewById(ResourceUtil.getResourceIdNoPrefix(this, "id", "accept_it"));
      acceptButton.setOnClickListener(this);
      // -1 is 0xFFFFFFFF, an opaque white window background.
      getWindow().setBackgroundDrawable(new ColorDrawable(-1));
      DisplayMetrics displaymetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
      android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
      // The window is the screen width minus twice the value from LenovoUtil.dpToPx, leaving an
      // equal margin on each side.
      layoutparams.width = displaymetrics.widthPixels - 2 * LenovoUtil.dpToPx(this);
      getWindow().setAttributes(layoutparams);
      (new ServiceProtocolLoadTask(this, (byte) 0)).execute(new Void[0]);
  }
}
