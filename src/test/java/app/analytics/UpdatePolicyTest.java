/*
 * Unit tests of update checks that decide whether an update is due from the last update time held
 * in a shared UpdateState.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UpdatePolicyTest {

    @Test
    public void intervalChecksWaitFromTheLastUpdate() {
        UpdateState state = new UpdateState();
        UpdatePolicy.UpdateCheck daily = new UpdatePolicy.DailyCheck(state);
        // A fresh state reports an update as due.
        assertTrue(daily.shouldUpdate(false));
        // Four hours ago is inside a day, so the daily check says no.
        state.lastUpdateTime = System.currentTimeMillis() - 4 * 60 * 60 * 1000;
        assertFalse(daily.shouldUpdate(false));
        // The long interval check reads the same state yet already allows an update after four
        // hours.
        assertTrue(new UpdatePolicy.LongIntervalCheck(state).shouldUpdate(false));
        assertFalse(UpdatePolicy.isValidPolicy(7));
    }

    @Test
    public void customIntervalOutsideNinetySecondsToADayFallsBackToNinetySeconds() {
        UpdateState state = new UpdateState();
        assertEquals(100000, new UpdatePolicy.CustomIntervalCheck(state, 100000).getInterval());
        assertEquals(90000, new UpdatePolicy.CustomIntervalCheck(state, 30000).getInterval());
        // 100000000 ms is past a day of 86400000 ms, so it falls back to 90000, just as 30000 does
        // below the lower bound.
        assertEquals(90000, new UpdatePolicy.CustomIntervalCheck(state, 100000000).getInterval());
    }
}
