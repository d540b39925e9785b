/*
 * Checks that the ids in R match the resources the build packs. The app name string reads back as
 * its text, and the drawable and style ids give back their entry names. The test runs under a
 * plain Application, so the app's own Application class is never created.
 */
package com.lenovo.peltelio;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The hand-kept R numbers and the resource apk that aapt builds name the same resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void handKeptIdsResolveInTheApk() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("Peltelio", res.getString(R.string.app_name));
        assertEquals("ic_launcher", res.getResourceEntryName(R.drawable.ic_launcher));
        assertEquals("AppTheme", res.getResourceEntryName(R.style.AppTheme));
    }
}
