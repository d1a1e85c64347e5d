/*
 * Serializable counter holding a name, an optional tag, a start time and a running count.
 * increment adds one and merge adds another counter's count; both return this so calls can be
 * chained.
 */
package app.analytics;

import java.io.Serializable;

public class UsageCounter implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name = null;
    private long startTime = 0;
    private long count = 0;

    private String tag = null;

    private UsageCounter() {
    }

    public UsageCounter increment() {
        ++count;
        return this;
    }

    public UsageCounter merge(UsageCounter other) {
        count += other.getCount();
        // The start time is taken from other rather than kept or compared, so merging an older
        // counter moves startTime back. A null other throws NullPointerException.
        startTime = other.getStartTime();
        return this;
    }

    public void setTag(String value) {
        tag = value;
    }

    public String getTag() {
        return tag;
    }

    public void setName(String value) {
        name = value;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getCount() {
        return count;
    }

    public UsageCounter(String name, long startTime, long count) {
        this(name, startTime, count, null);
    }

    public UsageCounter(String name, long startTime, long count, String label) {
        this.name = name;
        this.startTime = startTime;
        this.count = count;
        this.tag = label;
    }

}
