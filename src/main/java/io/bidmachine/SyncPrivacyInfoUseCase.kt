/*
 * Own code of the ad SDK (io.adn) that its shrinker placed under the name io.bidmachine.SyncPrivacyInfoUseCase:
 * reads the privacy state anew (consent strings, the publisher's TCF mode) into the cached privacy info that
 * the bid token and the ad request read.
 */
package io.bidmachine

import io.adn.sdk.internal.data.repository.PrivacyRepositoryImpl

internal class SyncPrivacyInfoUseCase(internal val privacyRepository: PrivacyRepositoryImpl) {
    operator fun invoke() {
        privacyRepository.privacyDataSource.cached = privacyRepository.fetchPrivacyInfo()
    }
}
