/*
 * Filters log entries by configuration and queues them in a bounded channel without suspending. A
 * ticker started by init empties that queue once per configured interval and sends each non-empty
 * batch as one request, together with app context and device session info. Nothing is sent until
 * init has run, and cancel stops the ticker through the scope's Job.
 */
package com.drabenex.xmediator.core.utils.logging.loggers

import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Logger
import com.drabenex.xmediator.core.utils.logging.config.RemoteLoggerConfiguration
import com.weldedor.android.xmediator.core.internal.AppDetails
import com.weldedor.android.xmediator.core.internal.DeviceInfo
import com.weldedor.android.xmediator.core.internal.DeviceProvider
import com.weldedor.android.xmediator.core.internal.LogMessage
import com.weldedor.android.xmediator.core.internal.LogRequest
import com.weldedor.android.xmediator.core.internal.RequestContext
import com.weldedor.android.xmediator.core.internal.SessionInfo
import com.weldedor.android.xmediator.core.internal.SessionParamsRepository
import com.weldedor.android.xmediator.core.internal.TimeProvider
import com.weldedor.android.xmediator.core.internal.UserPropertiesService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.sequences.generateSequence

class RemoteLoggerV2(
    private val test: Boolean,
    private val verbose: Boolean,
    private val configuration: RemoteLoggerConfiguration,
    private val logsApi: LogsApi,
    private val timeProvider: TimeProvider,
    private val appDetails: AppDetails,
    private val deviceProvider: DeviceProvider,
    private val userPropertiesService: UserPropertiesService,
    private val sessionParamsRepository: SessionParamsRepository,
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
) : Logger {

    /**
     * When 10000 messages are waiting, trySend drops the oldest one to make room, so log never
     * blocks and the newest entries are kept.
     */
    private val logChannel = Channel<LogMessage>(10000, BufferOverflow.DROP_OLDEST)

    /**
     * Swallows any exception from the ticker coroutine, such as a failing send, instead of passing
     * it to the default handler; the exception still ends the loop.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    override suspend fun init() {
        startPublishTicker()
    }

    private fun startPublishTicker() {
        coroutineScope.launch(exceptionHandler) {
            while (isActive) {
                // The delay runs before each flush, so entries logged right after init are sent
                // one full interval later, e.g. about 5 s with 5000 ms.
                delay(configuration.publishIntervalMs)
                flush()
            }
        }
    }

    override fun log(
        timestamp: Long?,
        category: String,
        level: Level,
        message: String
    ) {
        // Checking the filter first skips the session and user lookups for entries that would be
        // discarded.
        if (!configuration.allows(category, level)) return
        logChannel.trySend(
            LogMessage(
                timestamp = timestamp ?: timeProvider.now(),
                level = when (level) {
                    Level.DEBUG -> "DEBUG"
                    Level.INFO -> "INFO"
                    Level.WARN -> "WARN"
                    Level.ERROR -> "ERROR"
                    Level.NONE -> "NONE"
                },
                category = category,
                sessionId = sessionParamsRepository.sessionId(),
                userId = userPropertiesService.current.userId ?: "",
                message = configuration.maxMessageLength?.let { message.take(it) } ?: message
            )
        )
    }

    override fun cancel() {
        // If the scope has no Job this does nothing; otherwise queued messages that were not yet
        // flushed are never sent.
        coroutineScope.coroutineContext[Job]?.cancel()
    }

    // Drains every queued message and sends them in a single request.
    private suspend fun flush() {
        // tryReceive fails once the channel is empty, and getOrNull turns that into null, which
        // ends the sequence.
        val batch = generateSequence { logChannel.tryReceive().getOrNull() }.toList()

        if (batch.isEmpty()) return

        val logRequest: LogRequest = buildRequest(batch)

        logsApi.send(logRequest)
    }

    private suspend fun buildRequest(batch: List<LogMessage>): LogRequest {
        val appDetails: RequestContext = requestContext()

        // Device info is fetched again on every flush, so it describes the device at send time,
        // not at log time.
        val sessionInfo: SessionInfo = deviceProvider.fetch().mapToSessionInfo()
        return LogRequest(
            context = appDetails,
            sessionInfo = sessionInfo,
            messages = batch
        )
    }

    private fun DeviceInfo.mapToSessionInfo(): SessionInfo = SessionInfo(
        model,
        deviceType,
        manufacturer,
        carrier,
        osName,
        osVersion,
        connectionType,
        country,
        language
    )

    private fun requestContext(): RequestContext = RequestContext(
        appStoreId = appDetails.appStoreId,
        sdk = appDetails.sdk,
        packageName = appDetails.packageName,
        appName = appDetails.appName,
        isTest = test,
        isVerbose = verbose
    )

    companion object
}
