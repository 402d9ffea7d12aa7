/*
 * Mutable pair of a timestamp and a count, with no synchronization of its own.
 */
package ratelimit;

public final class RateRecord {

    public long timestamp;

    public int count;
}
