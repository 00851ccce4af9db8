/*
 * EventProcessor turns an event type into ordered, callback-driven work. dispatchEvent looks up
 * the event's parameters on the event dispatcher. With a non-blank permission URL it hands a
 * BucketResultHandler to the writer job's channel, and invoking that handler later re-enters
 * processBuckets. Without a URL it calls processBuckets directly. Each bucket checks its state
 * groups, then runs pre-tasks, main tasks and post-tasks one phase after another. Every task is a
 * function that receives a completion callback, and runTasks keeps waiting until that callback is
 * called.
 */
package io.bidmachine.rendering.internal.event

import androidx.compose.animation.core.`AnimationState$$ExternalSyntheticOutline0`
import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.rendering.internal.controller.AdController
import io.bidmachine.rendering.internal.groups.StateGroupController
import io.bidmachine.rendering.internal.state.StateCoroutineScope
import io.bidmachine.rendering.model.EventParams
import io.bidmachine.rendering.model.EventTaskBucketParams
import io.bidmachine.rendering.model.EventTaskParams
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.model.ExecutionMode
import io.bidmachine.util.STRING_TYPE_CONVERSION
import io.bidmachine.util.SystemComponent
import io.ktor.utils.io.WriterJob
import kotlin.UnsignedKt
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds no mutable state of its own; when eventParams is null, dispatchEvent does nothing for any
 * event.
 */
