/*
 * Fetches a share URL for one note in the background and offers it through the system share
 * chooser. The note id comes as the first execute argument, and the cloud manager is built from
 * the app's stored token and collection string. The activity is held weakly and used only while it
 * exists and is not finishing: a tip toast before the work, then either a failure toast for a null
 * or empty URL or a chooser for a plain-text send intent.
 */
package com.lenovo.peltelio.content;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garsavia.lenoteandroidsdk.GarsaViaCloudManage;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.utils.LECollection;
import com.lenovo.peltelio.utils.UIPrompt;
import com.peltelio.log.SuperLog;

import java.lang.ref.WeakReference;

public class GetShareUrlTask extends AsyncTask<String, Void, String>{
    
    private WeakReference<Activity> mContextReference = null;
    public GetShareUrlTask(Activity activity) {
        mContextReference = new WeakReference<Activity>(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(mContextReference != null) {
            Activity activity = mContextReference.get();
            if(activity != null && !activity.isFinishing()) {
                UIPrompt.showToast(activity, R.string.generate_share_url_tip);
            }
        }
    }

    @Override
    protected String doInBackground(String... params) {
        GarsaViaCloudManage lnc = GarsaViaCloudManage.getInstance(LeApp.getInstance().getLeConfig().getToken(), LECollection.getCollectionString());
        String url = null;
        try {
            // Calling execute with no arguments throws here; the exception is caught and logged,
            // and the task ends with the failure toast.
            url = lnc.shareNote(params[0]);
        } catch (Exception e) {
            SuperLog.e("sn", this, null, e);
        }
        return url;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if(mContextReference != null) {
            Activity activity = mContextReference.get();
            if(activity != null && !activity.isFinishing()) {
                if(TextUtils.isEmpty(result)) {
                    UIPrompt.showToast(activity, R.string.generate_share_url_failed_tip);
                } else {
                    // The chooser wraps the send intent so the user picks the target app, and its
                    // title is the share string.
                    activity.startActivity(Intent.createChooser(
                            createShareIntent(result),
                            activity.getString(R.string.share)));
                }
            }
        }
    }

    /**
     * create a plain-text share intent carrying the url
     * @return Intent
     */
    private Intent createShareIntent(String url) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        shareIntent.setType("text/plain");
        return shareIntent;
    }
}
