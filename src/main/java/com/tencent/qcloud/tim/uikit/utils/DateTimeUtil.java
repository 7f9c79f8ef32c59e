/*
 * Turns durations and message timestamps into short display texts in the Chinese locale.
 */
package com.tencent.qcloud.tim.uikit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the kit.
 */
public class DateTimeUtil {

    /** "mm:ss", e.g. 75000 gives "01:15". */
    public static String millsecondToMinuteSecond(long millisecond) {
        // Negative input counts as 0 and any remainder below a second is dropped, so 75999 gives
        // 75 seconds.
        long seconds = Math.max(0, millisecond) / 1000;
        // Minutes are not capped at 59, so 3600000 ms gives "60:00".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The time shown above a message: "HH:mm" today, "昨天 HH:mm" yesterday, "M月d日 HH:mm" this
     * year, else "yyyy年M月d日 HH:mm".
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        // The year is checked first, so day-of-year comparisons only happen within one year. A 31
        // December date seen on 1 January therefore gets the full date, not "昨天".
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy年M月d日 HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "M月d日 HH:mm";
        }
        // A new formatter is made on every call, since a shared SimpleDateFormat is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
