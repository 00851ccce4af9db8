package io.bidmachine.util;

/**
 * A value known by a string key, e.g. in creative configuration.
 */
public interface KeyHolder {
    String getKey();
}
