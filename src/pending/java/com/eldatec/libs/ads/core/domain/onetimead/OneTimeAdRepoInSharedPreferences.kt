/*
 * Persists the campaign name in SharedPreferences under one fixed key, and each read or write runs
 * on subscription.
 */
package com.eldatec.libs.ads.core.domain.onetimead

import android.content.SharedPreferences
import io.reactivex.Completable
import io.reactivex.Single

class OneTimeAdRepoInSharedPreferences(
    private val sharedPreferences: SharedPreferences
) : OneTimeAdRepo {

    override fun store(oneTimeAdCampaign: String): Completable {
        return Completable.fromAction {
            // apply() returns before the disk write finishes, so completion does not mean the
            // value is on disk.
            sharedPreferences.edit().putString(oneTimeAdCampaignKey(), oneTimeAdCampaign).apply()
        }
    }

    override fun get(): Single<String> {
        return Single.fromCallable {
            // A missing key yields an empty string, so this never emits null.
            sharedPreferences.getString(oneTimeAdCampaignKey(), "") ?: ""
        }
    }

    private fun oneTimeAdCampaignKey() = "oneTimeAdCampaign"
}
