/*
 * Answers whether the push engine app is installed, using PackageManager lookups that turn any
 * failure into an empty result. It also builds explicit intents for services in the calling
 * package. getEnginePackage decides which side does the registration work, and createIntent tags
 * each intent with the caller's package so the receiving service can check it.
 */
package com.lenovo.lsf.push.registry;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

/**
 * Package facts of the push engine and intents for the SDK's own services.
 */
public final class IntentFactory {
    /** Package of the push engine app. */
    public static final String ENGINE_PACKAGE = "com.lenovo.lsf.device";

    private IntentFactory() {
    }

    /**
     * The push engine app when it is installed, else the calling package, which then runs the
     * SDK's own engine.
     */
    public static String getEnginePackage(Context context) {
        // A version code above 0 counts as installed. A missing package or a failed lookup gives
        // 0, and the caller's own package is returned instead.
        if (getVersionCode(context, ENGINE_PACKAGE) > 0) {
            return ENGINE_PACKAGE;
        }
        return context.getPackageName();
    }

    public static boolean isEnginePackage(String pkg) {
        return ENGINE_PACKAGE.equals(pkg);
    }

    /** The version name, or "" when the package is not installed. */
    public static String getVersionName(Context context, String pkg) {
        PackageInfo info = getPackageInfo(context, pkg);
        // A missing package and a package without a versionName both give an empty string, so
        // callers never receive null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The version code, or 0 when the package is not installed. */
    public static int getVersionCode(Context context, String pkg) {
        PackageInfo info = getPackageInfo(context, pkg);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * An intent for this package's own push services; they act only when "packageName" names
     * their package.
     */
    public static Intent createIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("packageName", context.getPackageName());
        return intent;
    }

    /**
     * A null or empty name returns null without asking PackageManager. Any exception, including
     * NameNotFoundException for an absent package, is treated as not installed.
     */
    private static PackageInfo getPackageInfo(Context context, String pkg) {
        if (pkg == null || pkg.length() == 0) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
