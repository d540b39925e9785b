/*
 * Drives a home-screen widget's record button: it starts and stops a RecordController, receives
 * its callbacks as the registered observer, and turns each finished recording into a note saved
 * through NoteHandler. Each view change is queued on this RemoteViews with set* calls and reaches
 * the screen only when updateMyAppWidget pushes the whole object to every LeWidgetProvider
 * instance. The context field is set by startRecord or onWidgetDelete and used by every later
 * callback, so one of those must run first. A recording ends either in onLeResourceGet, which
 * saves a plain audio note, or in giveUpNote, which discards the pending note and broadcasts that
 * it was dropped, while the recognizer callbacks gather text in allResultBuilder and save it
 * through saveVoiceNote.
 */
package com.lenovo.peltelio.widgets;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.controller.RecordController;
import com.lenovo.peltelio.media.LeRecordException;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.ActivityConstants;
import com.lenovo.peltelio.utils.CalendarUtils;
import com.lenovo.peltelio.utils.FileUtils;
import com.lenovo.peltelio.utils.HtmlUtils;
import com.lenovo.peltelio.utils.NoteHandler;
import com.lenovo.peltelio.utils.RecognizerUtils;
import com.lenovo.peltelio.utils.UIPrompt;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("NewApi")
public class WidgetView extends RemoteViews implements RecordController.LeRecorderControllerObserver {

    private Context context;

    /**
     * Last elapsed time in milliseconds reported through onRecordTimeChange; getRecordTime returns
     * it and nothing here resets it.
     */
    private long iTotalTime = 0;

    /**
     * Recognized text gathered across onRecognizerResult calls; created in onRecognizerStart and
     * emptied in endTranslation.
     */
    private StringBuilder allResultBuilder;

    public WidgetView(Parcel parcel) {
        super(parcel);
    }

    public WidgetView(RemoteViews landscape, RemoteViews portrait) {
        super(landscape, portrait);
    }

    public WidgetView(String packageName, int layoutId) {
        super(packageName, layoutId);
    }

    /**
     * Sends this RemoteViews, with every view action queued on it so far, to all widget ids
     * registered for LeWidgetProvider.
     */
    public void updateMyAppWidget(Context context) {
        AppWidgetManager appWidgetManger = AppWidgetManager
                .getInstance(context);
        int[] appIds = appWidgetManger.getAppWidgetIds(new ComponentName(
                context, LeWidgetProvider.class));
        appWidgetManger.updateAppWidget(appIds, this);
    }

    public long getRecordTime() {
        return iTotalTime;
    }

    /**
     * Controller for the current recording; null when idle, and set back to null after release by
     * onLeResourceGet or giveUpNote.
     */
    private RecordController recordController = null;

    /**
     * Start record
     */
    public void startRecord(Context context) {
        this.context = context;
        // Without an SD card only a toast is shown and no controller is created.
        if (!FileUtils.hasSdCard()) {
            UIPrompt.showToast(context, R.string.please_check_sdcard);
        } else {
            // Low free space only warns; recording still goes ahead below.
            if (!LeApp.getInstance().isHaveFreeSpace) {
                UIPrompt.showToast(context, R.string.sdcard_freespace);
            }
            try {
                // RECORD_STATUS goes both to the constructor and to setOwner, and stopRecord later
                // compares getStoper against the same value.
                recordController = new RecordController(RECORD_STATUS, true);
                recordController.setOwner(RECORD_STATUS);
                // Registering this object as observer routes the overridden callbacks below back
                // to this widget.
                recordController
                        .setLeRecorderControllerObserver(WidgetView.this);
                recordController.start();
            } catch (LeRecordException e) {
                // On failure the error is logged under the sn file prefix, the user is told, and
                // the app-wide recording flag is cleared.
                SuperLog.e("sn", this, e.getMessage(), e);
                UIPrompt.showToast(context, R.string.fails_to_record);
                LeApp.getInstance().setIsRecording(false);
            }
        }
    }

    public void stopRecord() {
        // Stops only when this widget's controller exists, getStoper reports RECORD_STATUS and the
        // app still flags a recording; otherwise the call does nothing.
        if (recordController != null
                && recordController.getStoper() == RECORD_STATUS
                && LeApp.getInstance().isRecording()) {
            recordController.stop(true);
        }
    }

    private static final byte RECORD_STATUS = 2;

    @Override
    public void onRecordStart() {
        refreshSoundingView();
    }

    /**
     * Switches the button to the sounding drawable, shows the time text and pushes the change at
     * once.
     */
    private void refreshSoundingView() {
        setImageViewResource(R.id.widget_audio_but,
                R.drawable.block_sounding);
        setViewVisibility(R.id.widget_audio_time_text, View.VISIBLE);
        updateMyAppWidget(context);
    }

    @Override
    public void onRecordStop(File recordFile, boolean giveUp) {
        // Only a given-up stop discards the note here; any other stop changes nothing in this
        // method.
        if (giveUp) {
            giveUpNote();
        }
    }

