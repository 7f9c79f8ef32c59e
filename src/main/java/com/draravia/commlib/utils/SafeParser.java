package com.draravia.commlib.utils;

import app.log.LogFilter;

/**
 * Converts strings to boxed numbers and returns 0 instead of throwing on null, malformed or
 * out-of-range input.
 */
public class SafeParser {

    public static Float parseFloatSafely(String value) {
        Float number = 0f;
        try {
             number = Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }

    /**
     * Drops the first six characters before parsing, so "ABCDEF42" gives 42; input shorter than
     * six characters throws inside substring and yields 0. The whole input is logged before
     * parsing.
     */
    public static Integer parseIntAfterPrefix(String input) {
        Integer  number = 0;
        try {
            // 跳过前 6 个字符的前缀
            String numberPart = input.substring(6);
            LogFilter.logError("stringToInt",input);
            number = Integer.parseInt(numberPart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }

    public static Long parseLongSafely(String value) {
        Long number = 0L;
        try {
            number = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }
}
