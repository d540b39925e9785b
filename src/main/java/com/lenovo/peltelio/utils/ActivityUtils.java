/*
 * Static helpers that start other screens and apps through Intents. They open the image browser at
 * a chosen resource, view a file with a MIME type derived from its resource type, install an APK,
 * launch a named component or URL, and start an activity with a scale-up animation. Some check
 * resolution first and skip or show a toast when nothing can handle the Intent; others start
 * directly and let any error propagate.
 */
package com.lenovo.peltelio.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.ImageBrowseActivity;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.util.ArrayList;

public class ActivityUtils {

    private ActivityUtils() {

    }

    /**
     * ImageBrowseActivity receives the whole list plus the position of uBean in it. Its extra keys
     * are literals here, not ActivityConstants.INTENT_EXTRA values.
     */
    public static void openImageRespurce(Context context, ArrayList<LeResourcesBean> mRes,
            LeResourcesBean uBean) {
        Intent mViewIntent = new Intent(context, ImageBrowseActivity.class);
        mViewIntent.putExtra("com.lenovo.peltelio.RESOURCE_LIST", mRes);
        mViewIntent.putExtra("com.lenovo.peltelio.VIEW_INDEX", getResourceIndex(mRes, uBean));
        context.startActivity(mViewIntent);

    }

    /**
     * Matches by id equality, so ids must be non-null. For example, with ids [a, b, c] and a bean
     * whose id is b, the result is 1. When no id matches, it returns 0 and the viewer opens at the
     * first item.
     */
    private static int getResourceIndex(ArrayList<LeResourcesBean> resoures, LeResourcesBean besource) {
        for (int i = 0; i < resoures.size(); i++) {
            LeResourcesBean temp = resoures.get(i);
            if ((temp.getId()).equals((besource.getId()))) {
                return i;
            }
        }
        return 0;
    }

    public static void openResource(String path, short type, Context context) {

        Uri uri = Uri.fromFile(new File(path));
        MimeTypeMap mimiMap = MimeTypeMap.getSingleton();
        Intent mViewIntent = new Intent();
        mViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mViewIntent.setAction(Intent.ACTION_VIEW);

        String suffix = ResourceType.getInstance()
                .getSuffixByResourceType(type);
        String type_1 = mimiMap.getMimeTypeFromExtension(suffix);
        mViewIntent.setDataAndType(uri, type_1);
        if (type_1 != null && !type_1.equals("*/*")) {

            try {
                context.startActivity(mViewIntent);
            } catch (ActivityNotFoundException e) {
                UIPrompt.showToast(context, R.string.resource_not_support);
                SuperLog.d("sn", ActivityUtils.class, null, e);
            }
        } else {
            UIPrompt.showToast(context, R.string.resource_not_support);
        }

    }

    /**
     * Passes a file Uri with the APK MIME type and does not check resolution first, so a missing
     * handler throws ActivityNotFoundException to the caller.
     */
    public static void installApplication(Context context, String pathName) {
        Intent apkintent = new Intent(Intent.ACTION_VIEW);
        Uri puri = Uri.fromFile(new File(pathName));
        apkintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        apkintent.setDataAndType(puri, "application/vnd.android.package-archive");
        context.startActivity(apkintent);
    }

    public static void openApplication(Context context, String packageName, String className) {
        Intent mOpenIntent = new Intent();
        mOpenIntent.setComponent(new ComponentName(packageName, className));
        mOpenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving first means the call silently does nothing when the component is missing,
        // instead of throwing.
        ResolveInfo info = context.getPackageManager().resolveActivity(mOpenIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null) {
            context.startActivity(mOpenIntent);
        }
    }

    /**
     * As in openApplication, the URL is opened only if some activity can view it; otherwise
     * nothing happens.
     */
    public static void openWebView(Context context, String url) {
        Intent mOpenWebViewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ResolveInfo mResolveInfo = context.getPackageManager().resolveActivity(mOpenWebViewIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (mResolveInfo != null) {
            context.startActivity(mOpenWebViewIntent);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void startActivityWithScaleUpAnimation(View v, Activity activity, Intent intent) {
        // ActivityOptions is not available before Jelly Bean, so older devices start without the
        // animation. Newer ones scale up from the view's position relative to its parent, using
        // its measured size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            activity.startActivity(intent);
        } else {
            ActivityOptions opts = ActivityOptions.makeScaleUpAnimation(v, (int) v.getX(), (int) v.getY(), v.getMeasuredWidth(), v.getMeasuredHeight());
            activity.startActivity(intent, opts.toBundle());
        }
    }
}
