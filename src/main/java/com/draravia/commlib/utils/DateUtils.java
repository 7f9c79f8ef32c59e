/*
 * Converts between timestamps, Date objects and display strings: ISO-8601 parsing, fixed-pattern
 * formatting, age from a birthday, day counts, hh:mm:ss durations and chat-style relative labels.
 * Most methods take timestamps in seconds and multiply by 1000, while getDaysSince and
 * formatTimestampAuto decide between seconds and milliseconds from a ten-digit length. Each call
 * builds its own SimpleDateFormat, so no formatter is shared between threads. The relative-label
 * methods cut fixed character positions out of the formatted string, so the pattern passed in must
 * place year, month, day, hour and minute at those positions.
 */
package com.draravia.commlib.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 *
 * <pre>
 *     desc   : 日期时间工具类
 * </pre>
 */
public final class DateUtils {

    public static String formatIsoDate(String isoDate) {
        try {
            // Strings without a 'T' are returned unchanged, as is any string that fails to parse,
            // after its stack trace is printed.
            if (isoDate.contains("T")) {
                if ("1970-01-01T00:00:00+08:00".contains(isoDate)) {
                    return "";
                }
                Date date = parseIsoDate(isoDate);
                // Keeps only the yyyy-MM-dd part of the parsed instant, rendered in the device's
                // default time zone.
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isoDate;
    }

    /**
     * 格式化秒级时间戳为 星期 上午/下午 HH:mm
     *
     * @param milliseconds 时间戳，单位秒
     * @return
     */
    public static String formatTimeWithPeriod(long milliseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Calendar calendar = Calendar.getInstance();
        // The argument is in seconds; converting to milliseconds here feeds both the Calendar and
        // the Date.
        long t = milliseconds * 1000;
        calendar.setTimeInMillis(t);
        calendar.get(Calendar.HOUR);
        // AM_PM is 0 for morning and 1 for afternoon, which picks the 上午 or 下午 label placed
        // between the weekday and HH:mm.
        int value = calendar.get(Calendar.AM_PM);
        Date date = new Date(t);
        String dateStr = "";
        if (value == 0) {
            dateStr = " 上午 ";
        } else if (value == 1) {
            dateStr = " 下午 ";
        }
        return getWeekdayName(milliseconds) + dateStr + sdf.format(date);
    }

    /**
     * 按指定格式格式化日期
     */
    public static String formatDate(Date date, String dateFormatString) {
        DateFormat dateFormat = new SimpleDateFormat(dateFormatString);
        return dateFormat.format(date);
    }

    /**
     * Same as formatDate; the relative-label methods call this one.
     */
    public static String formatDateText(Date date, String dateFormatString) {
        DateFormat dateFormat = new SimpleDateFormat(dateFormatString);
        return dateFormat.format(date);
    }

    /**
     * 根据生日计算年龄
     */
    public static int getAge(Date birthDay) {
        int age = 0;
        // A null birthday yields 0 instead of throwing.
        if (birthDay == null) {
            return age;
        }
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        // The current year, month and day are read before setTime, because the same Calendar is
        // then reused for the birthday.
        now.setTime(birthDay);

        int yearBirth = now.get(Calendar.YEAR);
        int monthBirth = now.get(Calendar.MONTH) + 1;
        int dayBirth = now.get(Calendar.DAY_OF_MONTH);
        int ynum = nowYear - yearBirth;
        int mnum = nowMonth - monthBirth;
        int dnum = nowDay - dayBirth;
        age = ynum > 0 ? ynum : 0;
        // Subtracts one year when this year's birthday has not come yet; for example a year
        // difference of 24, birth month 6 and current month 3 gives mnum -3, so the age becomes
        // 23.
        if (mnum < 0 || (mnum == 0 && dnum < 0)) {
            age--;
        }
        return age;
    }

    /**
     * 取得当前日期
     *
     * @return 当前日期
     */
    public static String getTodayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        long currentTime = System.currentTimeMillis();
        return dateFormat.format(new Date(currentTime));
    }

    /**
     * 取得当前日期和时间。当前日期和时间的格式为：yyyyMMddHHmm。
     *
     * @return
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        long currentTime = System.currentTimeMillis();
        return dateFormat.format(new Date(currentTime));
    }

    /**
     * 取得相对于当前时间的时间的日期和时间
     *
     * @param millisecond 时间的毫秒数
     * @return
     */
    public static String getFutureDateTime(long millisecond) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        long currentTime = System.currentTimeMillis();
        // Adds the offset to now, so a negative value gives a past time.
        long time = currentTime + millisecond;
        return dateFormat.format(new Date(time));
    }

