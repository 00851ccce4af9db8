package io.adn.sdk.internal.data.repository;

import java.io.File;
import java.io.FileNotFoundException;

import kotlin.io.FileSystemException;

/**
 * Decides where a cached script may be read from and stored.
 */
public interface ScriptCacheStrategy {

    /** Returns a cached script suitable as fallback, or null. */
    File getStaleScript ();

    /** Returns a fresh cached script for the given hash, or null if unavailable. */
    File getFreshScript ( String hash );

    /** Stores downloaded content for future `getStaleScript` / `getFreshScript` reads. */
    File store ( File file, String contentHash ) throws FileNotFoundException, FileSystemException;
}
