package io.adn.sdk.publisher

import android.net.Uri
import android.view.View
import androidx.compose.runtime.Composable

/** What a native ad gives the publisher to draw: its texts, icon, main media and privacy views. */
public interface AdnNativeAdRenderer {
    public val uuid: String
    public val title: String?
    public val body: String?
    public val callToAction: String?
    public val advertiser: String?
    public val aspectRatio: Float
    public val iconUri: Uri?
    public val mainMediaView: View?
    public val privacyView: View?

    public fun customData(key: Int): String?
    public fun customMedia(slot: Int): Uri?

    /** The main media as a composable for [options]; [onClicked] is told of a click on it. */
    public fun mainMediaComposable(options: AdnNativeMediaOptions, onClicked: () -> Unit): @Composable () -> Unit
}
