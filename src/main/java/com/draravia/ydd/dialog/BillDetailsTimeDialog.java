/*
 * A bottom-sheet dialog for picking a month, a day or an hour and minute on a wheel picker, then
 * handing the result to a listener as a formatted string. The constructors only store the initial
 * date, the listener and the wheel column masks; onCreateView builds the wheels, sets their range
 * and starting value, and applies any config type. setUiBeforShow wires the buttons. The month and
 * day check boxes switch columns and keep monthMode and currentType in step. onComplete reads
 * those two fields to choose the output format.
 */
package com.draravia.ydd.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravia.ydd.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.bigkoo.pickerview.view.WheelTime;

/**
 * 账单详情 - 年月日日期选择
 */
public class BillDetailsTimeDialog extends com.flyco.dialog.widget.base.BottomBaseDialog<BillDetailsTimeDialog> {

    /**
     * Text parsed as "yyyy-MM-dd" to seed the wheels, and overwritten with the last result when
     * the user confirms.
     */
    public String initialDate;

    /**
     * Upper bound of the default range, set to the current moment in initCalendars.
     */
    public Calendar maxCalendar;
    public Calendar minCalendar;
    /**
     * Starting wheel value; if initialDate does not parse it keeps the current moment.
     */
    public Calendar selectedCalendar;

    public WheelTime timePicker;

    public CheckBox monthCheckBox;

    public CheckBox dayCheckBox;

    public FrameLayout pickerContainer;

    public OnTimeSelectedListener listener;

    /**
     * Visible wheel columns: year, month, day, hour, minute, second
     */
    public boolean[] dayFlags;

    /**
     * Year and month columns only.
     */
    public boolean[] monthFlags;

    /**
     * Hour and minute columns only, with no date columns.
     */
    public boolean[] minuteFlags;

    public TextView cancelTextView;

    public Button cancelButton;

    public Button confirmButton;

    public TextView completeTextView;

    public View contentView;

    /**
     * Optional; when null the default range and month mode are used and the mode row is always
     * shown.
     */
    public TimeSelectConfig config;

    public enum TYPE {
        MONTH,
        DAY,
        MINUTE
    }

    /**
     * true:月份选择模式  false:天数选择模式
     */
    public boolean monthMode = true;

    /**
     * Without a config the dialog opens in month mode over the default range.
     */
    public BillDetailsTimeDialog(Context context, String initialDate, OnTimeSelectedListener listener) {
        super(context);
        dayFlags = new boolean[]{true, true, true, false, false, false};
        monthFlags = new boolean[]{true, true, false, false, false, false};
        minuteFlags = new boolean[]{false, false, false, true, true, false};
        this.initialDate = initialDate;
        this.listener = listener;

    }

    public BillDetailsTimeDialog(TimeSelectConfig config, Context context, String initialDate, OnTimeSelectedListener listener) {
        super(context);
        this.config = config;
        dayFlags = new boolean[]{true, true, true, false, false, false};
        monthFlags = new boolean[]{true, true, false, false, false, false};
        minuteFlags = new boolean[]{false, false, false, true, true, false};
        this.initialDate = initialDate;
        this.listener = listener;

    }

    @Override
    public View onCreateView() {


        // The inflated view is passed to WheelTime, which finds its wheel columns in this layout.
        View view = View.inflate(mContext, R.layout.dialog_bill_details_time, null);


        LinearLayout llSelect = view.findViewById(R.id.ll_select);

        cancelTextView = view.findViewById(R.id.cancel_textView);

        completeTextView = view.findViewById(R.id.complete_textView);

        monthCheckBox = view.findViewById(R.id.checkbox_month);

        // Month mode is the starting state, matching monthMode and currentType defaults.
        monthCheckBox.setChecked(true);

        dayCheckBox = view.findViewById(R.id.checkbox_day);

        timePicker = new WheelTime(view, monthFlags
                , Gravity.CENTER, 20);

        // Must run before the range and value are set below, since both read the calendars it
        // creates.
        initCalendars();

        // A config overrides both the range bounds and whether the month/day switch row is
        // visible.
        if (config != null) {
            llSelect.setVisibility(config.isTypeVisible() ? View.VISIBLE : View.GONE);
            timePicker.setRangDate(config.getStartTime(), config.getEndTime());
        } else {
            llSelect.setVisibility(View.VISIBLE);
            timePicker.setRangDate(minCalendar, maxCalendar);
        }
        initPickerValue();

        // A MONTH config keeps the defaults already set; the other two types swap the columns and
        // mode fields.
        if (config != null) {
            if (config.getType() == TYPE.MONTH) {
                timePicker.setType(monthFlags);
            } else if (config.getType() == TYPE.DAY) {
                timePicker.setType(dayFlags);
                monthCheckBox.setChecked(false);
                dayCheckBox.setChecked(true);
                monthMode = false;
                currentType = TYPE.DAY;
            } else if (config.getType() == TYPE.MINUTE) {
                // Minute type clears the month box but leaves the day box as the layout set it.
                timePicker.setType(minuteFlags);
                monthCheckBox.setChecked(false);
                monthMode = false;
                currentType = TYPE.MINUTE;
            }
        }
        timePicker.setLabels("年", "月", "日", "时", "分", "秒");
        timePicker.setTextColorCenter(0xFF444444);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Listeners are attached here, after onCreateView has assigned the views they use.
        cancelTextView.setOnClickListener(view -> onCancel(view));
        completeTextView.setOnClickListener(view -> onComplete(view));
        monthCheckBox.setOnClickListener(view -> onMonthClick(view));
        dayCheckBox.setOnClickListener(view -> onDayClick(view));
    }

