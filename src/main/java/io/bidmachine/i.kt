/*
 * Own code of the ad SDK (io.adn) that its shrinker merged into the class io.bidmachine.i: the SDK's use case
 * module, which builds the use cases on the repositories of the repository module. Only the members its
 * callers use.
 */
package io.bidmachine

import com.google.android.gms.internal.ads.zzdtk

internal class i(private val repositoryModule: zzdtk) {
    /** A new privacy sync on the shared privacy repository. */
    fun syncPrivacyInfoUseCase(): SyncPrivacyInfoUseCase = SyncPrivacyInfoUseCase(repositoryModule.privacyRepository)
}
