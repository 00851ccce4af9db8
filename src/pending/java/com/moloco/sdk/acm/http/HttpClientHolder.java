/*
 * Holds static HTTP state: a value built once, under synchronization, on first access, plus a
 * reassignable HttpClient and endpoint string.
 */
package com.moloco.sdk.acm.http;

import com.inmobi.media.yb$$ExternalSyntheticLambda0;

import io.ktor.client.HttpClient;

import kotlin.SynchronizedLazyImpl;
import kotlin.text.UStringsKt;

public abstract class HttpClientHolder {

    public static final SynchronizedLazyImpl clientLazy = UStringsKt.lazy(new yb$$ExternalSyntheticLambda0(7));
    public static HttpClient client;
    public static String endpoint;
}
