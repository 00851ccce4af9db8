/*
 * Classifies a creative from its ad markup with case-insensitive substring and regex checks in
 * fixed priority. Playable markers win first, then interactive-HTML signals, then a short page
 * loading an external script. Anything else returns the default info.
 */
package io.bidmachine.rendering.utils

import io.bidmachine.rendering.model.engagedclick.CreativeProfile
import io.bidmachine.rendering.model.engagedclick.CreativeProfileInfo

internal object CreativeProfileClassifier {

    /**
     * Lowercased once when the object loads, so each check is a plain contains against the
     * lowercased markup.
     */
    private val playableMarkers = listOf(
        "appdata.playable",
        "\"type\":\"p\"",
        "playable_click",
        "engaged_click_tracker",
        "tmlPlay",
        "window.dapi",
        "playable.js",
        "asset_provider=luna",
        "af_ad_type=playable",
        "af_ad_format=playable",
        "game.js",
        "playableInteraction",
        "playablefactory"
    ).map(String::lowercase)

    private val interactiveMarkers = listOf(
        "<canvas",
        "webgl",
        "requestAnimationFrame",
        "ontouchstart",
        "phaser",
        "pixi",
        "cocos",
        "createjs",
        "playcanvas",
        "three.js",
        "bamAdConfig"
    ).map(String::lowercase)

    /**
     * Matches addEventListener calls for touch or pointer events, allowing spaces and an optional
     * quote or backtick.
     */
    private val touchListenerPatterns = listOf(
        Regex("""addEventListener\s*\(\s*["'`]?(touch|pointer)""", RegexOption.IGNORE_CASE)
    )

    private val externalScriptPattern: Regex = Regex(
        """<script[^>]*src\s*=\s*["']?http""",
        RegexOption.IGNORE_CASE
    )

    fun classifyByMarkup(adm: String): CreativeProfileInfo {
        val lower = adm.lowercase()
        if (playableMarkers.any { lower.contains(it) }) {
            return CreativeProfileInfo(CreativeProfile.LIKELY_PLAYABLE, 2)
        }
        // A single hit from any marker or pattern is enough; every non-default result carries the
        // same second argument, 2.
        if (interactiveMarkers.any { lower.contains(it) } || touchListenerPatterns.any { it.containsMatchIn(lower) }) {
            return CreativeProfileInfo(CreativeProfile.INTERACTIVE_HTML, 2)
        }
        // Only markup of at most 1500 characters qualifies: a 1200-character page with a script
        // src starting with http counts as interactive, a 3000-character one does not.
        if (lower.length <= 1500 && externalScriptPattern.containsMatchIn(lower)) {
            return CreativeProfileInfo(CreativeProfile.INTERACTIVE_HTML, 2)
        }
        return CreativeProfileInfo.DEFAULT
    }
}
