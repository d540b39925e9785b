/*
 * Backs the home-screen widget. bindClicks makes each button send a broadcast with its own action
 * back to this provider, and onReceive dispatches on that action to recording, opening the note
 * editor, or moving through the notes. State lives in statics shared by every placed widget: the
 * single WidgetView, built lazily under the class lock, and sNoteIndex. Each refresh re-reads the
 * notes from LeDB, writes the title and summary into the view and pushes it with
 * updateMyAppWidget. onDisabled drops the view under the same lock.
 */
package com.lenovo.peltelio.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.NewOrEditNoteActivity;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.utils.ActivityConstants;

import java.util.ArrayList;

/**
 * 桌面小部件: 录音按钮开始/停止录音(由WidgetView完成录音、识别和保存笔记), 拍照和新建笔记按钮打开笔记编辑界面.
 * 上一条/下一条按钮在全部笔记中切换显示的笔记(标题和摘要).
 * All placed widgets share one WidgetView, so they all show the same recording state.
 */
public class LeWidgetProvider extends AppWidgetProvider {

	/** 当前小部件的视图, 录音过程中保持同一个实例 */
	private static WidgetView sWidgetView;

	/**
	 * A static synchronized method locks LeWidgetProvider.class, the same monitor as the block in
	 * onDisabled, so building and dropping the view never interleave. Click bindings are attached
	 * only when the view is built.
	 */
	private static synchronized WidgetView getWidgetView(Context context) {
		if (sWidgetView == null) {
			sWidgetView = new WidgetView(context.getPackageName(), R.layout.widget_lewidget_layout);
			bindClicks(context, sWidgetView);
		}
		return sWidgetView;
	}

	private static void bindClicks(Context context, WidgetView views) {
		// Each button gets its own action and request code 1 to 5, so FLAG_UPDATE_CURRENT on one
		// PendingIntent never rewrites another's.
		views.setOnClickPendingIntent(R.id.widget_audio_but,
				broadcast(context, ActivityConstants.ACTION.ACTION_CLICK_WIDGET_RECORD, 1));
		views.setOnClickPendingIntent(R.id.widget_camera_imagebut,
				broadcast(context, ActivityConstants.ACTION.ACTION_CLICK_WIDGET_CAMERA, 2));
		views.setOnClickPendingIntent(R.id.widget_edit,
				broadcast(context, ActivityConstants.ACTION.ACTION_CLICK_WIDGET_NEWNOTE, 3));
		views.setOnClickPendingIntent(R.id.widget_note_previous_but,
				broadcast(context, ActivityConstants.ACTION.ACTION_CLICK_WIDGET_PREVIOUS, 4));
		views.setOnClickPendingIntent(R.id.widget_note_next_but,
				broadcast(context, ActivityConstants.ACTION.ACTION_CLICK_WIDGET_NEXT, 5));
	}

	private static PendingIntent broadcast(Context context, char[] action, int requestCode) {
		// Actions are kept as char arrays and turned into Strings here and in onReceive, where
		// equals compares content. The explicit class sends the broadcast to this provider.
		Intent intent = new Intent(new String(action));
		intent.setClass(context, LeWidgetProvider.class);
		return PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/** 小部件显示的笔记在全部笔记列表中的位置 */
	private static int sNoteIndex = 0;

	/**
	 * 显示全部笔记(与笔记列表同序)中第sNoteIndex条的标题和摘要; step: -1上一条, 1下一条, 0刷新.
	 * The index stays within the list, so stepping past either end keeps the first or last note.
	 */
	private static void showNote(Context context, WidgetView views, int step) {
		ArrayList<GarsaViaBean> notes = LeDB.getInstance(context).getAllNotesData(null, null, 0, 0,
				"sticked desc, updateTime desc");
		if (notes.isEmpty()) {
			sNoteIndex = 0;
			views.setTextViewText(R.id.widget_note_name_text, context.getString(R.string.widget_no_note));
			views.setTextViewText(R.id.widget_note_text, "");
			return;
		}
		// Clamping keeps the index inside the current list even after the list shrinks. With 3
		// notes, index 2 and step 1 stays 2, and index 0 and step -1 stays 0. Index 4 with step 0
		// after the notes drop to 2 becomes 1.
		sNoteIndex = Math.max(0, Math.min(notes.size() - 1, sNoteIndex + step));
		GarsaViaBean note = notes.get(sNoteIndex);
		views.setTextViewText(R.id.widget_note_name_text, note.getTitle());
		views.setTextViewText(R.id.widget_note_text, note.getSummary());
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		WidgetView views = getWidgetView(context);
		showNote(context, views, 0);
		views.updateMyAppWidget(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		// 最后一个小部件被移除: 放弃正在录制的笔记
		synchronized (LeWidgetProvider.class) {
			if (sWidgetView != null) {
				sWidgetView.onWidgetDelete(context);
				sWidgetView = null;
			}
		}
		super.onDisabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class runs first, so system widget broadcasts still reach onUpdate and
		// onDisabled before the custom actions are matched below.
		super.onReceive(context, intent);
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		// The view is fetched, and built if absent, for every non-null action, system ones
		// included.
		WidgetView views = getWidgetView(context);
		if (action.equals(new String(ActivityConstants.ACTION.ACTION_CLICK_WIDGET_RECORD))) {
			// 正在录音则停止(只停止小部件自己开始的录音), 否则开始录音
			if (LeApp.getInstance().isRecording()) {
				// isRecording reads app-wide state held by LeApp.
				views.stopRecord();
			} else {
				views.startRecord(context);
			}
		} else if (action.equals(new String(ActivityConstants.ACTION.ACTION_CLICK_WIDGET_CAMERA))) {
			// 新建笔记并直接打开相机
			startActivity(context, "com.lenovo.peltelio.action.CREATE_TAKE_PHOTO");
		} else if (action.equals(new String(ActivityConstants.ACTION.ACTION_CLICK_WIDGET_NEWNOTE))) {
			startActivity(context, "com.lenovo.peltelio.action.CREATE_NOTE");
		} else if (action.equals(new String(ActivityConstants.ACTION.ACTION_CLICK_WIDGET_UPDATENOTELIST))) {
			showNote(context, views, 0);
			views.updateMyAppWidget(context);
		} else if (action.equals(new String(ActivityConstants.ACTION.ACTION_CLICK_WIDGET_PREVIOUS))) {
			showNote(context, views, -1);
			views.updateMyAppWidget(context);
		} else if (action.equals(new String(ActivityConstants.ACTION.ACTION_CLICK_WIDGET_NEXT))) {
			showNote(context, views, 1);
			views.updateMyAppWidget(context);
		}
	}

	private static void startActivity(Context context, String action) {
		Intent intent = new Intent(context, NewOrEditNoteActivity.class);
		intent.setAction(action);
		// A broadcast receiver's context is not an Activity, so the new-task flag is needed to
		// start one from here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
