/*
 * Keeps the current PrivacyInfo in memory, starting from a default PrivacyInfo().
 */
package io.adn.sdk.internal.data.api.local

import io.adn.sdk.internal.domain.model.privacy.PrivacyInfo

internal class PrivacyDataSource(
    internal val sharedPreferences: SharedPreferencesDataSource
) {

    var cached: PrivacyInfo = PrivacyInfo()

}
