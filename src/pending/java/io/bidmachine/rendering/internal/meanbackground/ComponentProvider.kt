/*
 * Builds components from values held in the owner's fields, casting each field to the type it
 * needs. Every call creates a new object; only the Lazy fields it reads are shared.
 */
package io.bidmachine.rendering.internal.meanbackground

import androidx.work.impl.model.WorkSpecDao_Impl
import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.util.log.LoggerInstance
import io.bidmachine.util.taskmanager.coroutine.CoroutineTaskManager
import io.bidmachine.util.taskmanager.handler.HandlerTaskManager
import kotlin.coroutines.CoroutineContext

// Builds the components that depend on the owner's state:
// kind 0 is the performance measurer, kind 1 the view collector, any other kind the coroutine task manager.
internal class ComponentProvider(
    private val owner: WorkSpecDao_Impl,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // Reading value forces the Lazy to initialise. If the field holds another type,
                // the cast throws ClassCastException.
                val logger = (owner.__preparedStmtOfIncrementPeriodCount as Lazy<*>).value as LoggerInstance
                PerformanceMeasurer(logger)
            }
            1 -> {
                // The range ends become the collector's lower and upper size limits; with the
                // default 200..512 they are 200 and 512.
                val range = (owner.__insertionAdapterOfWorkSpec as ExtractionConfig).dimensionsRangePx
                val config = ViewCollector.Config(range.first, range.last, ScaleStrategy.secondLerpStrategy)
                // The collector posts work on the handler of the owner's shared
                // HandlerTaskManager.
                val handler = ((owner.__preparedStmtOfSetState as Lazy<*>).value as HandlerTaskManager).handler
                ViewCollector(config, CoroutineDispatchers, handler)
            }
            else -> CoroutineTaskManager(owner.__db as CoroutineContext)
        }
    }
}
