/*
 * Plain JUnit tests, with no Android runtime, that pin the output of the formatting singletons.
 */
package com.dorvafen.sj.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * 报表与订单行上显示的金额、日期和倒计时格式
 */
public class FormatRulesTest {

    @Test
    public void moneyIsRoundedHalfUpToTheGivenDecimals() {
        DecimalFormatUtil util = DecimalFormatUtil.getInstancefor();
        assertEquals("2.35", util.bigDecimal(2.345, 2));
    }

    @Test
    public void datePartsArePaddedAndDatesCompared() {
        DateUtil util = DateUtil.getInstancefor();
        assertEquals("05", util.getDigit(5));
        // An earlier first date gives -1, and an empty first date gives 0 rather than an error.
        assertEquals(-1, util.getTimeCompareSize("2023-12-31", "2024-01-01", "yyyy-MM-dd"));
        assertEquals(0, util.getTimeCompareSize("", "2024-01-01", "yyyy-MM-dd"));
    }

    @Test
    public void countdownShowsMinutesAndSecondsOrHours() {
        SecToTimeUtil util = SecToTimeUtil.getInstanceFor();
        // 75 s is under an hour, so it shows as mm:ss, 01:15. 3725 s is 1 h 2 min 5 s, so it shows
        // as hh:mm:ss, 01:02:05.
        assertEquals("01:15", util.secToTime(75, "00:00"));
        assertEquals("01:02:05", util.secToTime(3725, "00:00"));
        assertEquals("00:00", util.secToTime(0, "00:00"));
    }
}
