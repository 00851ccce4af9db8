package com.beltatia.platform.services.deviceinfo

import com.beltatia.platform.api.deviceinfo.WildlifeApp

/** Built-in catalog of the studio's apps. */
object WildlifeAppsCatalog {

    /**
     * One entry per app. gameId and appId can differ (see the colorfy and zooba entries), so use
     * the field the lookup actually matches on. Every sdkKey also appears in its own aliases.
     * Spellings that differ only in case, like "blockcraft" and "BlockCraft", are listed as
     * separate aliases.
     */
    val apps: List<WildlifeApp> =
        listOf(
            WildlifeApp(
                gameId = "com.beltatia.merge.animal.sanctuary",
                appId = "com.beltatia.merge.animal.sanctuary",
                sdkKey = "flamingo",
                aliases = listOf("flamingo"),
            ),
            WildlifeApp(
                gameId = "com.cyrator.blockcraft",
                appId = "com.cyrator.blockcraft",
                sdkKey = "blockcraft",
                aliases = listOf("blockcraft", "BlockCraft"),
            ),
            WildlifeApp(
                gameId = "com.cyrator.colorbynumber",
                appId = "com.tfgco.apps.coloring.free.color.by.number",
                sdkKey = "colorbynumber",
                aliases = listOf(
                    "colorbynumber",
                    "colorbynumberfungamesforfree",
                    "colorbynumber",
                ),
            ),
            WildlifeApp(
                gameId = "com.cyrator.colorfy",
                appId = "com.fungamesforfree.colorfy",
                sdkKey = "colorfy",
                aliases = listOf("colorfy", "colorfy", "colorfyfungamesforfree"),
            ),
            WildlifeApp(
                gameId = "com.cyrator.flightpilot",
                appId = "com.cyrator.flightpilot",
                sdkKey = "flight-pilot",
                aliases = listOf("flight-pilot"),
            ),
            WildlifeApp(
                gameId = "com.beltatia.merge.slot.gilded.gardens",
                appId = "com.beltatia.merge.slot.gilded.gardens",
                sdkKey = "gilded-gardens",
                aliases = listOf("gilded-gardens"),
            ),
            WildlifeApp(
                gameId = "com.cyrator.colorfybynumber",
                appId = "com.tfgco.games.coloring.free.paint.by.number",
                sdkKey = "paintbynumber",
                aliases = listOf(
                    "paintbynumber",
                    "paintbynumberfungamesforfree",
                    "paintbynumber",
                ),
            ),
            WildlifeApp(
                gameId = "com.beltatia.skywarriors",
                appId = "com.beltatia.jet.airplane.games.sky.warriors",
                sdkKey = "sky-warriors",
                aliases = listOf("sky-warriors", "skywarriors"),
            ),
            WildlifeApp(
                gameId = "com.cyrator.sniper3d",
                appId = "com.cyrator.sniper3d",
                sdkKey = "sniper3d",
                aliases = listOf("sniper3d", "s3d17958337"),
            ),
            WildlifeApp(
                gameId = "com.beltatia.suspects",
                appId = "com.beltatia.free.online.games.suspects",
                sdkKey = "suspects",
                aliases = listOf("suspects"),
            ),
            WildlifeApp(
                gameId = "com.cyrator.tennisclash",
                appId = "com.tfgco.games.sports.free.tennis.clash",
                sdkKey = "tennisclash",
                aliases = listOf("tennisclash", "tennisclash"),
            ),
            WildlifeApp(
                gameId = "com.cyrator.battletanksbeta",
                appId = "com.cyrator.battletanksbeta",
                sdkKey = "war-machines",
                aliases = listOf("war-machines", "warmachines"),
            ),
            WildlifeApp(
                gameId = "com.cyrator.battleroyale",
                appId = "com.wildlife.games.battle.royale.free.zooba",
                sdkKey = "zooba",
                aliases = listOf("zooba"),
            ),
        )
}
