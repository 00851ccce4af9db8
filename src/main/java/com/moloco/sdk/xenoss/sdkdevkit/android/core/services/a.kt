/*
 * com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a, missing from the tree, written from its callers (the
 * video players' mute toggles): the on-screen controls of an ad's player as its user sees them.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

interface a {
    interface a {
        /** A button of the player's controls: its type, and where it stands on screen and how big it is. */
        data class c(val buttonType: c.a, val b: f, val c: g) {
            /** MUTE: the button that mutes the playing sound; UNMUTE: the one that brings it back. */
            enum class a { MUTE, UNMUTE }
        }

        /** A position on screen (dp). */
        data class f(val a: Float, val b: Float)

        /** A size on screen (dp). */
        data class g(val a: Float, val b: Float)
    }
}
