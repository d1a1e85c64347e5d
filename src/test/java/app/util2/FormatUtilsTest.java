/*
 * Checks FormatUtils' countdown clock and money formatting against a few fixed values.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Countdown and money texts shown on the bidding and order pages. */
public class FormatUtilsTest {

    @Test
    public void countdownOverAnHourShowsTotalMinutes() {
        // 3700 seconds are 61 minutes and 40 seconds; hours are not split out, so the minutes go
        // past 59.
        assertEquals("61:40", FormatUtils.formatClock(3700));
        assertEquals("61:00", FormatUtils.formatClock(3660));
        assertEquals("120:00", FormatUtils.formatClock(7200));
    }

    @Test
    public void moneyBelowOneKeepsItsLeadingZero() {
        assertEquals("0.50", FormatUtils.formatMoney("0.5"));
        assertEquals("1,234.50", FormatUtils.formatMoney("1234.5"));
    }
}
