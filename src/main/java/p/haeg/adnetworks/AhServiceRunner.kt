/*
 * Runs a repeating download cycle for ad-network services on the shared app scope. Each cycle
 * downloads the blocklist config first, then all enabled services in parallel. It then cancels the
 * services and reports `status` to the callback on the callback dispatcher. Next it waits for the
 * shortest service delay, or two hours, unless `emitResultSignal` ends the wait early. Starting
 * the loop cancels the previous loop job. A service returning FAILURE_AND_STOP throws, which ends
 * the loop, and the exception handler reports FAILURE_AND_STOP.
 */
package p.haeg.adnetworks

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

private var serviceJob: Job? = null
private var lastJob: Job? = null
var status = InitResult.SUCCESS
/**
 * With no replay or buffer, an emit made while no cycle is waiting reaches no collector and is
 * lost.
 */
private val resultFlow = MutableSharedFlow<Unit>(0)

/**
 * Returns one Deferred per enabled service; disabled services are skipped, so an empty input or
 * all-disabled input gives an empty list that awaitAll finishes at once.
 */
private suspend fun launchServiceDownloads(
    coroutineScope: CoroutineScope,
    ahServices: Array<out AhService>,
    ahCallback: AhCallback,
): List<Deferred<Unit>> {
    val result = mutableListOf<Deferred<Unit>>()
    for (ahService in ahServices) {
        if (ahService.isEnabled()) {
            val deferred: Deferred<Unit> = coroutineScope.async {
                val serviceResult = ahService.download(ahCallback)
                if (serviceResult == InitResult.FAILURE_AND_STOP) {
                    throw ServiceDownloadException("Was not able to download ${ahService::class.java.simpleName} correctly")
                }
            }
            // Success and cancellation both reset the service; only a FAILURE_AND_STOP download
            // leaves it unreset.
            deferred.invokeOnCompletion { throwable ->
                when (throwable) {
                    is ServiceDownloadException -> {
                        // a service that failed to download is not reset
                    }

                    else -> {
                        ahService.reset()
                    }
                }
            }
            result.add(deferred)
        }
    }
    return result
}

/**
 * For enabled delays of 5000, 0 and 3000, zero is dropped and 3000 is returned; with none positive
 * the result is 0.
 */
private fun computeMinServiceDelay(ahServices: Array<out AhService>): Long {
    return ahServices.mapNotNull { service ->
        val delay = service.getDelay()
        if (service.isEnabled() && delay > 0) delay else null
    }.minOrNull() ?: 0L
}

private fun cancelServiceJob() {
    serviceJob?.cancel()
}

fun emitResultSignal() {
    AppCoroutineScope.scope.launch {
        resultFlow.emit(Unit)
    }
}

fun startServiceLoop(
    serviceCoroutineDispatcher: CoroutineDispatcher,
    callbackCoroutineDispatcher: CoroutineDispatcher,
    ahCallback: AhCallback,
    blocklistConfig: BlocklistConfig,
    vararg ahServices: AhService,
) {
    cancelServiceJob()
    serviceJob = AppCoroutineScope.scope.launch(
        serviceCoroutineDispatcher +
                createExceptionHandler(callbackCoroutineDispatcher, ahCallback)
    ) {
        while (isActive) {
            val loaders =
                launchServiceDownloads(this, arrayOf(blocklistConfig), ahCallback)
            // The blocklist config must finish before any service download starts.
            loaders.awaitAll()
            val awaitServiceDownloads =
                launchServiceDownloads(this, ahServices, ahCallback)
            // awaitAll fails on the first ServiceDownloadException, which cancels this loop and
            // reaches the exception handler.
            awaitServiceDownloads.awaitAll()
            stopServicesAndNotify(
                callbackCoroutineDispatcher,
                ahCallback,
                status,
                *ahServices
            )
            // two hours when no service asks for a shorter period
            val delayTime = computeMinServiceDelay(ahServices).takeIf { it > 0 }
                ?: 7_200_000L

            // The first report of a loop uses the starting status; every later cycle reports
            // SUCCESS_PERIODIC.
            status = InitResult.SUCCESS_PERIODIC
            try {
                // waits for the next result signal or until the delay runs out
                lastJob = launch {
                    withTimeoutOrNull(delayTime) {
                        resultFlow.first()
                    }
                }
                // Returns when a result signal arrives or the timeout expires, and both start the
                // next cycle.
                lastJob?.join()
            } catch (exception: Exception) {
                ErrorLogger.log(exception)
            }
        }
    }
}

fun stopServicesAndNotify(
    callbackCoroutineDispatcher: CoroutineDispatcher,
    ahCallback: AhCallback,
    result: InitResult,
    vararg ahServices: AhService,
) {
    ahServices.forEach {
        it.cancel()
    }

    AppCoroutineScope.scope.launch(callbackCoroutineDispatcher) {
        ahCallback.onResult(result)
    }
}

private fun createExceptionHandler(
    callbackDispatcher: CoroutineDispatcher,
    ahCallback: AhCallback
) = CoroutineExceptionHandler { _, exception ->
    ErrorLogger.log(exception)
    stopServicesAndNotify(callbackDispatcher, ahCallback, InitResult.FAILURE_AND_STOP)
}