    /**
     * 取得当前日期带秒
     *
     * @return
     */
    public static String getCurrentDateTimeSeconds() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        long currentTime = System.currentTimeMillis();
        return dateFormat.format(new Date(currentTime));
    }

    /**
     * 时间戳转换天数
     */
    public static String getDaysSince(long registerTime) {
        // 转换数据格式
        long _registerTime = registerTime;
        // A ten-digit value is treated as seconds and scaled to milliseconds; any other length is
        // used as milliseconds.
        int length = String.valueOf(registerTime).length();
        if (length == 10) {
            _registerTime = registerTime * 1000;
        }
        // 获取当前时间  13位时间戳
        long currentTime = System.currentTimeMillis();
        // 获取差值时间，单位毫秒
        long diff = currentTime - _registerTime;
        // 毫秒转天数
        long day = diff / (60 * 60 * 24 * 1000);
        // Integer division drops the remainder, so 47 hours gives 1天 and a gap under one day gives
        // 0天.
        return String.format(Locale.CHINA, "%d天", day);
    }

    /**
     * 微信会话格式化
     *
     * @param timer       时间戳 单位 秒
     * @param datePattern yyyy-MM-dd HH:mm
     * @return
     */

    public static String formatChatTime(Long timer, String datePattern) {
        Long timerMillSecond = timer * 1000L;
        String dateString = "";
        Date nd = new Date();
        Long now = nd.getTime();
        // Timestamps later than now return an empty string.
        if (timerMillSecond > now) return dateString;
        // Today's entries and entries older than six days use datePattern, while the six days
        // before today show only the weekday name; 6 * 24 * 3600 * 1000 is 518,400,000, which
        // still fits in an int before it is subtracted from the long midnight value.
        Date today = new Date(timerMillSecond);
        //大于今天的
        if (timerMillSecond >= getTodayStartMillis()) {
            dateString = new SimpleDateFormat(datePattern).format(today);
            //小于今天 且在6天内
        } else if (timerMillSecond < getTodayStartMillis() &&
                timerMillSecond >= (getTodayStartMillis() - 6 * 24 * 3600 * 1000)) {
            dateString = DateUtils.getWeekdayOfDate(today);
            //早于6天前的
        } else {
            dateString = new SimpleDateFormat(datePattern).format(today);
        }
        return dateString;
    }

    /**
     * 获取当天0点的时间戳
     *
     * @return
     */
    public static Long getTodayStartMillis() {
        // Uses the default time zone, so the result is local midnight.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }

    /**
     * 解析字符串格式 2018-02-09T10:20:35+08:00
     *
     * @param isoDate 字符串格式 2018-02-09T10:20:35+08:00
     * @return 解析后的日期
     * @throws ParseException
     */
    public static Date parseIsoDate(String isoDate) throws ParseException {
        // XXX parses an ISO offset such as +08:00; a string not matching the pattern makes parse
        // throw ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX",
                Locale.CHINESE);

        return format.parse(isoDate);

    }

    /**
     * 从秒级时间戳获取字符串星期
     *
     * @param milliseconds 时间戳，单位秒
     * @return
     */
    public static String getWeekdayName(long milliseconds) {
        Date date = new Date(milliseconds * 1000);
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes the array starting
        // at 星期日; the argument is in seconds.
        int w = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * Same lookup as getWeekdayName but starting from a Date, as formatChatTime needs.
     */
    public static String getWeekdayOfDate(Date date) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int w = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * 通过秒数获取[时:分:秒]
     *
     * @param second
     * @return
     */
    public static String formatSeconds(int second) {
        // Non-positive input yields 00:00; under an hour gives mm:ss, otherwise hh:mm:ss, capped
        // at 99:59:59.
        String formatTime = "";
        if (second <= 0) {
            formatTime = "00:00";
        } else {
            int min = second / 60;
            if (min < 60) { //如果分钟数小于60分，则返回 分:秒 格式
                second = second % 60;
                formatTime = padTwoDigits(min) + ":" + padTwoDigits(second);
            } else {
                int hour = min / 60;
                // hour exceeds 99 once the input reaches 360,000 seconds.
                if (hour > 99) //超过99小时
                    return "99:59:59";
                min = min % 60;
                // Recovers the leftover seconds by subtracting whole hours and minutes; for
                // example 3725 gives min 62, hour 1, min 2, second 5 and the result 01:02:05.
                second = second - hour * 3600 - min * 60;
                formatTime = padTwoDigits(hour) + ":" + padTwoDigits(min) + ":" + padTwoDigits(second);
            }
        }

        return formatTime;
    }

    /**
     * @param time    时间单位，传时间戳就可以
     * @param pattern 想要得到的时间字符串格式 例如 yyyy年MM月dd日  yyyy-MM-dd HH:mm
     * @return 转换后的值
     */
    public static String formatTimeAgo(long time, String pattern) {
        String dateStr = "";
        // time is in seconds.
        Date date = new Date(time * 1000);
        String spDate = formatDateText(date, pattern);
        // Year, month and day are read from positions 0-4, 5-7 and 8-10, and hour and minute from
        // 11-13 and 14-16, so a pattern such as yyyy-MM-dd HH:mm is required; shorter output makes
        // substring throw.
        long year = Long.parseLong(spDate.substring(0, 4));
        int month = Integer.parseInt(spDate.substring(5, 7));
        int day = Integer.parseInt(spDate.substring(8, 10));
        String hour = spDate.substring(11, 13);
        String minute = spDate.substring(14, 16);

        long paramTime = date.getTime();

        long currentTime = System.currentTimeMillis();
        // 当前的时间 是几号
        String newDate = formatDateText(new Date(currentTime), pattern);
        int currentDay = Integer.parseInt(newDate.substring(8, 10));

        long diff = currentTime - paramTime;
        // The difference is split into whole days, then leftover hours, minutes and seconds; for
        // example 90 minutes gives day2 0, hour3 1 and minute3 30.
        long day2 = diff / (1000 * 60 * 60 * 24);
        long hour2 = diff / (1000 * 60 * 60);
        long minute2 = diff / (1000 * 60);
        long second2 = diff / 1000;
        long hourTime = day2 * 24L;
        long hour3 = hour2 - hourTime;
        long minute3 = minute2 - hourTime * 60 - hour3 * 60;
        long second3 = second2 - hourTime * 60 * 60 - hour3 * 60 * 60 - minute3 * 60;

        // Exactly one full day ago shows 昨天 with the clock time, two or more days show the whole
        // formatted string.
        if (day2 > 0) { // 相差超过一天
            if (day2 > 0 && day2 < 2) {
                dateStr = "昨天" + hour + ":" + minute;
            } else {
                dateStr = spDate;
            }
        } else {
            if (hour3 > 0) {
                // Under a day but at least an hour ago, the day of month decides between 昨天 and
                // 今天.
                if (day != currentDay) {
                    dateStr = "昨天" + hour + ":" + minute;
                } else {
                    dateStr = "今天" + hour + ":" + minute;
                }
            } else {
                if (minute3 > 0) {
                    // Within the hour, 1 to 14 minutes shows 刚刚 and 15 or more shows the minute
                    // count; under a minute shows the seconds, and zero or negative seconds show
                    // 刚刚.
                    if (minute3 > 0 && minute3 < 15) {
                        dateStr = "刚刚";
                    } else {
                        dateStr = minute3 + "分钟前";
                    }
                } else {
                    if (second3 > 0) {
                        dateStr = second3 + "秒 " + "前";
                    } else {
                        dateStr = "刚刚";
                    }
                }
            }
        }
        return dateStr;
    }

    /**
     * @param date    传进来的时间
     * @param pattern 想要得到的时间字符串格式 例如 yyyy年MM月dd日  yyyy-MM-dd HH:mm
     * @return 转换后的值
     */
    public static String formatTimeAgoFromDate(Date date, String pattern) {
        // Same rules as formatTimeAgo, but starting from a Date instead of a seconds timestamp.
        String dateStr = "";
        String spDate = formatDateText(date, pattern);
        long year = Long.parseLong(spDate.substring(0, 4));
        int month = Integer.parseInt(spDate.substring(5, 7));
        int day = Integer.parseInt(spDate.substring(8, 10));
        String hour = spDate.substring(11, 13);
        String minute = spDate.substring(14, 16);

        long paramTime = date.getTime();

        long currentTime = System.currentTimeMillis();
        // 当前的时间 是几号
        String newDate = formatDateText(new Date(currentTime), pattern);
        int currentDay = Integer.parseInt(newDate.substring(8, 10));

        long diff = currentTime - paramTime;
        long day2 = diff / (1000 * 60 * 60 * 24);
        long hour2 = diff / (1000 * 60 * 60);
        long minute2 = diff / (1000 * 60);
        long second2 = diff / 1000;

        long hourTime = day2 * 24;
        long hour3 = hour2 - hourTime;
        long minute3 = minute2 - hourTime * 60 - hour3 * 60;
        long second3 = second2 - hourTime * 60 * 60 - hour3 * 60 * 60 - minute3 * 60;

        if (day2 > 0) { // 相差超过一天
            if (day2 > 0 && day2 < 2) {
                dateStr = "昨天" + hour + ":" + minute;
            } else {
                dateStr = spDate;
            }
        } else {
            if (hour3 > 0) {
                if (day != currentDay) {
                    dateStr = "昨天" + hour + ":" + minute;
                } else {
                    dateStr = "今天" + hour + ":" + minute;
                }
            } else {
                if (minute3 > 0) {
                    if (minute3 > 0 && minute3 < 15) {
                        dateStr = "刚刚";
                    } else {
                        dateStr = minute3 + "分钟前";
                    }
                } else {
                    if (second3 > 0) {
                        dateStr = second3 + "秒 " + "前";
                    } else {
                        dateStr = "刚刚";
                    }
                }
            }
        }
        return dateStr;
    }


    // 日期格式化，格式有yyyy年MM月dd日
    public static String formatTimestamp(long timestamp, String pattern) {

        // timestamp is in seconds.
        java.util.Date date = new java.util.Date(timestamp * 1000);

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static String formatTimestampAuto(long timestamp, String pattern) {
        // 转换数据格式
        long _timestamp = timestamp;
        // Same ten-digit seconds check as getDaysSince.
        int length = String.valueOf(timestamp).length();
        if (length == 10) {
            _timestamp = timestamp * 1000;
        }

        Date date = new Date(_timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static String padTwoDigits(int i) {
        // Only 0 to 9 get a leading zero; negatives and larger values are printed as they are.
        if (i < 10 && i >= 0) {
            return "0" + Integer.toString(i);
        } else
            return "" + i;
    }

}
