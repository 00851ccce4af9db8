/*
 * Collects several unrelated helpers: a callback that drops an expired bid token and tears down
 * its ad request, an interpolator factory, a blocking read of an HTTP body into a UTF-8 string,
 * and casts to nullable types. The companion keeps a shared watchdog queue of AsyncTimeout nodes,
 * sorted by expiry time. insertIntoQueue links new nodes into that queue and starts the watchdog
 * thread on first use. awaitTimeout waits for the first node to expire and unlinks it. Both
 * methods share AsyncTimeout.head and AsyncTimeout.condition.
 */
package io.bidmachine

import android.animation.TimeInterpolator
import android.view.animation.AccelerateDecelerateInterpolator
import io.bidmachine.core.Logger
import io.bidmachine.rendering.model.animation.easing.AnimationEasing
import io.bidmachine.utils.data.DataConverter
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import okhttp3.Response
import okio.AsyncTimeout
import okio.Path

class StreamHelper : ExpirationListener<Any?>, AnimationEasing, DataConverter,
    CoroutineContext.Key<CoroutineContext.Element> {

    override fun createInterpolator(): TimeInterpolator {
        return AccelerateDecelerateInterpolator()
    }

    override fun onExpired(o1: Any?) {
        // The cast throws for null or for any value that is not a BidToken.
        val token = o1 as BidToken
        Logger.d("BidTokenManager") { "BidToken expired: ${token.id}" }
        BidTokenManager.removeToken(token.id)
        token.destroyAdRequest()
    }

    @Throws(IOException::class)
    fun process(connection: HttpURLConnection): String {
        var input: InputStream? = null
        var output: ByteArrayOutputStream? = null
        return try {
            input = connection.inputStream
            output = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var bytesRead: Int
            // Reading stops when read returns 0 or -1.
            while (input.read(buffer).also { bytesRead = it } > 0) {
                output.write(buffer, 0, bytesRead)
            }
            String(output.toByteArray(), StandardCharsets.UTF_8)
        } finally {
            // Release the streams, ignoring any failure while doing so
            try {
                output?.flush()
            } catch (e: Throwable) {
            }
            try {
                output?.close()
            } catch (e: Throwable) {
            }
            try {
                input?.close()
            } catch (e: Throwable) {
            }
        }
    }

    fun toDoubleOrNull(o1: Any?): Double? {
        return o1 as? Double
    }

    fun toFloatOrNull(o1: Any?): Float? {
        return o1 as? Float
    }

    override fun toIntegerOrNull(o1: Any?): Int? {
        return o1 as? Int
    }

    fun toStringOrNull(o1: Any?): String? {
        return o1 as? String
    }

    companion object {

        // Schedules the node in the watchdog queue, ordered by remaining time
        @JvmStatic
        fun insertIntoQueue(node: AsyncTimeout, timeoutNanos: Long, hasDeadline: Boolean) {
            if (AsyncTimeout.head == null) {
                AsyncTimeout.head = AsyncTimeout()
                val watchdog: Thread = AsyncTimeout.Watchdog("Okio Watchdog")
                watchdog.isDaemon = true
                watchdog.start()
            }
            val now = System.nanoTime()
            if (timeoutNanos != 0L && hasDeadline) {
                // Takes the earlier of the timeout and the deadline. For example, a timeout of
                // 5000 ns with a deadline 3000 ns away gives timeoutAt = now + 3000.
                node.timeoutAt = Math.min(timeoutNanos, node.deadlineNanoTime() - now) + now
            } else if (timeoutNanos != 0L) {
                node.timeoutAt = timeoutNanos + now
            } else {
                // A zero timeout with no deadline must never be queued.
                if (!hasDeadline) {
                    throw AssertionError()
                }
                node.timeoutAt = node.deadlineNanoTime()
            }
            // Positions are compared as offsets from now rather than as absolute nanoTime values.
            val remaining = node.timeoutAt - now
            var prev: AsyncTimeout = AsyncTimeout.head!!
            var following: AsyncTimeout?
            while (true) {
                following = prev.next
                // Because the comparison is strict, a node with the same remaining time goes after
                // existing ones, so equal expiries keep their insertion order.
                if (following == null || remaining < following.timeoutAt - now) {
                    break
                }
                prev = following
            }
            node.next = following
            prev.next = node
            // Wake the watchdog when the new node is now the first to expire
            if (prev === AsyncTimeout.head) {
                AsyncTimeout.condition.signal()
            }
        }

        @JvmStatic
        fun keepPath(path: Path): Boolean {
            return !path.name.endsWith(".class", ignoreCase = true)
        }

        @JvmStatic
        fun stripBody(response: Response?): Response? {
            var result = response
            if (result?.body != null) {
                val builder = result.newBuilder()
                builder.body = null
                result = builder.build()
            }
            return result
        }

        // Returns the timed-out node, the head when the queue stayed idle, or null
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): AsyncTimeout? {
            // Requires insertIntoQueue to have created the head first.
            val head = AsyncTimeout.head!!
            val next = head.next
            if (next == null) {
                val startNanos = System.nanoTime()
                AsyncTimeout.condition.await(AsyncTimeout.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                // Returns the head only if the queue is still empty and the full idle period has
                // passed. An early wake-up or a newly queued node gives null, so the caller waits
                // again.
                return if (AsyncTimeout.head!!.next == null &&
                    System.nanoTime() - startNanos >= AsyncTimeout.IDLE_TIMEOUT_NANOS
                ) AsyncTimeout.head else null
            }
            val waitNanos = next.timeoutAt - System.nanoTime()
            if (waitNanos > 0L) {
                AsyncTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                // After the wait, null is returned without rechecking, because the first node may
                // have changed while waiting.
                return null
            }
            // Unlinks the expired node so it cannot be returned twice.
            AsyncTimeout.head!!.next = next.next
            next.next = null
            next.state = 2
            return next
        }

        @JvmStatic
        fun isEndToEnd(s: String?): Boolean {
            return !"Connection".equals(s, ignoreCase = true) && !"Keep-Alive".equals(s, ignoreCase = true) &&
                !"Proxy-Authenticate".equals(s, ignoreCase = true) && !"Proxy-Authorization".equals(s, ignoreCase = true) &&
                !"TE".equals(s, ignoreCase = true) && !"Trailers".equals(s, ignoreCase = true) &&
                !"Transfer-Encoding".equals(s, ignoreCase = true) && !"Upgrade".equals(s, ignoreCase = true)
        }
    }
}
