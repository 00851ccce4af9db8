/*
 * Converts an engaged-click report into a protobuf Struct value holding action, profile, profile
 * source, interaction duration and, when present, the two diff scores.
 */
@file:JvmName("EngagedClickTrackingObjectImplKt")

package io.bidmachine

import com.explorestack.protobuf.Struct
import com.explorestack.protobuf.Value
import io.bidmachine.rendering.model.engagedclick.EngagedClickReport

private const val KEY_ENGAGED_CLICK_CONTEXT = "engaged_click_context"
private const val KEY_ACTION = "action"
private const val KEY_CREATIVE_PROFILE = "creative_profile"
private const val KEY_PROFILE_SOURCE = "profile_source"
private const val KEY_DIFF_SCORE = "diff_score"
private const val KEY_INTERACTION_DURATION_MS = "interaction_duration_ms"
private const val KEY_AMBIENT_DIFF = "ambient_diff"

/**
 * Any exception while building the struct yields null, which makes the caller skip the callback.
 */
internal fun EngagedClickReport.toContextValue(): Value? = runCatching {
    Struct.newBuilder().apply {
        putField(KEY_ACTION, engagedClickAction.name)
        putField(KEY_CREATIVE_PROFILE, profile.name)
        putField(
            KEY_PROFILE_SOURCE,
            when (source) {
                Source.BID_ATTR_13 -> "bid_attr_13"
                Source.ADM_HINT -> "adm_hint"
                Source.NONE -> "none"
            },
        )
        putField(KEY_INTERACTION_DURATION_MS, interactionDurationMs)
        // Absent scores are left out instead of written as null, so readers must treat diff_score
        // and ambient_diff as optional.
        diffScore?.let { putField(KEY_DIFF_SCORE, it.toDouble()) }
        ambientDiff?.let { putField(KEY_AMBIENT_DIFF, it.toDouble()) }
    }.toProtoValue()
}.getOrNull()
