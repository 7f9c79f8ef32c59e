// Stand-in for Android-PickerView 4.x (contrarywind / bigkoo), not served here:
// com.bigkoo.pickerview.view.WheelTime, with the members the app calls.
package com.bigkoo.pickerview.view;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Six wheels (year, month, day, hour, minute, second; NumberPickers here) placed into the given
 * view: into its child with id "timepicker" when there is one, else into the view itself. type[i]
 * shows or hides wheel i. Month and day follow the year and month picked and stay within the
 * range set by setRangDate. getTime() gives "year-month-day hour:minute:second" (month from 1),
 * which dateFormat parses.
 */
public class WheelTime {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final View view;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private final NumberPicker secondWheel;
    private final NumberPicker[] wheels;
    private final String[] labels = {"", "", "", "", "", ""};

    private Calendar startDate;
    private Calendar endDate;

    /**
     * gravity is ignored here, while the library sets it on each wheel.
     */
    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        this.view = view;
        // The wheels are created and added here, where the library finds its WheelViews by id in
        // the given view.
        ViewGroup container = container(view);
        LinearLayout row = new LinearLayout(view.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        yearWheel = addWheel(row, textSize);
        monthWheel = addWheel(row, textSize);
        dayWheel = addWheel(row, textSize);
        hourWheel = addWheel(row, textSize);
        minuteWheel = addWheel(row, textSize);
        secondWheel = addWheel(row, textSize);
        wheels = new NumberPicker[]{yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel, secondWheel};
        hourWheel.setMaxValue(23);
        minuteWheel.setMaxValue(59);
        secondWheel.setMaxValue(59);
        NumberPicker.OnValueChangeListener follow = (picker, oldVal, newVal) -> updateMonthAndDay();
        yearWheel.setOnValueChangedListener(follow);
        monthWheel.setOnValueChangedListener(follow);
        setType(type);
        applyLabels();
    }

    private static ViewGroup container(View view) {
        int id = view.getResources().getIdentifier("timepicker", "id", view.getContext().getPackageName());
        View inner = id != 0 ? view.findViewById(id) : null;
        if (inner instanceof ViewGroup) {
            return (ViewGroup) inner;
        }
        if (view instanceof ViewGroup) {
            return (ViewGroup) view;
        }
        throw new IllegalArgumentException("WheelTime needs a ViewGroup to hold its wheels");
    }

    private NumberPicker addWheel(LinearLayout row, int textSize) {
        NumberPicker wheel = new NumberPicker(view.getContext());
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // NumberPicker has setTextSize only from Android 10, so on older versions textSize has
            // no effect here.
            wheel.setTextSize(textSize * view.getResources().getDisplayMetrics().density);
        }
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Which wheels show: year, month, day, hour, minute, second. */
    public void setType(boolean[] type) {
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
        }
    }

    /** The first and last selectable dates; null keeps that end open. */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        int year = yearWheel.getValue();
        yearWheel.setMinValue(startDate != null ? startDate.get(Calendar.YEAR) : DEFAULT_START_YEAR);
        yearWheel.setMaxValue(endDate != null ? endDate.get(Calendar.YEAR) : DEFAULT_END_YEAR);
        yearWheel.setValue(year);
        updateMonthAndDay();
    }

    /** Selects a moment; month is 0-based as in Calendar. */
    public void setPicker(int year, int month, int day, int h, int m, int s) {
        if (startDate == null && endDate == null) {
            setRangDate(null, null);
        }
        yearWheel.setValue(year);
        updateMonthAndDay();
        monthWheel.setValue(month + 1);
        updateMonthAndDay();
        dayWheel.setValue(day);
        hourWheel.setValue(h);
        minuteWheel.setValue(m);
        secondWheel.setValue(s);
    }

    private void updateMonthAndDay() {
        int year = yearWheel.getValue();
        boolean startYear = startDate != null && year == startDate.get(Calendar.YEAR);
        boolean endYear = endDate != null && year == endDate.get(Calendar.YEAR);
        setRange(monthWheel, startYear ? startDate.get(Calendar.MONTH) + 1 : 1,
                endYear ? endDate.get(Calendar.MONTH) + 1 : 12);

        int month = monthWheel.getValue();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int lastDay = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean startMonth = startYear && month == startDate.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == endDate.get(Calendar.MONTH) + 1;
        setRange(dayWheel, startMonth ? startDate.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? endDate.get(Calendar.DAY_OF_MONTH) : lastDay);
    }

    private static void setRange(NumberPicker wheel, int min, int max) {
        int value = wheel.getValue();
        // NumberPicker keeps min <= max at every step, so widen before narrowing.
        wheel.setMinValue(Math.min(min, wheel.getMinValue()));
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        wheel.setValue(Math.max(min, Math.min(max, value)));
    }

    public void setLabels(String label_year, String label_month, String label_day,
            String label_hours, String label_mins, String label_seconds) {
        String[] given = {label_year, label_month, label_day, label_hours, label_mins, label_seconds};
        for (int i = 0; i < given.length; i++) {
            if (given[i] != null) {
                labels[i] = given[i];
            }
        }
        applyLabels();
    }

    private void applyLabels() {
        for (int i = 0; i < wheels.length; i++) {
            final String label = labels[i];
            final boolean twoDigits = i >= 3;
            // The label is appended to each value's text, where the library draws it beside the
            // centre item.
            wheels[i].setFormatter(value -> (twoDigits && value < 10 ? "0" + value : String.valueOf(value)) + label);
        }
    }

    public void setTextColorCenter(int textColorCenter) {
        // Only from Android 10, and it colours every value, not just the centre one as the library
        // does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (NumberPicker wheel : wheels) {
                wheel.setTextColor(textColorCenter);
            }
        }
    }

    public String getTime() {
        return yearWheel.getValue() + "-" + monthWheel.getValue() + "-" + dayWheel.getValue()
                + " " + hourWheel.getValue() + ":" + minuteWheel.getValue() + ":"
                + secondWheel.getValue();
    }
}
