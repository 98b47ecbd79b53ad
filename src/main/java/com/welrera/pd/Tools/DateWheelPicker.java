/*
 * Fills three NumberPickers found in the given view with years, months and days, and keeps the day
 * wheel valid for the chosen year and month. Each wheel's value is an index, 0 for its first
 * entry, and the shown text comes from a NumberSequence; getSelectedDate turns the indexes back
 * into a date. initDatePicker must run before getSelectedDate, since it is what finds the pickers.
 */
package com.welrera.pd.Tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.welrera.parenttodoctor.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择弹窗（choose_dialog）中年、月、日三个滚轮的控制
 */
public final class DateWheelPicker {

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	/** 屏幕高度，由调用方在 initDatePicker 之前设置；滚轮高度按它的五分之一 */
	public int screenHeight;

	private final View view;
	private final IntRange years = new IntRange(START_YEAR, END_YEAR - START_YEAR + 1);
	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;

	public DateWheelPicker(View view) {
		this.view = view;
	}

	/**
	 * @param month 从 0 开始，与 Calendar.MONTH 相同
	 */
	public void initDatePicker(int year, int month, int day) {
		yearPicker = (NumberPicker) view.findViewById(R.id.year);
		monthPicker = (NumberPicker) view.findViewById(R.id.month);
		dayPicker = (NumberPicker) view.findViewById(R.id.day);

		setSequence(yearPicker, new NumberSequence(years.getStart(), years.getEnd()));
		setSequence(monthPicker, new NumberSequence(1, 12));
		yearPicker.setWrapSelectorWheel(false);
		// Wheels hold indexes, so 2015 becomes index 115; getYear adds the start year back.
		yearPicker.setValue(year - years.getStart());
		monthPicker.setValue(month);
		// The day wheel is built only after year and month are set, because updateDays reads both
		// to count the days.
		updateDays(day - 1);

		NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Any year or month change rebuilds the day wheel and keeps the current day index,
				// clamped to the new month's length.
				updateDays(dayPicker.getValue());
			}
		};
		yearPicker.setOnValueChangedListener(changeListener);
		monthPicker.setOnValueChangedListener(changeListener);

		if (screenHeight > 0) {
			for (NumberPicker picker : new NumberPicker[] { yearPicker, monthPicker, dayPicker }) {
				ViewGroup.LayoutParams lp = picker.getLayoutParams();
				if (lp != null) {
					// Each wheel gets a fifth of the screen height, e.g. 384 px on a 1920 px
					// screen; with screenHeight 0 the layout heights are left as they are.
					lp.height = screenHeight / 5;
					picker.setLayoutParams(lp);
				}
			}
		}
	}

	/** 选中的日期，格式 yyyy-MM-dd */
	public String getSelectedDate() {
		// Indexes start at 0, so one is added to month and day: month index 0 and day index 4 give
		// -01-05.
		return String.format(Locale.US, "%04d-%02d-%02d", getYear(), monthPicker.getValue() + 1,
				dayPicker.getValue() + 1);
	}

	private int getYear() {
		return years.getStart() + yearPicker.getValue();
	}

	// 按所选年月重设天数，保持原来的日（超出时取当月最后一天）
	private void updateDays(int dayIndex) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time fields, so only the given year, month and day 1 remain.
		c.clear();
		c.set(getYear(), monthPicker.getValue(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		setSequence(dayPicker, new NumberSequence(1, days));
		// Example: going from 31 January to February 2023 gives 28 days, so index 30 is clamped to
		// 27, the 28th.
		dayPicker.setValue(Math.max(0, Math.min(days - 1, dayIndex)));
	}

	private static void setSequence(NumberPicker picker, IndexedSequence sequence) {
		String[] values = new String[sequence.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = sequence.valueAt(i);
		}
		// Blocking descendant focus stops the picker's inner text field from taking focus, so
		// values are chosen only by scrolling.
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Old labels are cleared before the range changes, because a longer range with the old,
		// shorter label array would index past its end, e.g. when going from 28 to 31 days.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
	}
}