    private void onCancel(View view) {
        dismiss();
    }

    private void onComplete(View view) {
        try {
            // Parsed with WheelTime's shared dateFormat; if this or the listener throws, the
            // exception is swallowed and the dialog stays open.
            Date date = WheelTime.dateFormat.parse(timePicker.getTime());
            if (listener != null) {

                // Month mode yields "yyyy-MM", minute type "yyyy-MM-dd HH:mm" and day mode
                // "yyyy-MM-dd".
                if (monthMode) {
                    initialDate = formatDate(date, "yyyy-MM");
                } else if (currentType == TYPE.MINUTE) {
                    initialDate = formatDate(date, "yyyy-MM-dd HH:mm");
                } else {
                    initialDate = formatDate(date, "yyyy-MM-dd");
                }

                // For example, wheels on 17 May 2023 in day mode deliver "2023-05-17" with false.
                listener.onTimeSelected(initialDate, monthMode);
            }
            dismiss();
        } catch (Exception e) {
        }
    }

    private void onMonthClick(View view) {
        timePicker.setType(monthFlags);
        monthCheckBox.setChecked(true);
        dayCheckBox.setChecked(false);
        monthMode = true;
        currentType = TYPE.MONTH;
    }

    private void onDayClick(View view) {
        timePicker.setType(dayFlags);
        dayCheckBox.setChecked(true);
        monthCheckBox.setChecked(false);
        monthMode = false;
        currentType = TYPE.DAY;
    }

    /**
     * Starts as MONTH to agree with monthMode being true.
     */
    public TYPE currentType = TYPE.MONTH;

    /**
     * Supplies the range bounds, the starting column type and whether the mode switch row is
     * shown.
     */
    public static abstract class TimeSelectConfig {
        public abstract Calendar getStartTime();

        public abstract Calendar getEndTime();

        public abstract TYPE getType();

        public abstract boolean isTypeVisible();
    }


    /**
     * time is "yyyy-MM" when isMonthSelect is true, "yyyy-MM-dd HH:mm" for the minute type,
     * otherwise "yyyy-MM-dd".
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(String time, boolean isMonthSelect);
    }

    /**
     * Builds a new SimpleDateFormat in the default locale on each call.
     */
    public final String formatDate(Date date, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    public final void initCalendars() {
        maxCalendar = Calendar.getInstance();
        minCalendar = Calendar.getInstance();
        selectedCalendar = Calendar.getInstance();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // A month-only string such as "2023-05" lacks the day field and fails this parse, so
            // the wheels start at today instead.
            selectedCalendar.setTime(format.parse(initialDate));
        } catch (Exception e) {
        }
        // Month 0 is January; the time of day stays at the current clock time, so the lower bound
        // is 1 January 2018 at that time.
        minCalendar.set(2018, 0, 1);
    }

    public final void initPickerValue() {

        Calendar calendar = Calendar.getInstance();

        int _year ;
        int _month ;
        int _day ;
        int _hour ;
        int _minute ;
        int _second ;

        // Only null if initCalendars has not run; onCreateView always runs it first.
        if(selectedCalendar==null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            _year = calendar.get(Calendar.YEAR);
            _month = calendar.get(Calendar.MONTH);
            _day = calendar.get(Calendar.DATE);
            _hour = calendar.get(Calendar.HOUR_OF_DAY);
            _minute = calendar.get(Calendar.MINUTE);
            _second = calendar.get(Calendar.SECOND);

        }else{
            _year = selectedCalendar.get(Calendar.YEAR);
            _month = selectedCalendar.get(Calendar.MONTH);
            _day = selectedCalendar.get(Calendar.DATE);
            _hour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
            _minute = selectedCalendar.get(Calendar.MINUTE);
            _second = selectedCalendar.get(Calendar.SECOND);
        }

        // The month is passed in Calendar's zero-based form, for example 4 for May.
        timePicker.setPicker(_year, _month, _day, _hour, _minute, _second);
    }

}
