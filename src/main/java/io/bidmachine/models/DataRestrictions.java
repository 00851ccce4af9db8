package io.bidmachine.models;

/**
 * What the privacy settings let the SDK collect and send.
 */
public interface DataRestrictions {
}
