/*
 * Runnable that, when run, starts WebViewActivity from the stored context and passes the given url
 * in the url extra.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.lenovoid.ui.WebViewActivity;

final class WebViewLauncher
  implements Runnable
{
  final Context context;
  final String url;

  WebViewLauncher(Context paramContext, String paramString)
  {
    this.context = paramContext;
    this.url = paramString;
  }

  @Override
  public final void run()
  {
    Intent intent = new Intent();
    intent.setClass(context, WebViewActivity.class);
    intent.putExtra("url", url);
    context.startActivity(intent);
  }
}
