/*
 * Runs an in-app debug console for the ads SDK: five tabbed sections, ad unit cards with per-unit
 * buttons, and console actions for refreshing or re-initializing the SDK and toggling overlays.
 * onCreate takes the SDK manager from DebugConsoleLauncher, builds the extra buttons, wires the
 * listeners and starts a background read of the configuration into currentConfig. The read hands
 * its results back to the main thread through DebugActivityUiStep. Each section is redrawn from
 * the manager's live state whenever its tab is shown. adUnitStates keeps the ad units seen so far,
 * and adUnitCards maps each one to its card's text view. showCurrentTab, setupListeners and
 * addConsoleActions check that wildlifeAds was set; without it the console shows only a
 * not-started message.
 */
package adsmanager.core.debug

import adsmanager.core.analytics.DebugAnalyticsEventStore
import adsmanager.core.api.AdType
import adsmanager.core.debug.autowatch.AutoClose
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Tag for every message log() writes to logcat.
 */
private const val TAG = "DebugActivity"

/** Debug activity for testing SDK functionality. */
public open class DebugActivity : android.app.Activity(), DebugConsoleScreen {

  /**
   * Console-side record of one ad unit; equals and hashCode cover all six fields, including the
   * mutable ones, so a state's hash changes when isLoaded, revenue, networkName or placementId
   * change.
   */
  public class AdUnitState(
    public final val adUnitId: kotlin.String,
    public final val adType: adsmanager.core.api.AdType
  ) {
    public final var isLoaded: kotlin.Boolean = false

    public final var revenue: kotlin.Double? = null

    public final var networkName: kotlin.String? = null

    /**
     * Placement passed to the show calls in onShowAdUnitClick; every new state starts with this
     * value.
     */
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
     * Folds the same fields equals compares with the usual multiply-by-31 step, counting a null
     * revenue or networkName as 0, so equal states give equal hashes.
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

  /**
   * Starts NOT_LOADED; loadBannerButtonTapped moves it to LOADED or FAILED, and
   * updateBannerButtonState reads it.
   */
  internal final var bannerState: AdLoadState = AdLoadState.NOT_LOADED

  /**
   * Set to true when the background configuration read begins.
   */
  internal final var isPopulatingUI: kotlin.Boolean = false

  /**
   * Set in onCreate only when DebugConsoleLauncher holds a manager; reading it before that throws,
   * hence the isInitialized checks.
   */
  internal final lateinit var wildlifeAds: adsmanager.core.WildlifeAdsManager

  /**
   * Refreshes the ad unit states after a short delay.
   */
  public open fun loadAdUnit() {
    // Each call starts a fresh coroutine on the main dispatcher and hands this activity to
    // loadManualAdUnit.
    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
      loadManualAdUnit(this@DebugActivity)
    }
  }

  /**
   * Marks the banner as ready after a short delay and updates the banner button.
   */
  public open fun loadBannerButtonTapped() {
    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
      try {
        // The one-second wait is the whole banner load; no SDK call is made for the banner here.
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
      // Runs after either branch, so the buttons reflect LOADED or FAILED.
      updateBannerButtonState()
    }
  }

