package com.beltatia.platform_unity.services.networking

import android.util.Log
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.networking.NetworkingError
import com.beltatia.platform.api.networking.NetworkingHeader
import com.beltatia.platform.api.networking.NetworkingResponse
import com.beltatia.platform.services.networking.NetworkingAttempt
import com.beltatia.platform.services.networking.NetworkingAttemptObserver
import com.beltatia.platform.services.networking.NetworkingTransport
import com.beltatia.platform.services.networking.NetworkingTransportRequest
import com.beltatia.platform.services.networking.NetworkingTransportResponse
import com.beltatia.platform.services.networking.StubNetworkingTransport
import com.beltatia.platform.services.networking.createProductionNetworkingTransport
import com.beltatia.platform_unity.platform.WildlifePlatformUnityBridge
import com.beltatia.platform_unity.utilities.bridging.GsonBridgingSerializer
import com.beltatia.platform_unity.utilities.bridging.UnityCallbackGuard
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * The Unity surface for Networking. Unity sends and the platform answers with a uniform
 * [NetworkingResponse] — status, body, and a reason — whether the call succeeded, the server
 * refused, or nothing answered.
 */
object NetworkingUnityBridge {
    private const val TAG = "NetworkingUnityBridge"

    /**
     * Returned instead of 0 so an uncaptured body stays distinct from a captured empty one.
     */
    private const val ABSENT_BODY_LENGTH = -1

    private val serializer = GsonBridgingSerializer()

    /**
     * Volatile because the flag is set from Unity's call and read inside observer and completion
     * callbacks, which may run on other threads.
     */
    @Volatile
    private var callbacksEnabled: Boolean = false

    /**
     * The transport production code runs on. Requests route through a switchable wrapper so the test
     * seam can flip a call to the stub without rebuilding the bridge; production traffic keeps the
     * real backend unless declared otherwise.
     */
    private val productionTransport: NetworkingTransport = createProductionNetworkingTransport()

    /**
     * Built eagerly so the stub getters and declarations work before enableStubTransport routes
     * traffic to it.
     */
    private val stubTransport: StubNetworkingTransport = StubNetworkingTransport()

    /**
     * Starts on production, so traffic uses the real backend until enableStubTransport is called.
     */
    private val transport: SwitchableNetworkingTransport =
        SwitchableNetworkingTransport(productionTransport)

    /** The guard every up-call runs through; swappable. */
    @Volatile
    internal var callbackGuard: UnityCallbackGuard = UnityCallbackGuard.shared

    /** The service behind the bridge. Null while the platform is not configured. */
    val networking: Networking? get() = WildlifePlatformUnityBridge.platform?.networking

    /** The switchable transport — never null. */
    internal val platformTransport: NetworkingTransport get() = transport

    /** Opens the up-calls; call it once Unity has bound its natives. */
    @JvmStatic
    fun enableCallbacks() {
        callbacksEnabled = true
    }

    /** Switches requests back to the production transport. */
    @JvmStatic
    fun dispose() {
        // Only the routing changes. The stub keeps its recorded attempts and declarations until
        // the next enableStubTransport.
        transport.use(productionTransport)
    }

    /**
     * Remove a platform header by name.
     *
     * @param name the header name to remove.
     */
    @JvmStatic
    fun removePlatformHeader(name: String) {
        networking?.removePlatformHeader(name)
    }

    /**
     * Retrieve all platform headers.
     *
     * @return the stored headers as a JSON array safe for the Unity bridge.
     */
    @JvmStatic
    fun getPlatformHeaders(): String {
        // With no platform configured this serializes an empty list, so Unity always receives a
        // JSON array.
        val headers = networking?.platformHeaders.orEmpty().map { (key, header) ->
            NetworkingStoredHeaderWire(
                key,
                header.name,
                header.value,
            )
        }
        return serializer.serialize(headers)
    }