internal class EventProcessor(
    private val sourceName: String,
    private val stateGroupController: StateGroupController,
    private val writerJob: WriterJob,
    private val coroutineScope: StateCoroutineScope,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val eventParams: Map<EventType, EventParams>?,
) {

    /**
     * Returns at once because runTasks only launches a coroutine; the buckets then run strictly
     * one after another, each finishing all three phases before the next starts. An empty list
     * launches a coroutine that awaits nothing.
     */
    internal fun processBuckets(eventType: EventType, buckets: List<EventTaskBucketParams>, arguments: List<Any?>?) {
        buckets
            .map { createBucketTask(it, eventType, arguments) }
            .also { runTasks(ExecutionMode.Sequence, it) {} }
    }

    fun dispatchEvent(eventType: EventType, data: Any?, arguments: List<Any?>?) {
        val context = coroutineDispatchers.eventDispatcher()
        coroutineScope.launch(context) {
            // Only this coroutine ends when the event type has no parameters; the caller has
            // already returned.
            val params = eventParams?.get(eventType) ?: return@launch
            val bucketParamsList = params.eventTaskBucketParamsList
            val url = params.requestPermissionUrl
            if (url != null && !url.isBlank()) {
                // Data that cannot be converted becomes null instead of throwing.
                val stringValue = STRING_TYPE_CONVERSION.toOrDefault(data, null)
                // The handler captures the event's own bucket list, so invoking it with null falls
                // back to those buckets.
                val resultHandler = BucketResultHandler(this@EventProcessor, eventType, bucketParamsList, arguments)
                try {
                    if (url.isBlank()) {
                        WriterJob.a(21, eventType, "request permission url")
                        resultHandler.invoke(null)
                    } else {
                        writerJob.a(21, eventType) { url }
                        (writerJob.channel as WriterJob).a(
                            writerJob.job as String,
                            eventType,
                            stringValue,
                            bucketParamsList,
                            url,
                            resultHandler,
                        )
                    }
                } catch (e: Throwable) {
                    // Any failure still runs the base buckets through the handler; an exception
                    // from that fallback is dropped so the coroutine ends quietly.
                    UnsignedKt.b(e)
                    try {
                        resultHandler.invoke(null)
                    } catch (ignored: Throwable) {
                    }
                }
            } else {
                // No permission URL is set, so the configured buckets run right away with the
                // original arguments.
                processBuckets(eventType, bucketParamsList, arguments)
            }
        }
    }

    /**
     * Wraps each task in a lazy async on the task dispatcher and then awaits the tasks according
     * to the mode. In Parallel mode, awaitAll starts every deferred together. In Sequence mode,
     * each await starts its deferred, so task two starts only after task one has called its
     * completion. The callback runs on the task dispatcher after the waiting ends.
     */
    private fun runTasks(executionMode: ExecutionMode, tasks: List<(() -> Unit) -> Unit>, callback: () -> Unit) {
        val dispatcher = coroutineDispatchers.taskDispatcher()
        coroutineScope.launch(dispatcher) {
            tasks.map { task ->
                // 每个任务以惰性方式启动，任务调用完成回调后结束；任务中的异常被忽略
                coroutineScope.async(coroutineDispatchers.taskDispatcher(), CoroutineStart.LAZY) {
                    // A task that throws, or a wait that is cancelled, yields null here rather
                    // than failing the deferred, so later tasks and the callback still run.
                    runCatching {
                        // The coroutine resumes only when the task calls its completion; a task
                        // that never calls it leaves this deferred, and everything awaiting it,
                        // suspended.
                        suspendCancellableCoroutine<Unit> { continuation -> task { continuation.resume(Unit) } }
                    }.getOrNull()
                }
            }.also { deferreds ->
                when (executionMode) {
                    // A failure while awaiting is swallowed, so the callback below is still
                    // reached.
                    ExecutionMode.Parallel -> runCatching { deferreds.awaitAll() }
                    ExecutionMode.Sequence -> deferreds.forEach { deferred -> runCatching { deferred.await() } }
                    else -> Unit
                }
            }
            callback()
        }
    }

    /**
     * Converts the parameters into callback tasks and runs them in the given mode. The callback
     * fires once they have been awaited, and it fires straight away for an empty list.
     */
    private fun processTaskParams(
        tasks: List<EventTaskParams>,
        executionMode: ExecutionMode,
        eventType: EventType,
        arguments: List<Any?>?,
        callback: () -> Unit,
    ) {
        tasks
            .map { createEventTask(eventType, it, arguments) }
            .also { runTasks(executionMode, it, callback) }
    }

    /**
     * Produces a task that either runs the bucket's three phases and then calls completion, or
     * calls completion at once when the bucket is skipped.
     */
    private fun createBucketTask(
        bucket: EventTaskBucketParams,
        eventType: EventType,
        arguments: List<Any?>?,
    ): (() -> Unit) -> Unit = { completion ->
        val stateGroups = bucket.stateGroups
        // 状态组为空，或其中任一状态组处于激活状态（"default" 始终视为激活）时才执行该桶
        val isReady = synchronized(stateGroupController.activeStateGroups) {
            // Example: groups ["a", "b"] with "b" active makes the bucket ready, and [] is always
            // ready. Groups ["x"] with "x" inactive skip the bucket, and the next bucket proceeds.
            stateGroups.isEmpty() || stateGroups.any { stateGroup ->
                synchronized(stateGroupController.activeStateGroups) {
                    stateGroup == "default" || stateGroupController.activeStateGroups.contains(stateGroup)
                }
            }
        }
        if (isReady) {
            // Running the phases in Sequence means the main tasks start only after every pre-task
            // has called its completion, and the post-tasks start only after the main tasks.
            runTasks(
                ExecutionMode.Sequence,
                listOf<(() -> Unit) -> Unit>(
                    { onComplete ->
                        processTaskParams(bucket.preTasks, ExecutionMode.Parallel, eventType, arguments) { onComplete() }
                    },
                    { onComplete ->
                        processTaskParams(bucket.tasks, bucket.executionMode, eventType, arguments) { onComplete() }
                    },
                    { onComplete ->
                        processTaskParams(bucket.postTasks, ExecutionMode.Parallel, eventType, arguments) { onComplete() }
                    },
                ),
            ) { completion() }
        } else {
            completion()
        }
    }

    /**
     * Dispatches on the ordinal of the task type, choosing which of target, value, data and
     * arguments to pass. Most branches hand completion onward rather than calling it here.
     */
    private fun createEventTask(
        eventType: EventType,
        params: EventTaskParams,
        arguments: List<Any?>?,
    ): (() -> Unit) -> Unit = { completion ->
        val controller = writerJob
        val taskType = params.taskType
        try {
            // 任务类型以整数保存，先换算为序号再分派
            val ordinal = `AnimationState$$ExternalSyntheticOutline0`.ordinal(taskType)
            val target = params.target
            val value = params.value
            val data = params.data
            when (ordinal) {
                0 -> controller.c(taskType, eventType, value, completion)
                1 -> controller.b(taskType, eventType, value, arguments, completion)
                2 -> controller.a(taskType, eventType, value, arguments, completion)
                3 -> controller.d(taskType, eventType, data, completion)
                4 -> controller.a(taskType, eventType, data, completion)
                5 -> controller.a(taskType, eventType, target, arguments, completion)
                6 -> controller.c(taskType, eventType, target, arguments, completion)
                7 -> controller.c(taskType, eventType, target, completion)
                8 -> {
                    controller.a(taskType, eventType) { target }
                    // The channel and its job are cast, so a mismatched type throws. The catch
                    // below then still calls completion.
                    val adController = (controller.channel as WriterJob).job as AdController
                    // Completion is passed to showCommand, which runs on the ad controller owner's
                    // scope, so this task is not finished when the launch returns.
                    adController.owner.coroutineScope().launch(adController.owner.coroutineDispatchers.eventDispatcher()) {
                        adController.showCommand(target, completion, data)
                    }
                }
                9 -> {
                    controller.a(taskType, eventType) { target }
                    val adController = (controller.channel as WriterJob).job as AdController
                    adController.owner.coroutineScope().launch(adController.owner.coroutineDispatchers.eventDispatcher()) {
                        adController.hideAdView(target, completion, data)
                    }
                }
                10 -> controller.b(taskType, eventType, target, arguments, completion)
                11 -> controller.b(taskType, eventType, target, value, completion)
                12 -> controller.d(taskType, eventType, target, value, completion)
                13 -> controller.a(taskType, eventType, target, value, arguments, completion)
                14 -> controller.d(taskType, eventType, target, completion)
                15 -> controller.c(taskType, eventType, target, value, completion)
                16 -> controller.a(taskType, eventType, value, completion)
                17 -> controller.b(taskType, eventType, value, completion)
                18 -> {
                    controller.a(taskType, eventType, null as Function0<Nothing>?)
                    val adController = (controller.channel as WriterJob).job as AdController
                    // Without a listener, completion is called directly so the running sequence is
                    // not left waiting.
                    adController.controllerListener?.bindWriter(data, completion) ?: completion()
                }
                19 -> {
                    controller.a(taskType, eventType, null as Function0<Nothing>?)
                    val adController = (controller.channel as WriterJob).job as AdController
                    adController.controllerListener?.finishWriting(data, completion) ?: completion()
                }
                20 -> {
                    if (UnsignedKt.a) {
                        UnsignedKt.a(
                            "Event",
                            "RequestPermission task must not be executed with other tasks! Check integration!",
                            true,
                        )
                    }
                    // Does no other work and calls completion immediately, so a misplaced task of
                    // this kind cannot stall the bucket.
                    completion()
                }
                21 -> {
                    // A missing first argument, or one of another type, gives a null component.
                    // The log text is then "null", and null is passed on to the listener.
                    val firstArgument = arguments?.firstOrNull()
                    val component = firstArgument as? SystemComponent
                    controller.a(taskType, eventType) { component.toString() }
                    val clickData = WriterJob.a(arguments)
                    val adController = (controller.channel as WriterJob).job as AdController
                    adController.controllerListener?.openSystemComponent(component, clickData)
                    // Called synchronously after the listener, whether or not a listener exists.
                    completion()
                }
                22 -> controller.b(taskType, eventType, target, completion)
                23 -> controller.a(taskType, eventType, target, completion)
                24 -> controller.a(taskType, eventType, target, value, data, completion)
                25 -> controller.a(taskType, eventType, target, value, completion)
                else -> Unit
            }
        } catch (e: Throwable) {
            // Any exception thrown inside a branch is passed on here. Completion is still called
            // so the waiting runTasks coroutine resumes, and a throw from completion itself is
            // discarded.
            UnsignedKt.b(e)
            try {
                completion()
            } catch (ignored: Throwable) {
            }
        }
    }
}
