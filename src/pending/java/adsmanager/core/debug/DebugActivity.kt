package adsmanager.core.debug

import kotlinx.coroutines.launch

/** Debug activity for testing SDK functionality. */
public open class DebugActivity : android.app.Activity() {

  /**
   * Per-unit debug state; equality and hashing cover every property, including the mutable ones.
   */
  public class AdUnitState(
    public final val adUnitId: kotlin.String,
    public final val adType: adsmanager.core.api.AdType
  ) {
    public final var isLoaded: kotlin.Boolean = false

    public final var revenue: kotlin.Double? = null

    public final var networkName: kotlin.String? = null

    public final var placementId: kotlin.String = "test_placement"

    public override fun toString(): kotlin.String {
      return "AdUnitState(" +
          "adUnitId=${this.adUnitId}, " +
          "adType=${this.adType}, " +
          "isLoaded=${this.isLoaded}, " +
          "revenue=${this.revenue}, " +
          "networkName=${this.networkName}, " +
          "placementId=${this.placementId})"
    }

    /**
     * Combines the same six fields as equals, with a null contributing 0; changing a var after the
     * object is stored in a hash set or map changes its hash.
     */
    public override fun hashCode(): kotlin.Int {
      var result = this.adUnitId.hashCode()
      result = result * 31 + this.adType.hashCode()
      result = result * 31 + this.isLoaded.hashCode()
      result = result * 31 + (this.revenue?.hashCode() ?: 0)
      result = result * 31 + (this.networkName?.hashCode() ?: 0)
      return result * 31 + this.placementId.hashCode()
    }

    public override fun equals(other: kotlin.Any?): kotlin.Boolean {
      if (this === other) return true
      if (other !is adsmanager.core.debug.DebugActivity.AdUnitState) return false
      return this.adUnitId == other.adUnitId &&
          this.adType == other.adType &&
          this.isLoaded == other.isLoaded &&
          this.revenue == other.revenue &&
          this.networkName == other.networkName &&
          this.placementId == other.placementId
    }
  }

  private final var bannerState: AdLoadState = AdLoadState.NOT_LOADED

  private final var isPopulatingUI: kotlin.Boolean = false

  private final lateinit var wildlifeAds: adsmanager.core.WildlifeAdsManager

  /**
   * Refreshes the ad unit states after a short delay.
   */
  public open fun loadAdUnit() {
    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
      kotlinx.coroutines.delay(1000L)
      refreshAdUnitStates()
    }
  }

  /**
   * Marks the banner as ready after a short delay and updates the banner button.
   */
  public open fun loadBannerButtonTapped() {
    // Runs on the main dispatcher, so the toast, dialog and button update need no thread switch.
    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
      try {
        kotlinx.coroutines.delay(1000L)
        bannerState = AdLoadState.LOADED
        showToast(message = "Banner ready to show")
        log(message = "Banner ad ready")
      }catch (e: kotlin.Exception) {
        bannerState = AdLoadState.FAILED
        showErrorDialog(
          title = "Banner Load Error",
          message = "Failed to prepare banner ad: ${e.message ?: "Unknown error"}",
          emoji = "\uD83D\uDCF1"
        )
      }
      // Runs after either the success or the failure branch, reflecting the final bannerState.
      updateBannerButtonState()
    }
  }

  private fun loadCurrentConfiguration() {
    // Runs on the IO dispatcher, so every UI step is posted back through runOnUiThread.
    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
      try {
        log(message = "\uD83D\uDD04 Loading current SDK configuration...")
        isPopulatingUI = true
        // Falls back to a default configuration while the SDK manager is not set up yet
        val config: adsmanager.core.configuration.WildAdsConfig = if (this@DebugActivity::wildlifeAds.isInitialized) wildlifeAds.adsConfig!! else adsmanager.core.configuration.WildAdsConfig(true)
        currentConfig = config
        runOnUiThread(DebugActivityUiRunnable(this@DebugActivity, 3))
      }catch (e: Exception) {
        log(message = "\uD83D\uDCA5 Exception in loadCurrentConfiguration: ${e.message}")
        runOnUiThread(DebugActivityUiRunnable(this@DebugActivity, 5))
      }finally {
        // Posted after whichever of the success or failure runnables was queued.
        runOnUiThread(DebugActivityUiRunnable(this@DebugActivity, 4))
      }
    }
  }
}
