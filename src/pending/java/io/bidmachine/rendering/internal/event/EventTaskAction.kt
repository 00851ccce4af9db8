/*
 * Runs one step of event handling and signals completion through a ContinuationCallback. A Group
 * action checks the bucket's state groups, then hands EventTaskManager three follow-up actions in
 * sequence: before, main and after tasks, each forwarding its list to executeTasks. A Task action
 * dispatches one task to the manager's writer, choosing the call by the ordinal of its eventId;
 * some cases also reach the RenderingController behind the writer's channel. Each path wraps the
 * callback in a ResumeCallback whose invocation resumes the waiting coroutine.
 */
package io.bidmachine.rendering.internal.event

import io.bidmachine.rendering.internal.controller.RenderingController
import io.bidmachine.rendering.model.EventTaskBucketParams
import io.bidmachine.rendering.model.EventTaskParams
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.model.ExecutionMode
import io.bidmachine.util.SystemComponent
import io.ktor.utils.io.WriterJob
import kotlin.UnsignedKt
import kotlinx.coroutines.launch

/**
 * eventParams holds EventTaskBucketParams for the four bucket steps and EventTaskParams for
 * Step.Task; the public constructors keep it matched to step, which the casts in execute rely on.
 */
internal class EventTaskAction private constructor(
    private val step: Step,
    private val outer: EventTaskManager,
    private val eventParams: Any,
    private val eventType: EventType,
    private val items: List<*>?,
) {

    constructor(
        outer: EventTaskManager,
        params: EventTaskBucketParams,
        eventType: EventType,
        items: List<*>?,
        step: Step,
    ) : this(step, outer, params, eventType, items)

    constructor(
        outer: EventTaskManager,
        eventType: EventType,
        params: EventTaskParams<*>,
        items: List<*>?,
    ) : this(Step.Task, outer, params, eventType, items)

    // which part of the work this action performs
    enum class Step {
        Group,
        BeforeTasks,
        MainTasks,
        AfterTasks,
        Task,
    }

    /**
     * Before and after tasks always run with ExecutionMode.Parallel, while the main tasks use the
     * bucket's own executionMode.
     */
    fun execute(callback: ContinuationCallback) {
        when (step) {
            Step.Group -> executeGroup(
                params = eventParams as EventTaskBucketParams,
                callback = callback,
                eventType = eventType,
                items = items,
            )

            Step.BeforeTasks -> {
                val params = eventParams as EventTaskBucketParams
                outer.executeTasks(params.beforeTasks, ExecutionMode.Parallel, eventType, items, ResumeCallback(callback))
            }

            Step.MainTasks -> {
                val params = eventParams as EventTaskBucketParams
                outer.executeTasks(params.tasks, params.executionMode, eventType, items, ResumeCallback(callback))
            }

            Step.AfterTasks -> {
                val params = eventParams as EventTaskBucketParams
                outer.executeTasks(params.afterTasks, ExecutionMode.Parallel, eventType, items, ResumeCallback(callback))
            }

            Step.Task -> execute(
                params = eventParams as EventTaskParams<*>,
                callback = callback,
                items = items,
                eventType = eventType,
            )
        }
    }

    private fun executeGroup(
        params: EventTaskBucketParams,
        callback: ContinuationCallback,
        eventType: EventType,
        items: List<*>?,
    ) {
        val groups = params.stateGroups
        // A bucket runs when it names no groups, when one of its groups is "default", or when one
        // is in activeGroups; e.g. stateGroups [a, b] runs with activeGroups {b} but is skipped
        // with {c}. The inner synchronized takes the same monitor again, which works because JVM
        // monitors are reentrant.
        val requiredGroupFound: Boolean = synchronized(outer.groupStore.activeGroups) {
            groups.isEmpty() || groups.any { group -> synchronized(outer.groupStore.activeGroups) { group == "default" || outer.groupStore.activeGroups.contains(group) } }
        }
        if (requiredGroupFound) {
            val taskResume = ResumeCallback(callback)
            // The three steps are passed in before, main, after order with ExecutionMode.Sequence;
            // taskResume resumes the group's caller once the manager finishes them.
            outer.executeActions(ExecutionMode.Sequence,
                listOf(
                    EventTaskAction(outer, params, eventType, items, Step.BeforeTasks),
                    EventTaskAction(outer, params, eventType, items, Step.MainTasks),
                    EventTaskAction(outer, params, eventType, items, Step.AfterTasks),
                ),
                taskResume)
        } else {
            // just ignore not allowed group
            callback.onDone()
        }
    }

    private fun execute(
        params: EventTaskParams<*>,
        callback: ContinuationCallback,
        items: List<*>?,
        eventType: EventType,
    ) {
        // One ResumeCallback is shared by every branch and the failure handler, so whichever path
        // ends the task resumes the same continuation.
        val taskResume = ResumeCallback(callback)
        val writer = outer.writer
        val eventId = params.eventId
        val group = params.stateGroup
        // Branches that need the controller cast this channel's job to RenderingController.
        val channel = writer.channel as WriterJob
        val payload = params.payload
        val job = params.job
        runCatching {
            // one branch per task type, in ordinal order
            when (eventId.ordinal) {
                0 -> writer.c(eventId, eventType, payload, taskResume)
                1 -> writer.b(eventId, eventType, payload, items, taskResume)
                2 -> writer.a(eventId, eventType, payload, items, taskResume)
                3 -> writer.d(eventId, eventType, job, taskResume)
                4 -> writer.a(eventId, eventType, job, taskResume)
                5 -> writer.a(eventId, eventType, group, items, taskResume)
                6 -> writer.c(eventId, eventType, group, items, taskResume)
                7 -> writer.c(eventId, eventType, group, taskResume)
                // Logs the group through the writer, then opens the view on the main dispatcher in
                // the controller's scope; the controller receives taskResume and decides when the
                // task ends.
                8 -> {
                    writer.a(eventId, eventType) { group }
                    val controller = channel.job as RenderingController
                    controller.environment.scope().launch(controller.environment.dispatchers.main()) {
                        controller.openNativeWebView(group, job, taskResume)
                    }
                }
                9 -> {
                    writer.a(eventId, eventType) { group }
                    val controller = channel.job as RenderingController
                    controller.environment.scope().launch(controller.environment.dispatchers.main()) {
                        controller.openNativeBrowser(group, job, taskResume)
                    }
                }
                10 -> writer.b(eventId, eventType, group, items, taskResume)
                11 -> writer.b(eventId, eventType, group, payload, taskResume)
                12 -> writer.d(eventId, eventType, group, payload, taskResume)
                13 -> writer.a(eventId, eventType, group, payload, items, taskResume)
                14 -> writer.d(eventId, eventType, group, taskResume)
                15 -> writer.c(eventId, eventType, group, payload, taskResume)
                16 -> writer.a(eventId, eventType, payload, taskResume)
                17 -> writer.b(eventId, eventType, payload, taskResume)
                // With no listener, taskResume is called directly so the awaiting coroutine still
                // resumes.
                18 -> {
                    writer.a(eventId, eventType, null)
                    val listener = (channel.job as RenderingController).listener
                    if (listener != null) {
                        listener.open(job, taskResume)
                    } else {
                        taskResume()
                    }
                }
                19 -> {
                    writer.a(eventId, eventType, null)
                    val listener = (channel.job as RenderingController).listener
                    if (listener != null) {
                        listener.close(job, taskResume)
                    } else {
                        taskResume()
                    }
                }
                // No work is done for this task type; the message passed to UnsignedKt.a says it
                // must not run alongside other tasks, and the task resumes at once.
                20 -> {
                    if (UnsignedKt.a) {
                        UnsignedKt.a("Event", "RequestPermission task must not be executed with other tasks! Check integration!", true)
                    }
                    taskResume()
                }
                21 -> {
                    // The first item counts as the component only if it is a SystemComponent;
                    // otherwise component is null and the writer receives the text "null". The
                    // onClick call is skipped without a listener, and the task resumes either way.
                    val component = items?.firstOrNull() as? SystemComponent
                    writer.a(eventId, eventType) { "$component" }
                    val clickData = WriterJob.a(items)
                    (channel.job as RenderingController).listener?.onClick(component, clickData)
                    taskResume()
                }
                22 -> writer.b(eventId, eventType, group, taskResume)
                23 -> writer.a(eventId, eventType, group, taskResume)
                24 -> writer.a(eventId, eventType, group, payload, job, taskResume)
                25 -> writer.a(eventId, eventType, group, payload, taskResume)
                else -> Unit
            }
        }.onFailure { error ->
            UnsignedKt.b(error)
            // The resume has its own runCatching because the continuation may already be resumed,
            // and resuming it again would throw.
            runCatching {
                taskResume()
            }
        }
    }
}
