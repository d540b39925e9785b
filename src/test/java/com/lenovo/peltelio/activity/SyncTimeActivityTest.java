/*
 * Starts SyncTimeActivity signed in with no lock, passing interval index 2, then picks list
 * position 3 and presses back. It checks that back finishes with the picked index as the result
 * and also stores it in ReadPreferences.
 */
package com.lenovo.peltelio.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.utils.ReadPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sync-interval screen (no caller yet) as the expected caller would start it. */
@RunWith(RobolectricTestRunner.class)
public class SyncTimeActivityTest {

    @Test
    public void pickedIntervalIsStoredAndReturnedOnBack() throws Exception {
        // Signs in with no lock pattern set.
        LeApp app = UnlockGesturePasswordActivityTest.signInWithLock(null);
        Intent intent = new Intent(app, SyncTimeActivity.class).putExtra("time_interval", 2);
        SyncTimeActivity a = Robolectric.buildActivity(SyncTimeActivity.class, intent).setup().get();
        ListView list = (ListView) a.findViewById(R.id.setting_sync_time_interval_listview);
        assertEquals(5, list.getAdapter().getCount());
        // The position is also passed as the id. The picked index 3 is what the result and the
        // stored preference must both hold.
        list.performItemClick(null, 3, 3);
        // Back is sent as a key event to onKeyDown, not through onBackPressed.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("time_interval", -1));
        assertEquals(3, ReadPreferences.getInstance(app).getSyncInterVal());
    }
}
