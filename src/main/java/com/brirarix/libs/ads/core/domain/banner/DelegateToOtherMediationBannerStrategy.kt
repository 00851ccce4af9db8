/*
 * Runs a single banner display with no rotation of its own. It starts the display action from
 * InitialState and keeps no rotation state, so stopping does nothing here.
 */
package com.brirarix.libs.ads.core.domain.banner

import com.brirarix.libs.ads.core.actions.DisplayBannerAd
import com.brirarix.libs.ads.core.domain.BannerPreloadTransaction
import com.brirarix.libs.ads.core.domain.banner.repository.BannerDisposable
import com.brirarix.libs.ads.core.utils.RxUtils.runOnComputationReturnsOnComputation

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

internal class DelegateToOtherMediationBannerStrategy(
    private val displayBanner: DisplayBannerAd
) : BannerStrategy {
    override fun startBannerRotation(
        banner: Banner,
        bannerPreloadTransaction: BannerPreloadTransaction,
        bannerDisposables: CompositeDisposable
    ) {
        // The chain runs through the project's computation helper and subscribes without handlers.
        // Its disposable joins bannerDisposables, so disposing that composite cancels the display.
        displayBanner(InitialState, bannerPreloadTransaction, banner, INITIAL_ROTATION_COUNT)
            .runOnComputationReturnsOnComputation()
            .subscribe()
            .addTo(bannerDisposables)
    }

    override fun stopBannerRotation(bannerDisposable: BannerDisposable) { }

    companion object {
        private const val INITIAL_ROTATION_COUNT = 1
    }
}
