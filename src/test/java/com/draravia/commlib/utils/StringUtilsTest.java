/*
 * Checks StringUtils' phone and digit validators and CommonUtils' fen-to-yuan formatting against
 * fixed inputs and their expected outputs, with no setup or shared state.
 */
package com.draravia.commlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone-number and digits checks of login, phone binding and the pay password. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void mobileNumberIsElevenDigitsStartingOneThreeToNine() {
        assertTrue(StringUtils.isMobileNumber("13800138000"));
        assertTrue(StringUtils.isMobile("19912345678"));
        // The second digit 2 is outside 3 to 9, and the next two cases fail on length alone: ten
        // digits and twelve digits.
        assertFalse(StringUtils.isMobileNumber("12800138000"));
        assertFalse(StringUtils.isMobileNumber("1380013800"));
        assertFalse(StringUtils.isMobileNumber("138001380001"));
        // isMobile and isPhoneNumber are held to the same rule as isMobileNumber; a leading space
        // is enough to fail.
        assertFalse(StringUtils.isPhoneNumber(" 13800138000"));
        assertFalse(StringUtils.isMobileNumber(null));
    }

    @Test
    public void numericMeansOnlyDigitsAndNotEmpty() {
        assertTrue(StringUtils.isNumeric("123456"));
        assertFalse(StringUtils.isNumeric("12a456"));
        // The minus sign counts as a non-digit, and the empty string is rejected too.
        assertFalse(StringUtils.isNumeric("-1"));
        assertFalse(StringUtils.isNumeric(""));
    }

    @Test
    public void fenBecomesYuanWithTheGivenDecimals() {
        assertEquals("12.34", CommonUtils.formatFenToYuan(1234, 2));
        assertEquals("0.05", CommonUtils.formatFenToYuan(5L, 2));
        // 1250 fen is 12.50 yuan, and with 0 decimals it becomes 13, so a half rounds upward here.
        assertEquals("13", CommonUtils.formatFenToYuan(1250.0, 0));
        // The span's text is the yuan sign prefixed to the given amount.
        assertEquals("¥12.34", CommonUtils.formatYuanSymbolSpan("12.34").toString());
    }
}
