/*
 * Decides whether an update should run now. isValidPolicy accepts the policy codes 0 to 6 and 8
 * and rejects every other value. Each nested check extends UpdateCheck, whose isReady and
 * shouldUpdate both answer true; subclasses replace one or both. Some ignore the caller's flag,
 * some return it, one tests network connectivity, and the rest compare the time since
 * UpdateState.lastUpdateTime with a fixed, configured, clamped or construction-relative interval.
 * The time-based checks keep a reference to the state object and read its timestamp on each call
 * rather than copying it at construction.
 */
package app.analytics;

import android.content.Context;

import pushsdk.device.DeviceUtils;

public class UpdatePolicy {

    public final static int POLICY_CODE_0 = 0;

    public final static int POLICY_CODE_1 = 1;

    public final static int POLICY_CODE_2 = 2;

    public final static int POLICY_CODE_3 = 3;

    public final static int POLICY_CODE_4 = 4;

    public final static int POLICY_CODE_5 = 5;

    public final static int POLICY_CODE_6 = 6;

    public final static int POLICY_CODE_8 = 8;


    /**
     * Example: 8 returns true, while 7 or -1 reaches the default branch and returns false.
     */
    public static boolean isValidPolicy(int policy) {
        boolean isValid = true;
        switch (policy) {
            case POLICY_CODE_0:
            case POLICY_CODE_1:
            case POLICY_CODE_2:
            case POLICY_CODE_3:
            case POLICY_CODE_4:
            case POLICY_CODE_5:
            case POLICY_CODE_6:
            case POLICY_CODE_8:
                break;
            default:
                isValid = false;
        }
        return isValid;
    }

    /**
     * Always update.
     */
    public static class AlwaysCheck extends UpdateCheck {

        @Override
        public boolean shouldUpdate(boolean hasActivityRetume) {
            return true;
        }

    }

    /**
     * Update only when the caller's flag is set.
     */
    public static class PassThroughCheck extends UpdateCheck {

        @Override
        public boolean shouldUpdate(boolean hasActivityRetume) {
            return hasActivityRetume;
        }

    }

    /**
     * Update depending on the network state.
     */
    public static class NetworkCheck extends UpdateCheck {

        private Context context = null;

        public NetworkCheck(Context mcontext) {
            this.context = mcontext;
        }

        @Override
        public boolean shouldUpdate(boolean hasActivityRetume) {
            // The result depends only on current connectivity; the flag and any stored timestamp
            // are ignored.
            return DeviceUtils.isNetworkConnected(this.context);
        }

    }

    /**
     * Check update daily.
     */
    public static class DailyCheck extends UpdateCheck {

        /**
         * One day is 1000*60*60*24 = 86,400,000 ms, which fits in an int before it widens to long.
         */
        private long              intervalMillis = 1000 * 60 * 60 * 24;
        private UpdateState state;

        public DailyCheck(UpdateState state) {
            this.state = state;
        }

        @Override
        public boolean shouldUpdate(boolean hasActivityRetume) {
            // Example: a last update 23 h ago gives 82,800,000, which is below the interval, so
            // false; exactly 24 h gives true because the test is >=. A lastUpdateTime of 0 makes
            // the elapsed time the whole current epoch time, so the check passes.
            return (System.currentTimeMillis() - state.lastUpdateTime) >= this.intervalMillis;
        }

    }

    /**
     * Check update every 3 hours.
     */
    public static class LongIntervalCheck extends UpdateCheck {

        private UpdateState state;
        /**
         * 3*60*60*1000 = 10,800,000 ms.
         */
        private final long  intervalMillis = 3 * 60 * 60 * 1000;

        public LongIntervalCheck(UpdateState state) {
            super();
            this.state = state;
        }

        @Override
        public boolean shouldUpdate(boolean hasActivityRetume) {
            // Calculate the time elapsed since the last check.
            long now = System.currentTimeMillis();
            long elapsedMillis = now - state.lastUpdateTime;

            // Example: a last update 2 h 59 min ago gives 10,740,000 ms, which is short of the
            // interval, so false.
            return elapsedMillis >= intervalMillis;
        }
    }

    /**
     * Check update when at least 15 seconds have passed since the last one.
     */
    public static class ShortIntervalCheck extends UpdateCheck {

