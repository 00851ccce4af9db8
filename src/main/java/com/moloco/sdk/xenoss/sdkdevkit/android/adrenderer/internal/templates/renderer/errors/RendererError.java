/*
 * Abstract root of the renderer error types. Each error carries a name plus the flags isRetryable
 * and isReportable, and ALL gathers the singleton of every concrete type. Subclasses either
 * inherit the flag pair from a family base or pass it directly, and several override getName to
 * return a fixed string.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors;

import java.util.Arrays;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public abstract class RendererError {
    /**
     * The list is built on the first getValue() under kotlin's default synchronized lazy mode.
     * Reading each INSTANCE only then means every subclass has finished its static initializer;
     * building the list in this class's own static init could read null for a subclass whose
     * loading triggered it. It holds 25 entries in this order.
     */
    public static final Lazy<List<RendererError>> ALL = LazyKt.lazy(() -> Arrays.<RendererError>asList(
            AddressUnreachableError.INSTANCE,
            BlockedByOrtbError.INSTANCE,
            CertAuthorityInvalidError.INSTANCE,
            CleartextNotPermittedError.INSTANCE,
            ConnectionAbortedError.INSTANCE,
            ConnectionClosedError.INSTANCE,
            ConnectionRefusedError.INSTANCE,
            ConnectionResetError.INSTANCE,
            ConnectionTimedOutError.INSTANCE,
            FailedError.INSTANCE,
            Http2PingFailedError.INSTANCE,
            Http2ProtocolError.INSTANCE,
            InternetDisconnectedError.INSTANCE,
            NameNotResolvedError.INSTANCE,
            NetworkChangedError.INSTANCE,
            ProxyConnectionFailedError.INSTANCE,
            QuicProtocolError.INSTANCE,
            SocketNotConnectedError.INSTANCE,
            SslBadRecordMacError.INSTANCE,
            SslProtocolError.INSTANCE,
            SslVersionOrCipherMismatchError.INSTANCE,
            TimedOutError.INSTANCE,
            TooManyRedirectsError.INSTANCE,
            UnknownRendererError.INSTANCE,
            UnknownUrlSchemeError.INSTANCE));

    @NotNull
    public final String name;
    public final boolean isRetryable;
    public final boolean isReportable;

    public RendererError(@NotNull String name, boolean isRetryable, boolean isReportable) {
        this.name = name;
        this.isRetryable = isRetryable;
        this.isReportable = isReportable;
    }

    @NotNull
    public String getName() {
        return this.name;
    }
}
