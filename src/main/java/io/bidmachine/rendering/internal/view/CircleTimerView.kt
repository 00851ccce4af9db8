/*
 * Draws a circular countdown: a filled background disc, a stroked arc that shrinks as time passes,
 * and the remaining whole seconds in the centre. startTimer schedules a TimerTickTask on
 * UiUtils.TASK_MANAGER, and the task reschedules itself every 16 ms. Each tick adds the real time
 * passed to the shared TimerState, derives percent and remainingSeconds, and requests a redraw.
 * setDurationMs supplies the duration. When elapsed time reaches it, the tick chain stops and the
 * listener is told at most once, guarded by the finished flag.
 */
package io.bidmachine.rendering.internal.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.SystemClock
import android.view.View
import io.bidmachine.rendering.internal.AppearanceTarget
import io.bidmachine.rendering.internal.ColorDefaults
import io.bidmachine.rendering.internal.Task2
import io.bidmachine.rendering.model.AppearanceParams
import io.bidmachine.util.UiUtils
import io.bidmachine.util.dpToPx
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.ceil
import kotlin.math.min

internal class CircleTimerView(context: Context) : View(context), AppearanceTarget {

    internal val backgroundArcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ColorDefaults.BACKGROUND_COLOR
        style = Paint.Style.FILL
    }

    internal val mainArcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ColorDefaults.FOREGROUND_COLOR
        style = Paint.Style.STROKE
    }

    internal val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ColorDefaults.FOREGROUND_COLOR
        style = Paint.Style.FILL
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    }

    private val frameIntervalMs = 16L
    private val arcBounds = RectF()
    private val mainArcBounds = RectF()

    /**
     * Shared between the view, which starts and cancels the timer, and TimerTickTask, which
     * advances it.
     */
    private val timerState = TimerState()
    /**
     * Set once, at the moment the listener is notified; after that startTimer returns early and
     * never reschedules.
     */
    private val finished = AtomicBoolean(false)
    /**
     * Set by startTimer; the finish callback fires only while it is true.
     */
    private val running = AtomicBoolean(false)

    /**
     * Elapsed percent, from 0 to 100; at 100 the arc sweep is 0, so nothing shows before the first
     * tick.
     */
    private var percent = 100f

    // The main arc is drawn counter-clockwise.
    private val direction: Byte = -1
    private var centerX = 0f
    private var centerY = 0f
    private var strokeWidth = 0f
    private var remainingSeconds = 0
    /**
     * Kept because the task reschedules the same instance, so cancelling this reference stops the
     * whole chain.
     */
    private var pendingTask: TimerTickTask? = null

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        centerX = dpToPx(54f, context).toFloat()
        centerY = dpToPx(54f, context).toFloat()
        strokeWidth = dpToPx(3f, context).toFloat()
        mainArcPaint.strokeWidth = strokeWidth
        // At construction the view has zero size, so the bounds collapse here; real geometry comes
        // from onSizeChanged.
        updateArcBounds()
    }

    var listener: OnTimerFinishedListener? = null

    /**
     * Each non-null field overrides the current style, and stroke width is converted from dp.
     * Bounds are recomputed because the inset and text size depend on stroke width.
     */
    override fun applyAppearance(appearanceParams: AppearanceParams) {
        appearanceParams.fontStyle?.let {
            textPaint.typeface = Typeface.create(Typeface.DEFAULT, it.typeface)
        }
        appearanceParams.backgroundColor?.let {
            backgroundArcPaint.color = it
        }
        appearanceParams.strokeWidth?.let {
            strokeWidth = dpToPx(it, context).toFloat()
            mainArcPaint.strokeWidth = strokeWidth
        }
        appearanceParams.color?.let {
            mainArcPaint.color = it
        }
        updateArcBounds()
    }

    /**
     * Fits the largest square into the padded area and centres it in the full view; for example,
     * 200x100 with no padding gives a size of 100 at left 50, top 0. The main arc is inset by half
     * the stroke so the stroke stays inside the disc.
     */
    private fun updateArcBounds() {
        val availableWidth = width - paddingLeft - paddingRight
        val availableHeight = height - paddingTop - paddingBottom
        val size = availableWidth.coerceAtMost(availableHeight).toFloat()
        val left = (width - size) / 2f
        val top = (height - size) / 2f
        val right = left + size
        val bottom = top + size
        arcBounds.set(left, top, right, bottom)
        centerX = arcBounds.centerX()
        centerY = arcBounds.centerY()
        val padding = strokeWidth / 2f
        val mainLeft = arcBounds.left + padding
        val mainTop = arcBounds.top + padding
        val mainRight = arcBounds.right - padding
        val mainBottom = arcBounds.bottom - padding
        mainArcBounds.set(mainLeft, mainTop, mainRight, mainBottom)
        // Text fits into the square inscribed in the inner circle, with a small margin.
        val diameter = arcBounds.width() - (strokeWidth * 2)
        // For size 100 and stroke 3: diameter 94, square side about 66.5, text size about 59.8.
        val maxSquareSide = diameter * 0.70710677f
        val paddingForText = maxSquareSide * 0.9f
        textPaint.textSize = paddingForText
    }

    private fun cancelTimer() {
        // Freezes elapsed time, since ticks add time only while this is true.
        timerState.running = false
        pendingTask?.let { UiUtils.TASK_MANAGER.cancel(it) }
        pendingTask = null
    }

    fun startTimer() {
        // Any pending tick is cancelled first, so at most one tick task is scheduled. The timer
        // only restarts while finished is not set.
        cancelTimer()
        running.set(true)
        if (finished.get()) {
            return
        }
        timerState.running = true
        // Reset so time spent before starting, or while cancelled, is not counted.
        timerState.lastTickMs = SystemClock.elapsedRealtime()

        pendingTask = TimerTickTask(this).also {
            UiUtils.TASK_MANAGER.scheduleSafely(it, frameIntervalMs)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Also skips drawing while remainingSeconds is 0, both before the first tick and after the
        // countdown ends.
        if (width == 0 || height == 0 || remainingSeconds == 0) return
        // For percent 25: (360 - 90) * -1 = -270, a 270° counter-clockwise sweep starting from the
        // top (270°).
        val arcAngle = (360 - percent * 360 * 0.01f) * direction
        canvas.drawArc(arcBounds, 0f, 360f, false, backgroundArcPaint)
        canvas.drawArc(mainArcBounds, 270f, arcAngle, false, mainArcPaint)
        val text = remainingSeconds.toString()
        // Ascent is negative, so subtracting half the sum moves the baseline down and centres the
        // glyphs vertically on centerY.
        val fontMetrics = textPaint.descent() + textPaint.ascent()
        canvas.drawText(text, centerX, centerY - fontMetrics / 2, textPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateArcBounds()
    }

    interface OnTimerFinishedListener {
        fun onClose2()
    }

    /**
     * Only resets progress; nothing is scheduled until startTimer.
     */
    fun setDurationMs(durationMs: Long) {
        timerState.durationMs = durationMs
        timerState.elapsedMs = 0L
        timerState.lastTickMs = SystemClock.elapsedRealtime()
    }

    private class TimerTickTask(private val ref: CircleTimerView) : Task2 {
        override fun onRun() {
            val view = ref

            val state = view.timerState

            // After cancelTimer, a tick that still runs redraws from the frozen elapsed time.
            if (state.running) {
                val now = SystemClock.elapsedRealtime()
                val delta = now - state.lastTickMs
                // Clamped, so a late tick cannot push elapsed time past the duration.
                state.elapsedMs = min(state.durationMs, state.elapsedMs + delta)
                state.lastTickMs = now
            }

            val remainingMs = state.durationMs - state.elapsedMs
            // Rounds up: 1500 ms left shows 2, and 0 ms shows 0.
            val newRemaining = ceil(remainingMs / 1000.0).toInt()
            val newPercent = (state.elapsedMs * 100f / state.durationMs).coerceIn(0f, 100f)
            view.percent = newPercent
            view.remainingSeconds = newRemaining
            view.postInvalidate()

            // Reaching the duration ends the chain; otherwise the same task is scheduled again.
            if (state.elapsedMs >= state.durationMs) {
                if (view.running.get() && view.finished.compareAndSet(false, true)) {
                    view.listener?.onClose2()
                }
            } else {
                UiUtils.TASK_MANAGER.scheduleSafely(this, view.frameIntervalMs)
            }
        }
    }

    private class TimerState(
        var durationMs: Long = 0L,
        var elapsedMs: Long = 0L,
        var running: Boolean = false,
        var lastTickMs: Long = 0L,
    )
}
