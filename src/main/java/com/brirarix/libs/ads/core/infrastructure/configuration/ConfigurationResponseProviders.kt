/*
 * Models the providers section of a configuration response: an id, a provider test-mode value kept
 * as a string, one optional settings object per ad network, and a status string with a list of
 * reasons. Gson fills each property from the JSON key named in its SerializedName annotation.
 * Every property is nullable, so a network missing from the JSON simply stays null.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.google.gson.annotations.SerializedName

/**
 * Only the network properties have null defaults. Kotlin code that builds this class directly must
 * still pass id, providerTestMode, status and reasons, but it can leave out any network. Because
 * those four required values are nullable types, passing null for them is allowed.
 */
data class ConfigurationResponseProviders(
        @SerializedName("id")
        val id: String?,
        @SerializedName("provider_test_mode")
        val providerTestMode: String?,
        @SerializedName("adcolony")
        val adcolony: Adcolony? = null,
        @SerializedName("amazon")
        val amazon: Amazon? = null,
        @SerializedName("applovin")
        val applovin: Applovin? = null,
        @SerializedName("applovin_mediation")
        val applovinMediation: ApplovinMediation? = null,
        @SerializedName("chartboost")
        val chartboost: Chartboost? = null,
        @SerializedName("hyprmx")
        val hyprmx: HyprMX? = null,
        @SerializedName("inmobi")
        val inmobi: Inmobi? = null,
        @SerializedName("ironsource")
        val ironsource: Ironsource? = null,
        @SerializedName("maio")
        val maio: Maio? = null,
        @SerializedName("mintegral")
        val mintegral: Mintegral? = null,
        @SerializedName("mopub")
        val mopub: Mopub? = null,
        @SerializedName("mopub_mediation")
        val mopubMediation: MopubMediation? = null,
        @SerializedName("ogury")
        val ogury: Ogury? = null,
        @SerializedName("smaato")
        val smaato: Smaato? = null,
        @SerializedName("tapjoy")
        val tapjoy: Tapjoy? = null,
        @SerializedName("tiktok")
        val tiktok: Tiktok? = null,
        @SerializedName("unityads")
        val unityads: UnityAds? = null,
        @SerializedName("vungle")
        val vungle: Vungle? = null,
        @SerializedName("fyber")
        val fyber: Fyber? = null,
        @SerializedName("adspot")
        val adspot: AdSpot? = null,
        @SerializedName("status")
        val status: String?,
        @SerializedName("reasons")
        val reasons: List<String>?
)