    @Override
    public void onRecordTimeChange(long millis) {
        // Kept so getRecordTime can report it; the formatted duration is pushed to the widget on
        // every tick.
        iTotalTime = millis;
        setTextViewText(R.id.widget_audio_time_text, CalendarUtils.getDuration(millis));
        updateMyAppWidget(context);
    }

    @Override
    public void onLeResourceGet(LeResourcesBean resource) {
        // The controller is released before the note is built, so a later giveUpNote finds nothing
        // to release.
        if (recordController != null) {
            recordController.release();
            recordController = null;
        }
        GarsaViaBean note = new GarsaViaBean(true);
        note.setStyleType(201);
        // The title is the audio_note string, one space, then the formatted current time.
        StringBuilder stringBuilder = new StringBuilder(
                context.getString(R.string.audio_note));
        String dateSpace = " ";
        stringBuilder.append(dateSpace);
        String time = CalendarUtils.getTitleTime(context, System.currentTimeMillis());
        stringBuilder.append(time);
        String title = stringBuilder.toString();
        note.setTitle(title);
        // Kept in the field, unlike the local handler in translationSaveNote, so giveUpNote can
        // still reach this note.
        mNoteHandleUtils = new NoteHandler(context, note);
        mNoteHandleUtils.addResource(resource);
        mNoteHandleUtils.save();
        // These resets are queued on this RemoteViews and appear at the next updateMyAppWidget
        // call.
        setImageViewResource(R.id.widget_audio_but,
                R.drawable.block_sound);
        setViewVisibility(R.id.widget_audio_time_text, View.GONE);
    }

    /**
     * Give up current note
     */
    public void onWidgetDelete(Context context) {
        // Stored first because giveUpNote sends its broadcast through this context.
        this.context = context;
        if (recordController != null) {
            recordController.stop(false);
        }
        giveUpNote();
    }

    @Override
    public void onRecordObserverRemoved() {
        giveUpNote();
    }

    /**
     * Shared teardown for widget deletion, observer removal, errors and given-up stops: releases
     * the controller, gives up any pending note, resets the button and time text, then broadcasts
     * ACTION_WIDGET_GIVEUP_REOCRD; the view changes are queued but not pushed here.
     */
    private void giveUpNote() {
        if (recordController != null) {
            recordController.release();
            recordController = null;
        }
        if (mNoteHandleUtils != null) {
            mNoteHandleUtils.giveUp();
            mNoteHandleUtils = null;
        }
        setImageViewResource(R.id.widget_audio_but,
                R.drawable.block_sound);
        setViewVisibility(R.id.widget_audio_time_text, View.GONE);
        context.sendBroadcast(new Intent(new String(
                ActivityConstants.ACTION.ACTION_WIDGET_GIVEUP_REOCRD)));
    }

    @Override
    public void onRecordError(LeRecordException exception) {
        // Error code 0 shows record_busy_tips and code 1 shows please_check_sdcard; a null
        // exception or any other code shows no toast, but the note is given up in every case.
        if (exception != null
                && exception.getErrorCode() == 0) {
            UIPrompt.showToast(LeApp.getInstance(),
                    R.string.record_busy_tips);
        } else if (exception != null
                && exception.getErrorCode() == 1) {
            UIPrompt.showToast(LeApp.getInstance(),
                    R.string.please_check_sdcard);
        }
        giveUpNote();
    }

    /**
     * Resets the widget after recognition: the time text to a zero duration, the translation text
     * emptied and hidden, the button back to its idle drawable, then pushes and clears the
     * gathered text for the next session.
     */
    private void endTranslation() {
        setTextViewText(R.id.widget_audio_time_text, CalendarUtils.getDuration(0.0));
        setTextViewText(R.id.widget_translation_text, "");
        setViewVisibility(R.id.widget_translation_text, View.GONE);
        setImageViewResource(R.id.widget_audio_but,
                R.drawable.block_sound);
        setViewVisibility(R.id.widget_audio_time_text, View.GONE);
        updateMyAppWidget(context);
        allResultBuilder.setLength(0);
    }

    /**
     * Save translation as a note
     */
    public void translationSaveNote(String noteString, LeResourcesBean audioResource) {
        // A null or empty string saves nothing.
        if (!TextUtils.isEmpty(noteString)) {
            GarsaViaBean note = new GarsaViaBean(true);
            StringBuffer sb = new StringBuffer();
            // Newlines become <br /> in the HTML body only, while title and summary keep the raw
            // text. Example: "hello", a newline, "world" is 11 characters, so the title is the
            // first 10 ("hello", newline, "worl"), the summary is all of it, and the body is
            // hello<br />world followed by the audio tag.
            String lable = noteString.replaceAll("\n", "<br />");
            sb.append(lable);
            String title = "";
            if (noteString.length() > 10) {
                title = noteString.substring(0, 10);
            } else {
                title = noteString;
            }
            note.setTitle(title);
            String body = "";
            if (noteString.length() > 100) {
                body = noteString.substring(0, 100);
            } else {
                body = noteString;
            }
            note.setSummary(body);
            // The tag ties the HTML body to the attached resource through its id.
            String audioTag = String.format("<ln-audio key=\"%s\"></ln-audio>",
                    audioResource.getId());
            sb.append(audioTag);
            note.setHtmlBody(sb.toString());
            // A local handler, so the mNoteHandleUtils field and giveUpNote never see this note.
            NoteHandler mNoteHandleUtils = new NoteHandler(context, note);
            mNoteHandleUtils.addResource(audioResource);
            mNoteHandleUtils.save();
        }
    }

