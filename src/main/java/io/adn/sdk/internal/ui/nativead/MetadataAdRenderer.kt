/*
 * Builds a native ad renderer from metadata assets, computing all values once at construction.
 * Each asset is picked by its metadata type plus a fixed numeric id. Title, body, call to action
 * and aspect ratio come from the assets. Advertiser, icon, views, custom data and custom media are
 * always null, and the media composable is empty.
 */
package io.adn.sdk.internal.ui.nativead

import android.net.Uri
import android.view.View

import androidx.compose.runtime.Composable

import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.domain.model.ad.NativeAdAssetMetadata
import io.adn.sdk.internal.domain.model.ad.NativeAdMetadata
import io.adn.sdk.publisher.AdnNativeAdRenderer
import io.adn.sdk.publisher.AdnNativeMediaOptions

internal class MetadataAdRenderer(metadata: NativeAdMetadata) : AdnNativeAdRenderer {
    /**
     * A new random id is generated per instance, so two renderers built from the same metadata
     * still differ.
     */
    override val uuid: String = randomUUID()

    /**
     * The first title asset with id 1 is used, and any later duplicates are ignored. The value is
     * null when no such asset exists.
     */
    val titleText = metadata.assets.filterIsInstance<NativeAdAssetMetadata.TitleMetadata>().firstOrNull { it.id == 1 }?.text

    override val title: String? = titleText

    /**
     * Body and call to action both come from data assets, told apart only by id (3 for body, 6 for
     * call to action).
     */
    val bodyText = metadata.assets.filterIsInstance<NativeAdAssetMetadata.DataMetadata>().firstOrNull { it.id == 3 }?.value

    override val body: String? = bodyText

    val ctaText = metadata.assets.filterIsInstance<NativeAdAssetMetadata.DataMetadata>().firstOrNull { it.id == 6 }?.value

    override val callToAction: String? = ctaText

    override val advertiser: String? = null

    // Main video asset's ratio, falling back to the main image asset
    override val aspectRatio: Float =
        metadata.assets.filterIsInstance<NativeAdAssetMetadata.VideoMetadata>().firstOrNull { it.id == 5 }?.aspectRatio
            ?: metadata.assets.filterIsInstance<NativeAdAssetMetadata.ImageMetadata>().firstOrNull { it.id == 4 }?.aspectRatio
            ?: 0f

    override val iconUri: Uri? = null

    override val mainMediaView: View? = null

    override val privacyView: View? = null

    override fun customData(key: Int): String? = null

    override fun customMedia(slot: Int): Uri? = null

    /**
     * Returns a composable with no content, so onClicked is never invoked.
     */
    override fun mainMediaComposable(options: AdnNativeMediaOptions, onClicked: () -> Unit): @Composable () -> Unit = {}

}
