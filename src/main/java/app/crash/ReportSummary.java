/*
 * Mutable record of a name, value, extra text and count, which toString joins with commas.
 */
package app.crash;

public final class ReportSummary{
    public String name = "";

    public String value = "";

    public String extra = "";

    public int count = 0;

    @Override
    public final String toString()
    {
        return this.name + "," + this.value + "," + this.extra + "," + this.count;
    }
}
