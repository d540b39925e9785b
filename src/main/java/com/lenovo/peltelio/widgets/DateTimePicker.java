/*
 * Bottom-anchored dialog for picking a date and time with up to five number pickers. The caller
 * must call setArguments before showing it, because onCreateView reads the format string and both
 * date formats. Letters in the format decide which pickers are visible, initValues loads the
 * starting time into them, and every picker change rebuilds a Calendar and refreshes two text
 * labels. The chosen time reaches the OnTimeSaveListener at most once per showing: the save button
 * saves explicitly, cancel suppresses saving, and any other dismissal saves through onDismiss,
 * with savTimeWhenDismiss shared between show, onClick and onDismiss to keep these paths apart.
 */
package com.lenovo.peltelio.widgets;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.peltelio.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

public class DateTimePicker extends DialogFragment implements
		net.simonvt.numberpicker.NumberPicker.OnValueChangeListener, View.OnClickListener {
	/**
	 * Days per month for months 1 to 12, with February at 28; getDayCount adds the leap day.
	 */
	private static SparseIntArray monthDayMap = new SparseIntArray();
	private NumberPicker yearPicker = null, dayPicker = null,
			monthPicker = null, hourPicker = null, minutePicker = null;
	private Button cancelButton = null, saveButton = null;
	private TextView smallTimeTextView = null, largeTimeTextView = null;
	private long initValue = 0;
	private SimpleDateFormat largeDateFormat = null, smallDateFormat = null;
	private String format = null;
	private OnTimeSaveListener onTimeSaveListener = null;
	/**
	 * True while a showing has not been closed by a button; it is cleared before each button
	 * dismissal and after the automatic save, so onDismiss saves at most once.
	 */
	private boolean savTimeWhenDismiss = true;
	
	static {
		monthDayMap.put(1, 31);
		monthDayMap.put(2, 28);
		monthDayMap.put(3, 31);
		monthDayMap.put(4, 30);
		monthDayMap.put(5, 31);
		monthDayMap.put(6, 30);
		monthDayMap.put(7, 31);
		monthDayMap.put(8, 31);
		monthDayMap.put(9, 30);
		monthDayMap.put(10, 31);
		monthDayMap.put(11, 30);
		monthDayMap.put(12, 31);
	}

	/**
	 * 设置初始化显示时间
	 * 
	 * @param initTime
	 * @param formatString
	 * @param largeDateTemplay
	 * @param smallDateTemplay
	 */
	public void setArguments(long initTime, String formatString,
			String largeDateTemplay, String smallDateTemplay) {
		// Only stores the values and updates no views, so it takes effect when onCreateView runs;
		// a null template makes the SimpleDateFormat constructor throw.
		this.initValue = initTime;
		this.format = formatString;
		this.largeDateFormat = new SimpleDateFormat(largeDateTemplay, Locale
				.getDefault());
		this.smallDateFormat = new SimpleDateFormat(smallDateTemplay, Locale
				.getDefault());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
		// After recreation, the values written by onSaveInstanceState are read back, so the dialog
		// can rebuild without the caller calling setArguments again.
		if (savedInstanceState != null) {
			setArguments(savedInstanceState.getLong("initValue"),
					savedInstanceState.getString("format"),
					savedInstanceState.getString("largeDateTemplay"),
					savedInstanceState.getString("smallDateTemplay"));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("initValue", initValue);
		outState.putString("format", format);
		outState.putString("largeDateTemplay", largeDateFormat.toPattern());
		outState.putString("smallDateTemplay", smallDateFormat.toPattern());
	}

	private int getDayCount(int year, int month) {
		// Gregorian leap rule: 2024 and 2000 are leap years and 1900 is not, so getDayCount(2024,
		// 2) is 28 + 1 = 29 and getDayCount(1900, 2) is 28.
		boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
		return monthDayMap.get(month) + (month == 2 && leap ? 1 : 0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Stretches the dialog window across the screen width and sizes its height to the content.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Pins the dialog to the bottom edge of the screen at full width.
		wl.gravity = Gravity.BOTTOM;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.horizontalMargin = 0f;
		window.setAttributes(wl);

		getDialog().setCanceledOnTouchOutside(true);

		View conentView = inflater.inflate(R.layout.date_time_picker_layout,
				container, false);
		cancelButton = (Button) conentView
				.findViewById(R.id.datepicker_btn_cancel);
		cancelButton.setOnClickListener(this);
		saveButton = (Button) conentView.findViewById(R.id.datepicker_btn_save);
		saveButton.setOnClickListener(this);
		largeTimeTextView = (TextView) conentView.findViewById(R.id.tv_time);
		smallTimeTextView = (TextView) conentView.findViewById(R.id.tv_date);

		yearPicker = (NumberPicker) conentView.findViewById(R.id.np_year);
		yearPicker.setOnValueChangedListener(this);
		// Format letters are case-sensitive: "Y", "M" and "D" show year, month and day, and "h"
		// and "m" show hour and minute. With "YMD", for example, the hour and minute pickers are
		// hidden, but getCurrentPickTime still reads their values.
		if (!format.contains("Y")) {
			yearPicker.setVisibility(View.GONE);
			conentView.findViewById(R.id.tv_year_unit).setVisibility(View.GONE);
		}
		dayPicker = (NumberPicker) conentView.findViewById(R.id.np_day);
		dayPicker.setMinValue(1);
		// Starts at 30; onValueChange resets the maximum from getDayCount whenever the year or
		// month changes.
		dayPicker.setMaxValue(30);
		dayPicker.setOnValueChangedListener(this);
		if (!format.contains("D")) {
			dayPicker.setVisibility(View.GONE);
			conentView.findViewById(R.id.tv_day_unit).setVisibility(View.GONE);
		}
		monthPicker = (NumberPicker) conentView.findViewById(R.id.np_month);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		monthPicker.setOnValueChangedListener(this);
		if (!format.contains("M")) {
			monthPicker.setVisibility(View.GONE);
			conentView.findViewById(R.id.tv_month_unit).setVisibility(
					View.GONE);
		}

		hourPicker = (NumberPicker) conentView.findViewById(R.id.np_hour);
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(23);
		hourPicker.setOnValueChangedListener(this);
		if (!format.contains("h")) {
			hourPicker.setVisibility(View.GONE);
			conentView.findViewById(R.id.tv_time_split).setVisibility(
					View.GONE);
		}
		minutePicker = (NumberPicker) conentView.findViewById(R.id.np_minute);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		minutePicker.setOnValueChangedListener(this);
		if (!format.contains("m")) {
			minutePicker.setVisibility(View.GONE);
		}

		initValues();
		return conentView;
	}

	// 初始化时间选择器的值
	private void initValues() {
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		// A zero or negative value keeps the current time as the starting point.
		if (initValue > 0) {
			calendar.setTimeInMillis(initValue);
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// The year picker spans ten years either side of the start: for 2020 it runs from 2010 to
		// 2030.
		yearPicker.setMinValue(year - 10);
		yearPicker.setMaxValue(year + 10);
		yearPicker.setValue(year);
		// Calendar months are zero-based, while the picker shows 1 to 12.
		monthPicker.setValue(month + 1, true);
		dayPicker.setValue(day);
		hourPicker.setValue(hour);
		minutePicker.setValue(minute);
		updateDateTimeView(calendar);
		calendar.clear();
	}

	@Override
	public void onValueChange(net.simonvt.numberpicker.NumberPicker picker,
			int oldVal, int newVal) {
		// A month or year change caps the day picker at that month's day count, moving the day when
		// it is beyond the new maximum.
		if (picker.getId() == R.id.np_month || picker.getId() == R.id.np_year) {
			int dayCount = getDayCount(yearPicker.getValue(), monthPicker.getValue());
			int oldDay = dayPicker.getValue();
			dayPicker.setMaxValue(dayCount);
			if (oldDay > dayCount) {
				dayPicker.setValue(dayCount);
			}
		}
		Calendar calendar = getCurrentPickTime();
		updateDateTimeView(calendar);
	}

	// 更新时间数示
	private void updateDateTimeView(Calendar calendar) {
		largeTimeTextView.setText(largeDateFormat.format(calendar.getTime()));
		smallTimeTextView.setText(smallDateFormat.format(calendar.getTime()));
	}

	/**
	 * 重写DialogFragment的show方法，强制要求用此方法进行dialog的显示。以起到关闭时自动保存时间的功能
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		// Re-arms the automatic save for each new showing, because an earlier button press left
		// the flag false.
		savTimeWhenDismiss = true;
		super.show(manager, tag);
	}

	/**
	 * 重写DialogFragment的show方法，强制要求用此方法进行dialog的显示。以起到关闭时自动保存时间的功能
	 */
	@Override
	public int show(FragmentTransaction transaction, String tag) {
		savTimeWhenDismiss = true;
		return super.show(transaction, tag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.datepicker_btn_cancel:
			// Cleared before dismiss so that onDismiss does not save the time.
			savTimeWhenDismiss = false;
			this.dismiss();
			break;
		case R.id.datepicker_btn_save:
			// Cleared so that onDismiss does not call saveTime a second time after this explicit
			// save.
			savTimeWhenDismiss = false;
			saveTime();
			this.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取当前Picker上面的时间
	 * @return
	 */
	private Calendar getCurrentPickTime(){
		int year = yearPicker.getValue();
		// Converts back to Calendar's zero-based month.
		int month = monthPicker.getValue() - 1;
		int day = dayPicker.getValue();
		int hour = hourPicker.getValue();
		int minute = minutePicker.getValue();

		// Starts from the current instant and overwrites each picked field, with seconds set to
		// zero.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		return calendar;
	}

	// 隐藏输入法并回调当前选择的时间
	private void saveTime() {
		// "input_method" is the system service name for InputMethodManager; the keyboard is hidden
		// only when the activity has a focused view, and getActivity must be non-null here.
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService("input_method");
		View focusView = getActivity().getCurrentFocus();
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		Calendar calendar = getCurrentPickTime();
		if (onTimeSaveListener != null) {
			onTimeSaveListener.onTimeSave(calendar.getTimeInMillis());
		}
	}

	public OnTimeSaveListener getOnTimeSaveListener() {
		return onTimeSaveListener;
	}

	public void setOnTimeSaveListener(OnTimeSaveListener onTimeSaveListener) {
		this.onTimeSaveListener = onTimeSaveListener;
	}

	public interface OnTimeSaveListener {
		public void onTimeSave(long time);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		//未通过按钮关闭时自动保存时间
		if(savTimeWhenDismiss){
			savTimeWhenDismiss = false;
			saveTime();
		}
	}
}
