package app.analytics;

/**
 * The check interval the report policy got from its server, once it has one.
 */
public class PolicyConfig {

    private long checkInterval = -1;

    /**
     * Sets the interval in milliseconds, which makes the config loaded.
     */
    public void setCheckInterval(long intervalMillis) {
        checkInterval = intervalMillis;
    }

    public boolean isLoaded() {
        return checkInterval >= 0;
    }

    public long getCheckInterval() {
        return checkInterval;
    }

}