    /**
     * Decodes a JSON array of headers and passes the whole list to the service in one call.
     */
    @JvmStatic
    fun setPlatformHeaders(headersJson: String) {
        val headers = serializer.deserialize(
            headersJson,
            Array<NetworkingHeaderWire>::class.java,
        )?.map { it.toHeader() }

        // The wire array maps to null only when decoding failed, so a valid but empty array still
        // reaches the store.
        if (headers == null) {
            Log.e(
                TAG,
                "Failed to decode the platform headers; the store keeps its previous contents.",
            )
            return
        }

        // With no platform configured, the decoded headers are silently dropped.
        networking?.setPlatformHeader(headers)
    }

    /** Resets the stub [StubNetworkingTransport] and routes requests through it until [dispose]. */
    @JvmStatic
    fun enableStubTransport() {
        // Reset before routing so attempts and declarations from an earlier stub session never
        // show up in this one.
        stubTransport.reset()
        transport.use(stubTransport)
    }

    /** Registers how stub calls resolve. */
    @JvmStatic
    fun declareStubResponse(declarationJson: String, body: ByteArray?) {
        val declaration = serializer.deserialize(
            declarationJson,
            NetworkingStubResponseWire::class.java,
        )

        if (declaration == null) {
            Log.e(
                TAG,
                "Failed to decode the stub response declaration; the stub keeps its previous one.",
            )
            return
        }

        stubTransport.declareResponse(
            declaration.statusCode,
            body,
            declaration.errorMessage,
            declaration.isTimeout,
            declaration.failedAttempts,
            declaration.headers.map { it.toHeader() },
        )
    }

    /**
     * The token is echoed on every up-call for this request so Unity can match attempts and the
     * final answer to its caller.
     */
    @JvmStatic
    fun sendRequest(token: Long, requestJson: String, body: ByteArray?) {
        // Read the platform's service once so the null check and the send below use the same
        // instance even if the platform is reconfigured in between.
        val networking = networking
        val wire = serializer.deserialize(requestJson, NetworkingRequestWire::class.java)
        // A missing service or an undecodable payload still answers the token with a pre-transport
        // failure, so Unity never waits on a request that was never sent.
        if (networking == null || wire == null) {
            Log.e(TAG, "Cannot run a request: the service or the payload is missing. Failing it.")
            answerCompletion(token, NetworkingResponse.preTransportFailure())
            return
        }

        val didComplete = AtomicBoolean(false)

        val observer = object : NetworkingAttemptObserver {
            override fun willSend(attempt: Int) {
                // Attempt up-calls before enableCallbacks are skipped silently. Only the final
                // answer logs a drop.
                if (!callbacksEnabled) return
                val delivered = callbackGuard.runIfEngineAlive {
                    nativeOnAttemptWillSend(token, attempt)
                }
                if (!delivered) {
                    Log.d(TAG, "An attempt started after the player quit; dropping the up-call.")
                }
            }

            override fun didFinish(attempt: NetworkingAttempt) {
                if (!callbacksEnabled) return
                // Serialized outside the guard, so the guarded block only makes the native call.
                val attemptJson = serializer.serialize(NetworkingAttemptWire.from(attempt))
                val delivered = callbackGuard.runIfEngineAlive {
                    nativeOnAttemptDidFinish(token, attemptJson)
                }
                if (!delivered) {
                    Log.d(TAG, "An attempt finished after the player quit; dropping the up-call.")
                }
            }
        }

        // Exactly-once: getAndSet flips the flag and reports the previous value in one atomic
        // step, so if two completions race, only the first sees false and reaches Unity.
        networking.send(wire.toRequest(body), observer) { outcome ->
            // Exactly-once: only the first hand-back reaches Unity.
            if (didComplete.getAndSet(true)) {
                Log.w(TAG, "A request completed twice; dropping the second answer.")
                return@send
            }
            answerCompletion(token, responseOf(outcome))
        }
    }

