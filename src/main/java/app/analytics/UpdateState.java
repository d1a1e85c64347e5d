package app.analytics;

/**
 * When the last update happened, shared by the interval checks.
 */
public class UpdateState {

    /**
     * Milliseconds since the epoch; 0 means never.
     */
    public long lastUpdateTime = 0;

}
