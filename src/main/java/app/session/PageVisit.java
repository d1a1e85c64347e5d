/*
 * Holds one page name and its visit length in seconds, as collected by PageTracker and written to
 * the report.
 */
package app.session;

public final class PageVisit {
    /** Page/class name. */
    public String pageName;
    /** Duration in seconds. */
    public long durationSeconds;

    public PageVisit(String pageName, long durationSeconds) {
        this.pageName = pageName;
        this.durationSeconds = durationSeconds;
    }
}
