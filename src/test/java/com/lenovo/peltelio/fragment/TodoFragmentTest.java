/*
 * Drives the default to-do note through real screens in Robolectric. Taps on the main list are
 * real touch events through the window, and the activity they start is built by hand from the
 * recorded intent. Items are added through EditTodoActivity, and its result is handed back to the
 * page with receiveResult. open needs row to find the note in the adapter and layout to give the
 * row a position to tap. shown turns the laid-out rows into a short string the assertions compare.
 * The second test also checks the saved summary JSON, the one alarm scheduled and the notification
 * that alarm raises.
 */
package com.lenovo.peltelio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lenovo.peltelio.activity.NewOrEditNoteActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.EditTodoActivity;
import com.lenovo.peltelio.activity.MainActivity;
import com.lenovo.peltelio.activity.NewOrEditNoteActivity;
import com.lenovo.peltelio.activity.NewOrEditNoteActivityTest;
import com.lenovo.peltelio.adapter.NotesListAdapter;
import com.lenovo.peltelio.adapter.TodoListAdaper;
import com.lenovo.peltelio.widgets.SuperStickyHeaderListView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** The default To-do note, opened from the main list: items added, ticked and reminded. */
@RunWith(RobolectricTestRunner.class)
public class TodoFragmentTest {
    private static final String TODO_NOTE = "11111111-1111-1111-1111-111111111111"; // made at the first start

