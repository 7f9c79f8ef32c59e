/*
 * Null-tolerant checks on CharSequence input: emptiness, blankness, ASCII digits and the
 * mobile-number pattern, plus a thin String.format wrapper.
 */
package com.draravia.commlib.utils;

import java.util.regex.Pattern;

/**
 * String checks and formatting.
 */
public final class StringUtils {

    /**
     * A mainland mobile number: 11 digits, "1" then 3 to 9 then nine digits.
     */
    public static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    private StringUtils() {
    }

    /** Null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Null, "" or only white space. */
    public static boolean isBlank(CharSequence text) {
        // trim drops only characters up to U+0020, so a text of full-width spaces is not blank.
        return text == null || text.toString().trim().isEmpty();
    }

    /** One or more of 0-9 and nothing else ("" and null are not numeric). */
    public static boolean isNumeric(CharSequence text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only ASCII 0-9 pass: "-1", "1.5" and full-width digits fail. Length is not limited,
            // so a digit string too long for any integer type still passes.
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /** See {@link #MOBILE}; surrounding spaces are not allowed. */
    public static boolean isMobileNumber(CharSequence text) {
        // matches() needs the whole text to fit, so a 12th digit or a leading country code fails.
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isMobile(CharSequence text) {
        return isMobileNumber(text);
    }

    public static boolean isPhoneNumber(CharSequence text) {
        return isMobileNumber(text);
    }

    /** {@link String#format(String, Object...)}. */
    public static String format(String format, Object... args) {
        // Uses the default locale, so digits and separators follow the device language.
        return String.format(format, args);
    }
}