        private UpdateState state;
        /**
         * 15 s is 15,000 ms.
         */
        private final long  intervalMillis = 15 * 1000;

        public ShortIntervalCheck(UpdateState state) {
            super();
            this.state = state;
        }

        @Override
        public boolean shouldUpdate(boolean hasActivityRetume) {
            // Calculate the time elapsed since the last check.
            long now = System.currentTimeMillis();
            long elapsedMillis = now - state.lastUpdateTime;

            return elapsedMillis >= intervalMillis;
        }

    }

    /**
     * Check update using the interval from the policy config.
     */
    public static class ConfigIntervalCheck extends UpdateCheck {

        private UpdateState state;
        private PolicyConfig config;

        public ConfigIntervalCheck(UpdateState state, PolicyConfig config) {
            this.state = state;
            this.config = config;
        }

        @Override
        public boolean isReady() {
            // The check reports not ready until the config says it is loaded; shouldUpdate does
            // not consult this and compares against whatever getCheckInterval returns.
            return config.isLoaded();
        }

        @Override
        public boolean shouldUpdate(boolean hasActivityRetume) {
            long now = System.currentTimeMillis();
            long elapsedMillis = now - state.lastUpdateTime;

            // Calculate the sdk check time interval.
            long intervalMillis = this.config.getCheckInterval();

            return elapsedMillis >= intervalMillis;
        }
    }

    /**
     * Check update using a custom interval between 90 seconds and 24 hours.
     */
    public static class CustomIntervalCheck extends UpdateCheck {

        /**
         * The bounds are 90,000 ms and 86,400,000 ms; both are static and shared by every
         * instance.
         */
        private static long MIN_INTERVAL = 90 * 1000;
        private static long MAX_INTERVAL = 24 * 60 * 60 * 1000;

        private long intervalMillis;
        private UpdateState state;

        public CustomIntervalCheck(UpdateState state, long interval) {
            this.state = state;
            // The constructor goes through setInterval, so construction and later changes apply
            // the same range check.
            setInterval(interval);
        }

        /**
         * @return true if the interval is at least the minimum interval
         */
        public static boolean isAtLeastMinInterval(int interval) {
            // The int argument widens to long for the comparison: 90000 returns true and 89999
            // returns false.
            return (interval >= MIN_INTERVAL);
        }

        @Override
        public boolean shouldUpdate(boolean hasActivityRetume) {
            long now = System.currentTimeMillis();
            long elapsedMillis = now - state.lastUpdateTime;

            return elapsedMillis >= intervalMillis;
        }

        // Out-of-range values fall back to the minimum interval.
        public void setInterval(long interval) {
            // Example: 60,000 and 100,000,000 both become 90,000, while 120,000 is kept; the exact
            // bounds 90,000 and 86,400,000 are accepted as they are.
            if ((interval < MIN_INTERVAL) || (interval > MAX_INTERVAL)) {
                intervalMillis = MIN_INTERVAL;
            } else {
                intervalMillis = interval;
            }
        }

        public long getInterval() {
            return intervalMillis;
        }
    }


    /**
     * Checker only timed
     *
     */
    public static class TimedCheck extends UpdateCheck {

        private long durationMillis;
        private long startTime = 0;

        /**
         *
         * @param msInterval
         *            duration in milliseconds
         */
        public TimedCheck(int msInterval) {
            durationMillis = msInterval;
            // The window starts when the object is constructed, not when it is first asked.
            startTime = System.currentTimeMillis();
        }

        @Override
        public boolean isReady() {
            // isReady and shouldUpdate are exact complements. The check is ready while fewer than
            // durationMillis have passed, and shouldUpdate turns true at the same moment isReady
            // turns false. Example: with a duration of 5000, at 3000 ms the check is ready and
            // does not update; at 5000 ms it stops being ready and updates.
            return (System.currentTimeMillis() - startTime) < durationMillis;
        }

        @Override
        public boolean shouldUpdate(boolean hasActivityRetume) {
            return (System.currentTimeMillis() - startTime) >= durationMillis;
        }

    }

    /**
     * Base behaviour is always ready and always update. Subclasses override shouldUpdate and,
     * where they need a precondition, isReady.
     */
    public static class UpdateCheck {

        public boolean isReady() {
            return true;
        }

        public boolean shouldUpdate(boolean hasActivityRetume) {
            return true;
        }

    }

}
