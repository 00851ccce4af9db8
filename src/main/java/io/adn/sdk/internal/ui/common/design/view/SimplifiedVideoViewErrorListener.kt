/*
 * Reports every MediaPlayer error as handled, so the completion listener is not called for errors.
 */
package io.adn.sdk.internal.ui.common.design.view

import android.media.MediaPlayer

@Suppress("EmptyMethod")
internal class SimplifiedVideoViewErrorListener : MediaPlayer.OnErrorListener {

    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        return true
    }

}