    /** Lays the window out as a 480 x 800 screen would. */
    static void layout(Activity activity) {
        // Without a measure and layout pass, views have zero size and position, so tap would aim
        // at the window's corner and list rows would have no child views.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** A finger's tap on the view, through the window as a touch comes. */
    static void tap(Activity activity, View view) {
        View root = activity.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Centre of the view in window coordinates: a view at (0, 100) that is 480 by 60 gives
        // (240, 130).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // DOWN and UP go through the decor view, so the framework's own hit testing and click
        // detection choose the target. The UP is stamped 50 ms later, which makes a short press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling 400 ms of looper time lets posted click handlers and delayed messages run before
        // the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The main screen with the To-do note's row listed; the row's index. */
    static int row(MainActivity main) throws Exception {
        SuperStickyHeaderListView list = main.findViewById(R.id.ListView_notelist);
        // An array, so the lambda can write the found index; -1 means not found yet.
        int[] row = {-1};
        waitFor(() -> {
            NotesListAdapter notes = (NotesListAdapter) list.getAdapter();
            // A null adapter is tolerated while the list loads. If the id were listed twice, the
            // last match would win.
            for (int i = 0; notes != null && i < notes.getCount(); i++) {
                if (TODO_NOTE.equals(notes.getItem(i).getId())) row[0] = i;
            }
            return row[0] >= 0;
        });
        return row[0];
    }

    /** The row tapped: the note's page, its items loaded. */
    static Activity open(MainActivity main) throws Exception {
        SuperStickyHeaderListView list = main.findViewById(R.id.ListView_notelist);
        layout(main);
        // The adapter index becomes a child index by subtracting the first visible position, since
        // only visible rows have child views. The tap goes to front_view inside that row.
        tap(main, list.getListChildAt(row(main) - list.getFirstVisiblePosition()).findViewById(R.id.front_view));
        // The tap only records the activity it starts; the recorded intent is built into the page
        // here.
        return page(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Builds the note page from an intent through setup, then waits until getAllTodos is non-null,
     * which marks the items as loaded.
     */
    static Activity page(Intent intent) throws Exception {
        Activity page = Robolectric.buildActivity(NewOrEditNoteActivity.class, intent).setup().get();
        waitFor(() -> items(page).getAllTodos() != null);
        return page;
    }

    /**
     * The ListView wraps the to-do adapter in a HeaderViewListAdapter because it has header views,
     * so the wrapped adapter is unpacked.
     */
    static TodoListAdaper items(Activity page) {
        return (TodoListAdaper) ((HeaderViewListAdapter) ((ListView) page.findViewById(R.id.lv_todo)).getAdapter()).getWrappedAdapter();
    }

    /** The page's rows as shown: an item's text ("+" when ticked) or the done section's header. */
    static String shown(Activity page) {
        layout(page);
        ListView list = page.findViewById(R.id.lv_todo);
        StringBuilder rows = new StringBuilder();
        // Starts after the header views. Only rows that have child views, meaning those laid out
        // on the 800-pixel screen, are read.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = row.findViewById(R.id.tv_header);
            // A row with tv_header adds the done section's text; any other row is read as an item,
            // with "+" if its box is ticked. Each entry ends in ';', so an unticked milk followed
            // by the header gives "milk;Done (0);".
            rows.append(header != null ? header.getText() : (((CheckBox) row.findViewById(R.id.cb_done)).isChecked() ? "+" : "")
                    + ((TextView) row.findViewById(R.id.tv_todo_content)).getText()).append(';');
        }
        return rows.toString();
    }

    /**
     * Returns the first child row whose content equals text, or null; rows without
     * tv_todo_content, such as the header, are skipped. It reads child views only, so the page
     * must already be laid out.
     */
    static View rowOf(Activity page, String text) {
        ListView list = page.findViewById(R.id.lv_todo);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_todo_content);
            if (content != null && text.equals(content.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** tv_new_todo tapped, the text typed, a reminder a year ahead if asked, Save; the page gets the answer. */
    static Activity add(Activity page, String text, boolean remind) {
        page.findViewById(R.id.tv_new_todo).performClick();
        // The same request intent builds the editor and, later, matches the result back to the
        // page.
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity edit = Robolectric.buildActivity(EditTodoActivity.class, request).setup().get();
        ((EditText) edit.findViewById(R.id.et_todo_content)).setText(text);
        if (remind) {
            edit.findViewById(R.id.tv_chose_time).performClick();
            // Idling lets the time dialog be shown before it is looked up as the latest dialog.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog picker = ShadowDialog.getLatestDialog();
            NumberPicker year = picker.findViewById(R.id.np_year);
            // Only the year wheel moves, one past the year shown, so the reminder lands about a
            // year ahead; the second test checks it is over 300 days away.
            year.setValue(year.getValue() + 1);
            picker.findViewById(R.id.datepicker_btn_save).performClick();
        }
        shadowOf(edit).clickMenuItem(1); // Save
        // The result is passed by hand between the two separately built activities. The editor is
        // returned so a caller can check whether it finished.
        shadowOf(page).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        return edit;
    }

    @Test
    public void aReminderCanFallOnTheTwentyNinthOfFebruaryOfALeapYear() throws Exception {
        NewOrEditNoteActivityTest.prepare();
        Activity page = open(Robolectric.buildActivity(MainActivity.class).setup().get());
        page.findViewById(R.id.tv_new_todo).performClick();
        Activity edit = Robolectric.buildActivity(EditTodoActivity.class, shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        edit.findViewById(R.id.tv_chose_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        net.simonvt.numberpicker.NumberPicker year = picker.findViewById(R.id.np_year), day = picker.findViewById(R.id.np_day);
        // Steps up to the next multiple of four after the year shown; a year one past a multiple
        // of four moves up three.
        int leap = year.getValue() + 1;
        while (leap % 4 != 0) leap++;
        // as the user turns the wheels: February, then the leap year, then the 29th
        ((net.simonvt.numberpicker.NumberPicker) picker.findViewById(R.id.np_month)).setValue(2, true);
        year.setValue(leap, true);
        // The wheels are set in the order a user turns them: month, year, then day. If an earlier
        // step had cut the day range, the 29 would not hold.
        day.setValue(29, true);
        assertEquals(29, day.getValue());
    }

    @Test
    public void itemsAreAddedTickedAndReminded() throws Exception {
        NewOrEditNoteActivityTest.prepare();
        LeApp app = LeApp.getInstance();
        Activity page = open(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("To-do", page.getTitle().toString());
        add(page, "milk", false);
        add(page, "bread", true);
        // Text of blanks only is refused: the editor shows a toast, stays open, and nothing new is
        // listed.
        Activity empty = add(page, "  ", false);
        assertEquals("Please write the to-do first", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        // Items show in the order added, and the done header counts zero ticked items.
        assertEquals("milk;bread;Done (0);", shown(page));

        ((CheckBox) rowOf(page, "milk").findViewById(R.id.cb_done)).performClick();
        assertEquals("bread;Done (1);", shown(page)); // the done section is hidden
        page.onBackPressed();
        // Leaving the page saves the note; the wait ends once the activity is finishing.
        waitFor(page::isFinishing);

        // A fresh main screen reads the note back. Its summary lists open items first with style
        // 0, then ticked ones with style 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JSONArray summary = new JSONObject(((NotesListAdapter) ((SuperStickyHeaderListView) main.findViewById(R.id.ListView_notelist))
                .getAdapter()).getItem(row(main)).getSummary()).getJSONArray("contents");
        assertEquals("[{\"content\":\"bread\",\"style\":0},{\"content\":\"milk\",\"style\":1}]", summary.toString());
        Activity again = open(main);
        assertEquals("bread;Done (1);", shown(again));
        // Tapping the header opens the done section, so the ticked milk shows under it with its
        // "+".
        tap(again, again.findViewById(R.id.tv_header));
        assertEquals("bread;Done (1);+milk;", shown(again));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Only bread asked for a reminder, so exactly one alarm is scheduled.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 300 days is 300 × 24 × 3600 × 1000 = 25,920,000,000 ms. The 300L keeps the product a
        // long, and the year-ahead reminder must lie beyond it.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 300L * 24 * 3600 * 1000);
        alarms.fireAlarm(alarm);
        ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification may be posted after the alarm's handler returns, hence the wait.
        waitFor(() -> shown.size() > 0);
        Notification n = shown.getAllNotifications().get(0);
        assertEquals("bread", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent opens the same note page, showing the same rows.
        Activity reminded = page(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals("bread;Done (1);", shown(reminded));
    }
}