  private fun loadCurrentConfiguration() {
    // Runs on the IO dispatcher; view work is posted back with runOnUiThread, since Android views
    // may only be changed on the main thread.
    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
      try {
        log(message = "\uD83D\uDD04 Loading current SDK configuration...")
        isPopulatingUI = true
        // Falls back to a default configuration while the SDK manager is not set up yet
        val config: adsmanager.core.configuration.WildAdsConfig = if (this@DebugActivity::wildlifeAds.isInitialized) wildlifeAds.adsConfig!! else adsmanager.core.configuration.WildAdsConfig(true)
        currentConfig = config
        runOnUiThread(DebugActivityUiStep(this@DebugActivity, 3))
      }catch (e: Exception) {
        log(message = "\uD83D\uDCA5 Exception in loadCurrentConfiguration: ${e.message}")
        runOnUiThread(DebugActivityUiStep(this@DebugActivity, 5))
      }finally {
        // Step 4 is posted in every case, after step 3 or step 5, because finally runs whether the
        // read succeeded or threw.
        runOnUiThread(DebugActivityUiStep(this@DebugActivity, 4))
      }
    }
  }

  /** The sections, each a tab and its content: App info, Ad units, Memory, Placement states, Analytics. */
  private val sections = listOf(
    R.id.tab_app_info to R.id.app_info_content,
    R.id.tab_ad_units to R.id.ad_units_content,
    R.id.tab_memory to R.id.memory_content,
    R.id.tab_placement_states to R.id.placement_states_content,
    R.id.tab_analytics to R.id.analytics_content,
  )

  /**
   * Index into sections: 0 app info, 1 ad units, 2 memory, 3 placement states, 4 analytics;
   * showCurrentTab treats any value above 3 as analytics.
   */
  internal var currentVisibleTab: Int = 0

  /**
   * Set in onCreate from the manager and again by the background read; while null, placement lines
   * show "No configuration" and text fields show "no config" or "-".
   */
  internal var currentConfig: adsmanager.core.configuration.WildAdsConfig? = null

  /** The ad units the console shows, by ad unit id, each with its card's text. */
  internal val adUnitStates: LinkedHashMap<String, AdUnitState> = LinkedHashMap()

  /**
   * Card views by ad unit id, rebuilt by updateUI, so updateAdUnitCard can change one card's text
   * without redrawing the list.
   */
  private val adUnitCards = HashMap<String, TextView>()

  /**
   * Set by loadAdUnits once every load request was issued without throwing.
   */
  internal var configurationLoaded: Boolean = false

  internal var hasConfigurationChanges: Boolean = false

  internal lateinit var applyChangesButton: Button

  internal lateinit var infoStatus: TextView

  /**
   * Main-dispatcher scope for console button work; the configuration refresh overrides it with IO.
   */
  private val consoleScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main)

  internal lateinit var memoryDebugStatus: TextView

  /**
   * Reads through wildlifeAds on every access, so it throws when the manager was never set.
   */
  internal val memoryMonitor: adsmanager.core.internal.IMemoryMonitor
    get() = wildlifeAds.memoryMonitor

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_debug)
    memoryDebugStatus = findViewById(R.id.memory_debug_status)
    applyChangesButton = findViewById(R.id.apply_changes_button)
    findViewById<android.widget.Spinner>(R.id.manual_ad_type_spinner).adapter =
      android.widget.ArrayAdapter(this, android.R.layout.simple_spinner_item, listOf(AdType.INTERSTITIAL, AdType.REWARDED))
    // Must come before addConsoleActions and setupListeners, because both return early when
    // wildlifeAds is unset.
    DebugConsoleLauncher.adsManager?.let { wildlifeAds = it }
    addConsoleActions()
    setupListeners()
    // Shows whatever configuration the manager already holds until loadCurrentConfiguration
    // replaces it.
    currentConfig = if (this::wildlifeAds.isInitialized) wildlifeAds.adsConfig else null
    // Tab 0 is drawn before the background read finishes, so app info first shows the
    // configuration known at this point.
    showTab(0)
    loadCurrentConfiguration()
  }

  /** Shows the section of [index] and fills it from the SDK's current state. */
  internal fun showTab(index: Int) {
    currentVisibleTab = index
    // Only the content at the chosen index stays visible; for example, showTab(3) shows
    // placement_states_content and hides the other four.
    sections.forEachIndexed { i, (_, content) ->
      findViewById<View>(content).visibility = if (i == index) View.VISIBLE else View.GONE
    }
    showCurrentTab()
    // Entering the memory tab starts a loop that refreshes every two seconds until
    // currentVisibleTab leaves 2 or the activity is destroyed.
    if (index == 2 && this::wildlifeAds.isInitialized) {
      kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch { autoMemoryStatusUpdates() }
    }
  }

  internal fun showCurrentTab() {
    // Without a manager, every tab only fills the app info section with the not-started line.
    if (!this::wildlifeAds.isInitialized) {
      rows(R.id.app_info_content, listOf("The ads SDK was not started"))
      return
    }
    when (currentVisibleTab) {
      // The config age is in milliseconds and uses integer division, so 65400 shows as "65s ago";
      // a null age shows "-", and "(degraded)" is appended when the snapshot says so.
      0 -> rows(R.id.app_info_content, listOf(
        "Mediation: ${currentConfig?.mediation ?: "no config"}",
        "Showing a full-screen ad: ${wildlifeAds.isShowingFullScreenAd()}",
        "Log level: ${currentConfig?.logLevel ?: "-"}",
        "Offline bypass: ${wildlifeAds.getOfflineBypassStatus().isBypassing}",
      ) + wildlifeAds.debugSnapshot().let { state ->
        listOf(
          "Config source: ${state.configSource}${if (state.degraded) " (degraded)" else ""}, fetched ${state.configAgeMs?.let { "${it / 1000}s ago" } ?: "-"}",
          "Player: ${state.playerId}",
          "User consent: ${state.userConsent}",
        )
      })
      1 -> {
        // Merges newly listed ad unit ids into adUnitStates first, then hands on to
        // refreshAdUnitStatesWork.
        refreshAdUnitStates()
        refreshAdUnitStatesWork(this)
      }
      2 -> refreshMemoryDebugStatus()
      // One line per placement in the current configuration.
      3 -> rows(R.id.placement_states_content, placementLines())
      else -> showAnalyticsEvents()
    }
  }

  /** Shows the configuration the console holds in its sections. */
  internal fun populateConfigurationUI() {
    populateAllFields()
    // setOnClickListener replaces any earlier listener, so wiring again leaves one listener per
    // view.
    setupListeners()
  }

  internal fun populateAllFields() {
    // infoStatus is created in addConsoleActions, so this relies on onCreate having run that
    // first.
    infoStatus.text = if (this::wildlifeAds.isInitialized) "Ready - ${currentConfig?.mediation ?: "no config"}" else "The ads SDK was not started"
    showCurrentTab()
  }

  /** The console's tabs and buttons: configuration refresh, SDK re-initialization, ad units loaded by hand, overlays. */
  internal fun setupListeners() {
    // Tab buttons are wired even without a manager, so sections can still be switched.
    sections.forEachIndexed { index, (tab, _) -> findViewById<Button>(tab).setOnClickListener { showTab(index) } }
    if (!this::wildlifeAds.isInitialized) return
    findViewById<View>(R.id.button_reinitialize_sdk).setOnClickListener {
      // Without a configuration, the button does nothing.
      val config = currentConfig ?: return@setOnClickListener
      consoleScope.launch { performSdkReinitialization(this@DebugActivity, config) }
    }
    findViewById<View>(R.id.refresh_ad_units_button).setOnClickListener { showTab(1) }
    findViewById<View>(R.id.manual_load_ad_unit_button).setOnClickListener {
      val adUnitId = findViewById<android.widget.EditText>(R.id.manual_ad_unit_id_input).text.toString().trim()
      // The cast holds because onCreate fills this spinner with AdType values only.
      val adType = findViewById<android.widget.Spinner>(R.id.manual_ad_type_spinner).selectedItem as AdType
      // An id made only of spaces trims to empty and is rejected with a toast.
      if (adUnitId.isEmpty()) {
        showToast("Enter an ad unit id")
        return@setOnClickListener
      }
      try {
        wildlifeAds.debugLoadAdUnit(adUnitId, adType)
        log("Loading $adType ad unit $adUnitId")
        loadAdUnit()
      } catch (e: Exception) {
        // A load call that throws leaves adUnitStates untouched and shows the message in a dialog.
        showErrorDialog("Load Failed", "Failed to load $adUnitId: ${e.message}", "\u274C")
      }
    }
  }

  /** The status line, the configuration refresh, the auto-close engine and the overlay switches, beside the re-initialize button. */
  private fun addConsoleActions() {
    // Relies on the layout: the re-initialize button's parent and grandparent must both be
    // LinearLayouts, or these casts throw ClassCastException.
    val actions = findViewById<View>(R.id.button_reinitialize_sdk).parent as LinearLayout
    val bar = actions.parent as LinearLayout
    // Created before the early return, so infoStatus exists even without a manager;
    // populateAllFields reads it unconditionally.
    infoStatus = row("")
    bar.addView(infoStatus, 0)
    if (!this::wildlifeAds.isInitialized) return
    // Index 0 puts the refresh button before the row's existing buttons.
    actions.addView(consoleButton("Refresh config") {
      consoleScope.launch(kotlinx.coroutines.Dispatchers.IO) { performConfigurationRefresh(this@DebugActivity) }
    }, 0)
    bar.addView(consoleButton("Auto-close") {
      // Enables the engine when AutoClose is not running and disables it when it is.
      AutoClose.setEnabled(wildlifeAds, this@DebugActivity, !AutoClose.isRunning)
    })
    // The overlay toggles sit in their own horizontal row appended to the bar.
    bar.addView(LinearLayout(this).apply {
      addView(consoleButton("Overlay") { DebugFloatingOverlay.toggle(wildlifeAds) })
      addView(consoleButton("Event log") { DebugEventLogOverlay.toggle(wildlifeAds, DebugPreferences.eventLogFilter(this@DebugActivity)) })
      addView(consoleButton("Ad quality") { DebugAdQualityTagOverlay.toggle(wildlifeAds) })
    })
  }

  private fun consoleButton(label: String, onClick: () -> Unit): Button = Button(this).apply {
    text = label
    isAllCaps = false
    setOnClickListener { onClick() }
  }

  internal fun showRefreshSuccessDialog() {
    AlertDialog.Builder(this)
      .setTitle("\u2705 Configuration refreshed")
      .setMessage("Mediation: ${currentConfig?.mediation ?: "no config"}\nLog level: ${currentConfig?.logLevel ?: "-"}")
      .setPositiveButton("OK", DebugDialogButtonListener())
      .show()
  }

  /** Loads every ad unit the mediation holds again, then refreshes their cards. */
  internal fun loadAdUnits() {
    (wildlifeAds.getInterstitialAdUnitIds().map { it to AdType.INTERSTITIAL } + wildlifeAds.getRewardedAdUnitIds().map { it to AdType.REWARDED })
      .forEach { (id, type) -> wildlifeAds.debugLoadAdUnit(id, type) }
    // If any load request throws, the loop stops early and this stays unchanged.
    configurationLoaded = true
    loadAdUnit()
  }

  internal fun refreshState() {
    showCurrentTab()
    // Redraws the visible tab, then runs UI step 11 directly on this thread rather than posting
    // it.
    DebugActivityUiStep(this, 11).run()
  }

  private fun placementLines(): List<String> {
    // With two interstitial placements and one rewarded placement, this gives three lines,
    // interstitials first.
    val config = currentConfig ?: return listOf("No configuration")
    val interstitials = config.interstitialPlacementConfigs.keys.map { it to AdType.INTERSTITIAL }
    val rewarded = config.rewardedPlacementConfigs.keys.map { it to AdType.REWARDED }
    return (interstitials + rewarded).map { (placement, type) ->
      "$placement ($type): ${wildlifeAds.getRemainingViews(placement, type)} of ${wildlifeAds.getMaxViews(placement, type)} left today"
    }
  }

  /** The ad units the mediation holds and whether each is loaded. */
  internal fun refreshAdUnitStates() {
    // Size before merging, compared afterwards to decide whether the cards must be rebuilt.
    val known = adUnitStates.size
    // getOrPut keeps existing states, so their loaded data survives a refresh and only unseen ids
    // get a fresh state; an id in both lists keeps the interstitial type.
    wildlifeAds.getInterstitialAdUnitIds().forEach { id -> adUnitStates.getOrPut(id) { AdUnitState(id, AdType.INTERSTITIAL) } }
    wildlifeAds.getRewardedAdUnitIds().forEach { id -> adUnitStates.getOrPut(id) { AdUnitState(id, AdType.REWARDED) } }
    // With 3 states known and 1 new id, the size becomes 4 and the cards are rebuilt; with no new
    // ids the cards stay and only step 12 runs.
    if (adUnitStates.size != known) updateUI()
    DebugActivityUiStep(this, 12).run()
  }

  /** One card an ad unit: its state, and buttons to load, show, remove it or see its details. */
  internal fun updateUI() {
    // Cleared first so removed ad units leave no stale views for updateAdUnitCard.
    adUnitCards.clear()
    listOf(R.id.interstitial_ad_units_container to AdType.INTERSTITIAL, R.id.rewarded_ad_units_container to AdType.REWARDED).forEach { (containerId, type) ->
      val container = findViewById<LinearLayout>(containerId)
      container.removeAllViews()
      // Follows adUnitStates' insertion order, which LinkedHashMap keeps.
      adUnitStates.values.filter { it.adType == type }.forEach { state ->
        val card = row(cardText(state))
        adUnitCards[state.adUnitId] = card
        container.addView(card)
        container.addView(LinearLayout(this).apply {
          // Each button passes its index to AdUnitStateClickListener: 0 Load, 1 Show, 2 Remove, 3
          // Details.
          listOf("Load", "Show", "Remove", "Details").forEachIndexed { variant, label ->
            addView(Button(this@DebugActivity).apply {
              text = label
              setOnClickListener(AdUnitStateClickListener(this@DebugActivity, state, variant))
            })
          }
        })
      }
      // True only when no state of this type exists, since each state adds two views.
      if (container.childCount == 0) container.addView(row("No $type ad units"))
    }
  }

  internal fun updateAdUnitCard(state: AdUnitState) {
    // The safe call skips ids that have no card, such as states added since the last updateUI.
    adUnitCards[state.adUnitId]?.text = cardText(state)
  }

  /**
   * The network name and revenue print as null when they are unset while isLoaded is true.
   */
  private fun cardText(state: AdUnitState): String =
    "${state.adType} ${state.adUnitId}: " +
      if (state.isLoaded) "loaded (${state.networkName}, revenue ${state.revenue})" else "not loaded"

  /**
   * Calls the one-argument refreshMemoryDebugStatus with this activity; the argument selects that
   * function rather than this member.
   */
  internal fun refreshMemoryDebugStatus() = refreshMemoryDebugStatus(this)

  /** The logged analytics events, newest first; tapping one opens its details. */
  private fun showAnalyticsEvents() {
    val content = findViewById<LinearLayout>(R.id.analytics_content)
    // Cleared before the empty check; rows clears again and leaves a single placeholder line.
    content.removeAllViews()
    val events = DebugAnalyticsEventStore.shared.getEvents()
    if (events.isEmpty()) {
      rows(R.id.analytics_content, listOf("No events logged"))
      return
    }
    events.forEach { event ->
      content.addView(row(event.eventName).apply {
        setOnClickListener {
          // Each parameter value is stored through toString, so numbers and booleans reach the
          // details screen as text.
          val parameters = Bundle().apply { event.parameters.forEach { (key, value) -> putString(key, value.toString()) } }
          // The extras carry the event name, its timestamp's time value, the parameter count, the
          // cache attempt id and the parameter bundle.
          startActivity(
            Intent(this@DebugActivity, AnalyticsEventDetailsActivity::class.java)
              .putExtra("event_name", event.eventName)
              .putExtra("event_timestamp", event.timestamp.time)
              .putExtra("parameter_count", event.parameters.size)
              .putExtra("cache_attempt_id", event.cacheAttemptId)
              .putExtra("parameters", parameters),
          )
        }
      })
    }
  }

  private fun rows(contentId: Int, lines: List<String>) {
    val content = findViewById<LinearLayout>(contentId)
    content.removeAllViews()
    lines.forEach { content.addView(row(it)) }
  }

  /**
   * Padding is in pixels: 8 above and below, none at the sides.
   */
  private fun row(text: String): TextView = TextView(this).apply {
    this.text = text
    setTextColor(Color.BLACK)
    setPadding(0, 8, 0, 8)
  }

  internal fun showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
  }

  internal fun log(message: String) {
    android.util.Log.d(TAG, message)
  }

  internal fun showErrorDialog(title: String, message: String, emoji: String) {
    // A null button listener still dismisses the dialog when OK is tapped, since AlertDialog does
    // that by default.
    AlertDialog.Builder(this).setTitle("$emoji $title").setMessage(message).setPositiveButton("OK", null).show()
  }

  public companion object {
    /** The UI steps [DebugActivityUiStep] posts first: the ad unit cards, the memory line, the current section. */
    @JvmStatic
    public fun r8lambdaXRjc9A6bDSWPHkB_ruUmrY6rxnM(activity: DebugActivity) = activity.updateUI()

    @JvmStatic
    public fun r8lambdavm2bttBKplj1o8tKx9t5pXA0E9o(activity: DebugActivity) = activity.refreshMemoryDebugStatus()

    @JvmStatic
    public fun r8lambdaW4Up_zcy5jICaB64YS_0xGvJ5GA(activity: DebugActivity) = activity.showCurrentTab()

    @JvmStatic
    public fun onDialogButtonClick(dialogInterface: android.content.DialogInterface, i: Int) {
      // Closes the dialog that the tapped button belongs to.
      dialogInterface.dismiss()
    }

    @JvmStatic
    public fun onLoadAdUnitClick(activity: DebugActivity, state: AdUnitState, view: View) {
      // Asks the manager to load this unit, then starts loadAdUnit.
      activity.wildlifeAds.debugLoadAdUnit(state.adUnitId, state.adType)
      activity.log("Loading ${state.adType} ad unit ${state.adUnitId}")
      activity.loadAdUnit()
    }

    /** Shows a full-screen ad for the card's placement; the manager picks the best loaded ad. */
    @JvmStatic
    public fun onShowAdUnitClick(activity: DebugActivity, state: AdUnitState, view: View) {
      // A unit not marked loaded only gets a toast, and no ad is shown.
      if (!state.isLoaded) {
        activity.showToast("${state.adUnitId} is not loaded")
        return
      }
      when (state.adType) {
        AdType.INTERSTITIAL -> activity.wildlifeAds.showInterstitialAd(state.placementId, null, null, null, emptyMap(), 0L, null)
        AdType.REWARDED -> activity.wildlifeAds.showRewardedAd(state.placementId, null, null, null, null, emptyMap(), 0L, null)
        // Banner states take no action here, yet loadAdUnit still runs below.
        AdType.BANNER -> Unit
      }
      activity.loadAdUnit()
    }

    @JvmStatic
    public fun onRemoveAdUnitClick(activity: DebugActivity, state: AdUnitState, view: View) {
      // The unit comes back on the next ad units refresh if the manager still lists its id,
      // because refreshAdUnitStates adds unknown ids again.
      activity.adUnitStates.remove(state.adUnitId)
      activity.updateUI()
    }

    @JvmStatic
    public fun onAdUnitDetailsClick(activity: DebugActivity, state: AdUnitState, view: View) {
      // A null info shows "Not loaded" in the dialog.
      val info = activity.wildlifeAds.getWildAdInfoForAd(state.adUnitId, state.adType)
      AlertDialog.Builder(activity)
        .setTitle(state.adUnitId)
        .setMessage(info?.let { "Network: ${it.adNetworkName}\nRevenue: ${it.revenue}\nCreative: ${it.creativeId}" } ?: "Not loaded")
        .setPositiveButton("OK", DebugDialogButtonListener())
        .show()
    }
  }

  /** The banner buttons follow the banner's load state. */
  internal fun updateBannerButtonState() {
    // Safe calls skip buttons absent from the layout; show is enabled only when LOADED, and load
    // in every other state, including FAILED.
    findViewById<View>(R.id.banner_show_button)?.isEnabled = bannerState == AdLoadState.LOADED
    findViewById<View>(R.id.banner_load_button)?.isEnabled = bannerState != AdLoadState.LOADED
  }
}

/**
 * Auto-update memory status every 2 seconds while the memory tab is visible
 */
suspend fun DebugActivity.autoMemoryStatusUpdates() {
    // The tab is rechecked only after each wait, so stopping can lag a tab change or the console's
    // close by up to five seconds.
    while (currentVisibleTab == 2 && !isDestroyed) {
        // A refresh that throws skips the two-second wait and takes the five-second one instead.
        try {
            refreshMemoryDebugStatus()
            delay(2000) // Update every 2 seconds
        } catch (e: Exception) {
            log("Error in auto memory status updates: ${e.message}")
            delay(5000) // Longer delay on error
        }
    }

    log("Auto memory status updates stopped (left Memory tab)")
}
