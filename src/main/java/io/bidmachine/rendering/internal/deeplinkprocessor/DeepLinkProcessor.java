/*
 * Contract for recognizing deep-link URIs and processing a URL, reporting a ProcessUrlResult to
 * the supplied Executable.
 */
package io.bidmachine.rendering.internal.deeplinkprocessor;

import android.content.Context;
import android.net.Uri;

import io.bidmachine.Executable;
import io.bidmachine.util.ProcessUrlResult;

public interface DeepLinkProcessor {

    boolean isDeepLink(Uri uri);

    void processUrl(Context context, Uri uri, Executable<ProcessUrlResult> executable);
}
