/*
 * Immutable value pairing a byte type code with an int count; the no-argument constructor gives
 * type 0 and count 0.
 */
package app.analytics;

public final class TypeCountPair {

    public final byte type;
    public final int count;

    public TypeCountPair() {
        this((byte) 0, 0);
    }

    public TypeCountPair(byte type, int count) {
        this.type = type;
        this.count = count;
    }

}
