/*
 * Opens a diary template note in NewOrEditNoteActivity and plays the page's part by hand. It calls
 * the methods of the JavaScript interface the activity registers on its WebView and answers the
 * script calls the activity makes. Choices are made in the mood and weather dialogs by touch and
 * in the time picker, the note is saved by going back, and it is reopened to check what is passed
 * to the page's setContent. Robolectric's WebView runs no script, so each call made to the page is
 * read as the last loaded URL. jsArgument turns the quoted argument of such a URL back into text.
 */
package com.lenovo.peltelio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.NewOrEditNoteActivity;
import com.lenovo.peltelio.activity.NewOrEditNoteActivityTest;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.interfaces.JsInvokJavaInterface;
import com.lenovo.peltelio.model.GarsaViaBean;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Servers;

/** A diary template note (style 1400) edited in the template editor and reopened. */
@RunWith(RobolectricTestRunner.class)
public class TemplateFragmentTest {

    /**
     * Starts the servers from stubs.Servers once for the class.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        Servers.start();
    }

    /**
     * Same polling as CategoriesFragmentTest.waitFor but with 25 ms pauses; it returns silently
     * after 200 tries and leaves failure to the next assertion.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on item n of the dialog's HorizontalListView. */
    static void tapItem(int listId, int n) {
        // Idles first so that the dialog's list has laid out its children before one is located.
        shadowOf(Looper.getMainLooper()).idle();
        View list = ShadowDialog.getLatestDialog().findViewById(listId);
        int[] at = new int[2];
        ((ViewGroup) list).getChildAt(n).getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        // Sends a DOWN and then an UP 50 ms later at the same point, 5 pixels inside the child's
        // top-left corner, so that the list sees a tap on that child.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        // Runs work posted up to 400 ms ahead, so the choice is handled before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The text of a javascript: URL's single-quoted argument, as the page's script reads it. */
    static String jsArgument(String url) {
        // Takes everything between the first and the last single quote, so escaped quotes inside
        // the argument do not cut it short.
        String quoted = url.substring(url.indexOf('\'') + 1, url.lastIndexOf('\''));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < quoted.length(); i++) {
            char c = quoted.charAt(i);
            // A backslash followed by u and four hex digits becomes that character, so backslash,
            // u, 0041 gives A. A backslash before anything else keeps just the next character, so
            // an escaped quote gives the quote but an escaped n gives the letter n. A lone
            // backslash at the end throws.
            if (c == '\\' && quoted.charAt(++i) == 'u') {
                c = (char) Integer.parseInt(quoted.substring(i + 1, i + 5), 16);
                i += 4;
            } else if (c == '\\') {
                c = quoted.charAt(i);
            }
            text.append(c);
        }
        return text.toString();
    }

    static WebView page(Activity activity) {
        return activity.findViewById(R.id.wb_template);
    }

    /** The editor, opened as the note's browse screen opens it (its Edit menu item). */
    static Activity edit(GarsaViaBean note) {
        // Opens the editor on this note with the edit action and the note passed as the note_bean
        // extra.
        return Robolectric.buildActivity(NewOrEditNoteActivity.class,
                new Intent("com.lenovo.peltelio.action.EDIT_NOTE").putExtra("note_bean", note)).setup().get();
    }

    /** A diary note as sync stores one from the cloud. */
    static GarsaViaBean diary() throws Exception {
        NewOrEditNoteActivityTest.prepare();
        GarsaViaBean note = new GarsaViaBean(true);
        note.setStyleType(1400);
        note.setTemplateId("diary_01");
        // Filed under the default category that LeApp reports.
        note.setLocalCateId(LeApp.getInstance().getCategoryDataByDefault().getId());
        DataManager.getInstance(LeApp.getInstance()).insertOrUpdateNote(note);
        return note;
    }

