/*
 * Holds a fixed list of app records, built once when the object is first accessed and never
 * changed afterwards. Each record links a bundle id, a package name, a project id and the URL
 * schemes for one app. The bundle id and package name do not always match, so code that looks up
 * by one of them cannot assume it equals the other.
 */
package com.beltatia.platform.services.deviceinfo

import com.beltatia.platform.api.deviceinfo.WildlifeApp

/** Built-in catalog of the studio's apps. */
object WildlifeAppsCatalog {

    /**
     * All 13 entries have distinct project ids, and each one's first URL scheme is its project id.
     * A project id can differ from the last part of the bundle id: "com.cyrator.battletanksbeta"
     * maps to "war-machines". A new entry should keep the project id unique and list it as the
     * first scheme.
     */
    val apps: List<WildlifeApp> =
        listOf(
            WildlifeApp(
                bundleId = "com.beltatia.merge.animal.sanctuary",
                packageName = "com.beltatia.merge.animal.sanctuary",
                projectId = "flamingo",
                urlSchemes = listOf("flamingo"),
            ),
            WildlifeApp(
                bundleId = "com.cyrator.blockcraft",
                packageName = "com.cyrator.blockcraft",
                projectId = "blockcraft",
                urlSchemes = listOf("blockcraft", "BlockCraft"),
            ),
            WildlifeApp(
                bundleId = "com.cyrator.colorbynumber",
                packageName = "com.tfgco.apps.coloring.free.color.by.number",
                projectId = "colorbynumber",
                urlSchemes = listOf(
                    "colorbynumber",
                    "colorbynumberfungamesforfree",
                    "colorbynumber",
                ),
            ),
            WildlifeApp(
                bundleId = "com.cyrator.colorfy",
                packageName = "com.fungamesforfree.colorfy",
                projectId = "colorfy",
                urlSchemes = listOf("colorfy", "colorfy", "colorfyfungamesforfree"),
            ),
            WildlifeApp(
                bundleId = "com.cyrator.flightpilot",
                packageName = "com.cyrator.flightpilot",
                projectId = "flight-pilot",
                urlSchemes = listOf("flight-pilot"),
            ),
            WildlifeApp(
                bundleId = "com.beltatia.merge.slot.gilded.gardens",
                packageName = "com.beltatia.merge.slot.gilded.gardens",
                projectId = "gilded-gardens",
                urlSchemes = listOf("gilded-gardens"),
            ),
            WildlifeApp(
                bundleId = "com.cyrator.colorfybynumber",
                packageName = "com.tfgco.games.coloring.free.paint.by.number",
                projectId = "paintbynumber",
                urlSchemes = listOf(
                    "paintbynumber",
                    "paintbynumberfungamesforfree",
                    "paintbynumber",
                ),
            ),
            WildlifeApp(
                bundleId = "com.beltatia.skywarriors",
                packageName = "com.beltatia.jet.airplane.games.sky.warriors",
                projectId = "sky-warriors",
                urlSchemes = listOf("sky-warriors", "skywarriors"),
            ),
            WildlifeApp(
                bundleId = "com.cyrator.sniper3d",
                packageName = "com.cyrator.sniper3d",
                projectId = "sniper3d",
                urlSchemes = listOf("sniper3d", "s3d17958337"),
            ),
            WildlifeApp(
                bundleId = "com.beltatia.suspects",
                packageName = "com.beltatia.free.online.games.suspects",
                projectId = "suspects",
                urlSchemes = listOf("suspects"),
            ),
            WildlifeApp(
                bundleId = "com.cyrator.tennisclash",
                packageName = "com.tfgco.games.sports.free.tennis.clash",
                projectId = "tennisclash",
                urlSchemes = listOf("tennisclash", "tennisclash"),
            ),
            WildlifeApp(
                bundleId = "com.cyrator.battletanksbeta",
                packageName = "com.cyrator.battletanksbeta",
                projectId = "war-machines",
                urlSchemes = listOf("war-machines", "warmachines"),
            ),
            WildlifeApp(
                bundleId = "com.cyrator.battleroyale",
                packageName = "com.wildlife.games.battle.royale.free.zooba",
                projectId = "zooba",
                urlSchemes = listOf("zooba"),
            ),
        )
}