    /** Synchronous getter — returns the number of bytes captured for the given attempt's request body, or -1 when none was. */
    @JvmStatic
    fun stubAttemptBodyLength(attempt: Int): Int =
        stubTransport.attempt(attempt).body?.size ?: ABSENT_BODY_LENGTH

    /**
     * Synchronous getter — returns the captured request body bytes for the given attempt. An empty
     * array stands in when nothing was captured.
     */
    @JvmStatic
    fun stubAttemptBody(attempt: Int): ByteArray = stubTransport.attempt(attempt).body ?: ByteArray(0)

    /** Synchronous getter — returns the captured full request URL for the given attempt. */
    @JvmStatic
    fun stubAttemptUrl(attempt: Int): String = stubTransport.attempt(attempt).url

    /** Synchronous getter — returns the captured request headers for the given attempt as a JSON array. */
    @JvmStatic
    fun stubAttemptHeadersJson(attempt: Int): String =
        serializer.serialize(
            stubTransport.attempt(attempt).headers.map { NetworkingHeaderWire.from(it) },
        )

    /** Synchronous getter — returns the count of recorded attempts. */
    @JvmStatic
    fun stubAttemptCount(): Int = stubTransport.attemptCount

    private fun answerCompletion(token: Long, response: NetworkingResponse) {
        // A request that resolved before Unity bound its natives has nowhere to deliver, so the
        // answer is dropped.
        if (!callbacksEnabled) {
            Log.w(TAG, "A request completed before Unity bound its natives; dropping the answer.")
            return
        }

        val headersJson = encodeResponseHeaders(response.headers)
        val decodeBody = encodeDecodeBody(response)
        val delivered = callbackGuard.runIfEngineAlive {
            nativeOnRequestCompleted(
                token = token,
                statusCode = response.statusCode,
                body = response.body,
                errorMessage = response.errorMessage,
                headersJson = headersJson,
                decodeBody = decodeBody,
            )
        }
        if (!delivered) {
            Log.d(TAG, "A request completed after the player quit; dropping the answer.")
        }
    }

    /**
     * Sent as 1 or 0 because the native side takes an Int flag, not a Boolean.
     */
    internal fun encodeDecodeBody(response: NetworkingResponse): Int =
        if (response.decodeBody) 1 else 0

    /**
     * A null header list stays null rather than becoming "[]", so Unity can tell absent headers
     * from an empty set.
     */
    internal fun encodeResponseHeaders(headers: List<NetworkingHeader>?): String? =
        headers?.let { serializer.serialize(it.map { header -> NetworkingHeaderWire.from(header) }) }

    private external fun nativeOnAttemptWillSend(token: Long, attempt: Int)

    private external fun nativeOnAttemptDidFinish(token: Long, attemptJson: String)

    private external fun nativeOnRequestCompleted(
        token: Long,
        statusCode: Int,
        body: ByteArray?,
        errorMessage: String?,
        headersJson: String?,
        decodeBody: Int,
    )

    /** Hand-back of a request's outcome: always a response, whether the transport got one or not. */
    internal fun responseOf(outcome: Outcome<NetworkingResponse, NetworkingError>): NetworkingResponse =
        when (outcome) {
            is Outcome.Success -> outcome.value
            is Outcome.Failure -> outcome.error.response
        }

    /**
     * A [NetworkingTransport] whose backing implementation can be flipped at runtime, here between
     * the production transport and the stub.
     */
    internal class SwitchableNetworkingTransport(initial: NetworkingTransport) : NetworkingTransport {
        /**
         * AtomicReference makes a use() call on one thread visible to the next send on any other.
         * A send already under way keeps the delegate it read.
         */
        private val delegate = AtomicReference(initial)

        override fun send(
            request: NetworkingTransportRequest,
            completion: (NetworkingTransportResponse) -> Unit,
        ) {
            delegate.get().send(request, completion)
        }

        fun use(transport: NetworkingTransport) {
            delegate.set(transport)
        }
    }
}
