package com.beltatia.platform.services.analytics.zip;

/**
 * Compresses a whole byte array; null when it fails.
 */
public interface Zip {
    byte[] zip(byte[] byteArray);
}
