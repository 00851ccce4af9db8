package adsmanager.core.mediation

/**
 * Runs one of the controller's lazy initializers, chosen by [id], and returns its value.
 */
class MediationControllerLambda(private val controller: MediationController, private val id: Int) : Function0<Any?> {
    /**
     * Any id other than 0 to 4 falls through to createDtSaleProvider, so a new initializer needs
     * its own branch.
     */
    override fun invoke(): Any? =
        when (id) {
            0 -> controller.createImpressionLimiter()
            1 -> controller.createFullScreenAdCacheManager()
            2 -> controller.createGoogleMobileAdsProvider()
            3 -> controller.createInneractiveProvider()
            4 -> controller.createMeliozyProvider()
            else -> controller.createDtSaleProvider()
        }
}