    @Override
    public void onRecognizerEnd() { }

    @Override
    public void onRecognizerResult(String resultString) {
        // Each partial result is appended and the whole text so far is set on the view, which
        // shows at the next push.
        allResultBuilder.append(resultString);
        if (allResultBuilder != null && allResultBuilder.length() > 0) {
            setTextViewText(R.id.widget_translation_text, allResultBuilder.toString());
        }
    }

    @Override
    public void onRecognizerfinished(List<LeResourcesBean> result) {
        // The note is saved before endTranslation pushes the reset view and clears the gathered
        // text.
        saveVoiceNote(result);
        endTranslation();
    }

    /**
     * Formats a duration as minutes and seconds with literal unit characters; saveVoiceNote
     * switches it to UTC so the millisecond count is not shifted by the local time zone.
     */
    private SimpleDateFormat mSimpleDateFormatTotal = new SimpleDateFormat("mm分ss秒",
    		Locale.getDefault());
    static int index = 0;
    /**
     * Pending note from onLeResourceGet, given up and cleared by giveUpNote.
     */
    private NoteHandler mNoteHandleUtils;

    /**
     * save audio with translation as a note
     */
    private void saveVoiceNote(List<LeResourcesBean> result) {
        // 区分识别出的文本资源和原音资源
        if (result == null || result.size() == 0) {
            return;
        }
        // Resources of type 768 are collected as text resources, and the last one of type 521
        // becomes the audio entity; with no such entity nothing is saved.
        LeResourcesBean entity = null;
        ArrayList<LeResourcesBean> webEntites = new ArrayList<LeResourcesBean>();
        StringBuilder summbuilder = new StringBuilder();
        for (int i = 0; i < result.size(); i++) {
            LeResourcesBean r = result.get(i);
            if (r.getType() == 768) {
                webEntites.add(r);
                // Only list positions 0 to 2 add to the summary, counted over all resources, and a
                // newline follows each one unless it is the list's last element. Example: [768
                // "a", 521, 768 "b"] gives "a", newline, "b".
                if (i < 3) {
                    String str = r.getDescription();
                    if (result.size() - 1 != i) {
                        str += "\n";
                    }
                    summbuilder.append(str);
                }
            } else if (r.getType() == 521) {
                entity = r;
            }
        }
        if (entity == null) return;
        long timeCurrent = System.currentTimeMillis();
        String time = CalendarUtils.formatAudioSaveTime(timeCurrent);
        String body = summbuilder.toString();
        GarsaViaBean note = new GarsaViaBean(true);
        note.setCreateTime(timeCurrent);
        note.setNoteAudioTime(CalendarUtils.getDurationWithUnit(entity.getFullTime()));
        NoteHandler noteHandle = new NoteHandler(context, note);
        // With no recognized text the summary is the audio_default_body string filled with the
        // save time and the length, e.g. 65000 ms formats as 01 minutes 05 seconds, and style 201
        // is used; otherwise style 202.
        if (TextUtils.isEmpty(body)) {
            mSimpleDateFormatTotal.setTimeZone(TimeZone.getTimeZone("UTC"));
            body = context.getString(R.string.audio_default_body, time,
                    mSimpleDateFormatTotal.format(entity.getFullTime()));
            note.setStyleType(201);
        } else {
            note.setStyleType(202);
        }
        String recordTime = CalendarUtils.getDurationWithUnit(entity.getFullTime());
        noteHandle.getNote().setNoteAudioTime(recordTime);
        noteHandle.getNote().setSummary(body);
        // The audio entity is added first, then the text resources, each rendered by HtmlUtils
        // into the HTML body in list order.
        noteHandle.addResource(entity);//录音

        if (webEntites.size() > 0) {
            noteHandle.addResources(webEntites);
            StringBuffer contentBuffer = new StringBuffer();
            for (LeResourcesBean mSingleResource : webEntites) {
                String content = HtmlUtils
                        .generResourceHtml(mSingleResource);
                contentBuffer.append(content);
            }
            noteHandle.getNote().setHtmlBody(contentBuffer.toString());
        }
        noteHandle.save();
    }

    @Override
    public void onRecognizerError(int error) {
        RecognizerUtils.recognizerError(error, context);
        // Error code 1 leaves the translation view showing; any other code resets it after
        // RecognizerUtils has reported the error.
        if (error != 1) {
            endTranslation();
        }
    }

    @Override
    public void onVolumeUpdate(int volume) { }

    @Override
    public void onRecognizerStart() {
        // A fresh builder per session, then the translation text is shown and the sounding view
        // pushed.
        allResultBuilder = new StringBuilder();
        setViewVisibility(R.id.widget_translation_text, View.VISIBLE);
        refreshSoundingView();
    }
}
