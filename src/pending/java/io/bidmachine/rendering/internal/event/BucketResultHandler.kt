package io.bidmachine.rendering.internal.event

import io.bidmachine.rendering.model.EventTaskBucketParams
import io.bidmachine.rendering.model.EventType

/**
 * 转发器：被调用时，以传入的桶列表（为空时使用基础桶列表）再次调用 EventProcessor 的 processBuckets 方法
 *
 * @param eventProcessor
 * @param eventType
 * @param baseEventTaskBucketParamsList
 * @param arguments
 */
internal class BucketResultHandler(
    private val eventProcessor: EventProcessor,
    private val eventType: EventType,
    private val baseEventTaskBucketParamsList: List<EventTaskBucketParams>,
    private val arguments: List<Any?>?,
) : (List<EventTaskBucketParams>?) -> Unit {

    /**
     * 处理桶的过程
     *
     * @param buckets
     */
    override fun invoke(buckets: List<EventTaskBucketParams>?) {
        // Only null falls back to the base list; an empty list runs no buckets.
        val newSet = buckets ?: baseEventTaskBucketParamsList
        eventProcessor.processBuckets(eventType, newSet, arguments)
    }
}
