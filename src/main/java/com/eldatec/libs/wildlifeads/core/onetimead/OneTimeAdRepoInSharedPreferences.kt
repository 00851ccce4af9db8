/*
 * Keeps the campaign string in SharedPreferences under one fixed key; both operations run only
 * when subscribed, and a missing or null value reads back as an empty string.
 */
package com.eldatec.libs.wildlifeads.core.onetimead

import android.content.SharedPreferences
import io.reactivex.Completable
import io.reactivex.Single

private const val oneTimeAdCampaignKey = "oneTimeAdCampaign"

class OneTimeAdRepoInSharedPreferences(private val sharedPreferences: SharedPreferences) : OneTimeAdRepo {

    override fun store(oneTimeAdCampaign: String): Completable =
        Completable.fromAction {
            sharedPreferences
                .edit()
                .putString(oneTimeAdCampaignKey, oneTimeAdCampaign)
                .apply()
        }

    override fun get(): Single<String> =
        Single.fromCallable {
            sharedPreferences.getString(oneTimeAdCampaignKey, "")
                ?: ""
        }
}
