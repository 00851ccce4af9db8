/*
 * Builds the renderer's video and companion creatives from a list of parsed VAST responses.
 * toVideoCreative finds the first inline linear creative and takes its first media file. It
 * converts the duration and skip offset to seconds and throws when a required piece is missing.
 * toCompanionCreativeOrNull takes the first companion from the first ad that has creatives, and
 * returns null when that companion has no static resource.
 */
package com.brirarix.renderer.domain.vast

import com.brirarix.renderer.domain.vast.model.Companion
import com.brirarix.renderer.domain.vast.model.Creative
import com.brirarix.renderer.domain.vast.model.Inline
import com.brirarix.renderer.domain.vast.model.Linear
import com.brirarix.renderer.domain.vast.model.MediaFile
import com.brirarix.renderer.domain.vast.model.Vast
import java.text.SimpleDateFormat
import java.util.Date

/** This functional class holds the extension functions necessary to parse VAST data */
object VastListExtension {
    /**
     * The return inside forEach exits the whole function, so the first VAST with any creatives
     * decides the result, wrapper before inline, even if those creatives hold no companion.
     */
    private fun List<Vast>.findCompanionFile(): Companion? {
        this.forEach { vast ->
            val creatives = vast.ad?.wrapper?.creatives ?: vast.ad?.inline?.creatives
            creatives?.let { return creatives.findCompanion() }
        }

        return null
    }

    // Uses the first creative that declares companion ads, even if its list is empty
    private fun List<Creative>.findCompanion(): Companion? {
        this.forEach { creative ->
            creative.companionAds?.let { return it.firstOrNull() }
        }

        return null
    }

    // Only the first VAST with an inline ad is searched for a linear creative
    private fun List<Vast>.findLinear(): Linear? {
        this.forEach { vast ->
            vast.ad?.inline?.let { return it.findLinear() }
        }

        return null
    }

    /**
     * Yields null when no companion is found or when the companion has no static resource value.
     */
    fun List<Vast>.toCompanionCreativeOrNull(): CompanionCreative? =
        this.findCompanionFile()?.let { companion ->
            companion.staticResource?.value?.let { staticResourceValue ->
                CompanionCreative(staticResourceValue, companion.trackingEvents, companion.companionClickThrough, companion.companionClickTracking)
            }
        }

    /**
     * Always takes the first entry; an empty list makes first() throw NoSuchElementException.
     */
    private fun List<MediaFile>.findBestMediaFile(): MediaFile {
        return this.first()
    }

    private fun Inline.findLinear() = this.creatives.orEmpty().firstNotNullOfOrNull { it.linear }

    // Converts a parsed "HH:mm:ss" time into its total number of seconds
    private fun Date.toTotalSeconds(): Int = hours * 3600 + minutes * 60 + seconds

    fun List<Vast>.toVideoCreative(): VideoCreative {
        val linear = this.findLinear() ?: throw RuntimeException("Video linear creative not found on VAST")
        return linear.mediaFiles?.findBestMediaFile()?.let { mediaFile ->
            mediaFile.value?.let { mediaFileValue ->
                val timeFormat = SimpleDateFormat("HH:mm:ss")
                // For example, a duration of "00:01:30" gives 90 seconds; text that cannot be
                // parsed makes parse throw ParseException.
                val durationSeconds = timeFormat.parse(linear.duration.value).toTotalSeconds()
                // A percentage skip offset scales the duration, so "25%" of 90 seconds is 22.5,
                // truncated to 22. Impressions come from the first VAST's inline ad.
                VideoCreative(
                    mediaFileValue,
                    durationSeconds,
                    linear.skipOffset?.let { offset ->
                        if (offset.trim().endsWith("%")) {
                            (durationSeconds * offset.trim().removeSuffix("%").toDouble() / 100).toInt()
                        } else {
                            timeFormat.parse(offset)?.toTotalSeconds()
                        }
                    },
                    linear.trackingEvents,
                    this[0].ad?.inline?.impressions,
                    linear.videoClicks
                )
            }
        } ?: throw RuntimeException("Video media file creative not found on VAST")
    }
}