    @Test
    public void diaryMoodWeatherAndTimeAreSavedAndShownAgain() throws Exception {
        GarsaViaBean note = diary();
        Activity activity = edit(note);
        WebView web = page(activity);
        // The template is loaded from the app's assets; opening the asset below throws if that
        // file is missing.
        assertEquals("file:///android_asset/template/tpl/diary_01/index.html", shadowOf(web).getLastLoadedUrl());
        activity.getAssets().open("template/tpl/diary_01/index.html").close();
        // This is the interface the page calls by that name; the test calls it directly in place
        // of the page's taps.
        JsInvokJavaInterface js = (JsInvokJavaInterface) shadowOf(web).getJavascriptInterface("garsaviaJava");

        // what the page's taps call
        js.moodSelect("mood", "-1");
        tapItem(R.id.hlv_mood, 2);
        js.weatherSelect("weather", "{}");
        tapItem(R.id.hlv_weather, 2); // rain, code 3
        js.timeSelect("time", "");
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:30 is set on the picker and confirmed, and the saved timestamp must later give the
        // same hour and minute.
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:garsaviaTemplate.sections.set('time'"));

        // Going back asks the page for its content, and the test answers as the page would. The
        // answer's text holds quotes and an escaped newline to check that they survive saving and
        // reloading.
        activity.onBackPressed();
        assertEquals("javascript:garsaviaTemplate.getContent()", shadowOf(web).getLastLoadedUrl());
        js.setResult("getContent", "[{\"type\":768,\"id\":\"text\",\"rid\":\"\",\"content\":\"A quiet day, 'at last'\\nHome\"}]"); // the page's answer
        waitFor(activity::isFinishing);

        // Read back from the database: the style stays 1400 and the title starts with Diary.
        GarsaViaBean saved = DataManager.getInstance(activity).getNoteDataById(note.getId());
        assertEquals(1400, saved.getStyleType());
        assertTrue(saved.getTitle(), saved.getTitle().startsWith("Diary"));

        Activity reopened = edit(saved);
        WebView again = page(reopened);
        // Robolectric's WebView never loads the page, so onPageFinished is called by hand; the
        // activity then sends the note's sections to the page.
        shadowOf(again).getWebViewClient().onPageFinished(again, shadowOf(again).getLastLoadedUrl()); // the page has loaded
        waitFor(() -> shadowOf(again).getLastLoadedUrl().startsWith("javascript:garsaviaTemplate.setContent("));
        // The setContent argument, decoded with jsArgument, is a JSON array of sections, indexed
        // by id below.
        JSONArray shown = new JSONArray(jsArgument(shadowOf(again).getLastLoadedUrl()));
        Map<String, JSONObject> byId = new HashMap<>();
        for (int i = 0; i < shown.length(); i++) {
            byId.put(shown.getJSONObject(i).getString("id"), shown.getJSONObject(i));
        }
        assertEquals(2048, byId.get("mood").getInt("type"));
        assertEquals("2", byId.get("mood").getString("content"));
        assertEquals("3", byId.get("weather").getJSONObject("content").getString("weatherCode"));
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(Long.parseLong(byId.get("time").getString("timestamp")));
        // Compared as minutes past midnight: 7 * 60 + 30 = 450.
        assertEquals(7 * 60 + 30, time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE));
        assertEquals("A quiet day, 'at last'\nHome", byId.get("text").getString("content"));
        // The note has four resource rows, as many as the sections checked above.
        assertEquals(4, DataManager.getInstance(activity).getResourcesDataByNoteId(note.getId()).size());

        // the text cleared on the page is cleared in the note too
        reopened.onBackPressed();
        ((JsInvokJavaInterface) shadowOf(again).getJavascriptInterface("garsaviaJava"))
                .setResult("getContent", "[{\"type\":768,\"id\":\"text\",\"rid\":\"\",\"content\":\"\"}]");
        waitFor(reopened::isFinishing);
        // The type 768 resource stays, with an empty description, rather than being removed.
        assertTrue(DataManager.getInstance(activity).getResourcesDataByNoteId(note.getId()).stream()
                .anyMatch(r -> r.getType() == 768 && "".equals(r.getDescription())));
    }

    /** The page's "Here": the weather of the device's place, from the cloud's weather service. */
    @Test
    public void weatherHereIsAskedForTheDevicesPlace() throws Exception {
        // GPS is enabled and given a fixed location, so the weather request has a place to ask
        // about.
        LocationManager locations = (LocationManager) LeApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
        Location place = new Location(LocationManager.GPS_PROVIDER);
        place.setLatitude(39.9);
        place.setLongitude(116.4);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(place);
        WebView web = page(edit(diary()));
        ((JsInvokJavaInterface) shadowOf(web).getJavascriptInterface("garsaviaJava")).getWeather("weather");
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:garsaviaTemplate.sections.set('weather'"));
        // Unescapes the double quotes inside the script call so the JSON can be matched as plain
        // text.
        String url = shadowOf(web).getLastLoadedUrl().replace("\\\"", "\"");
        // The weather code returned by the weather service must appear in the page's weather
        // section.
        assertTrue(url, url.contains("\"content\":{\"weatherCode\":\"0\"}"));
    }
}
