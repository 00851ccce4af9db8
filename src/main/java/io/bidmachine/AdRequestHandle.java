/*
 * Empty marker type that acquireCallback in AuctionCallback returns and callers cast further.
 */
package io.bidmachine;

public interface AdRequestHandle {
}
