package io.bidmachine.tracking;

/**
 * The details a tracked event's URLs are filled with.
 */
public final class TrackEventInfo {
}
