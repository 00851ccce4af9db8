/*
 * Shows a dashboard screen with four tabbed sections, each a RecyclerView fed by its own
 * DashboardSectionAdapter. onCreate reads the mediation id from the launching intent, passes it to
 * the view model, asks it to refresh, then attaches adapters and tab click handlers. Between
 * onStart and onStop a coroutine collects one view-model flow per tab and pushes each emitted list
 * into that tab's adapter. A tab click stores the choice and updateTabs recomputes which section,
 * separators, disclaimer and highlight are shown.
 */
package com.mibefen.sdk.configuration.dashboard.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mibefen.sdk.R
import com.mibefen.sdk.engine.AdSdk
import core.engine.adapter.DashboardSectionAdapter
import core.engine.adapter.DashboardTab
import p.haeg.adnetworks.DashboardViewModel
import p.haeg.adapter.ScopeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DashboardActivity : Activity() {
    private val viewModel by lazy {
        DashboardViewModel()
    }
    private var job: Job? = null
    /**
     * Built on first access so the view lookups run after setContentView in onCreate; the map is
     * then cached, so touching it earlier would keep whatever those lookups returned.
     */
    private val sections by lazy {
        mapOf(
            DashboardTab.GENERAL_INFO to SectionRecyclerAndAdapter(
                rv = findViewById(R.id.rv_general_info_section),
                adapter = DashboardSectionAdapter()
            ),
            DashboardTab.MEDIATIONS to SectionRecyclerAndAdapter(
                rv = findViewById(R.id.rv_mediations_section),
                adapter = DashboardSectionAdapter()
            ),
            DashboardTab.AD_NETWORKS to SectionRecyclerAndAdapter(
                rv = findViewById(R.id.rv_ad_networks_section),
                adapter = DashboardSectionAdapter()
            ),
            DashboardTab.FEATURES to SectionRecyclerAndAdapter(
                rv = findViewById(R.id.rv_features_test_section),
                adapter = DashboardSectionAdapter()
            ),
        )
    }

    private val doneButton: TextView? by lazy {
        findViewById(R.id.btn_done)
    }

    // Tab elements
    private val generalInfoTab by lazy { findViewById<TextView>(R.id.tab_general_info) }

    private val mediationsTab by lazy { findViewById<TextView>(R.id.tab_mediations) }
    private val adNetworksTab by lazy { findViewById<TextView>(R.id.tab_ad_networks) }
    private val featuresTab by lazy { findViewById<TextView>(R.id.tab_features) }

    // Separators
    private val separator1: View? by lazy { findViewById(R.id.tab_separator1) }

    private val separator2: View? by lazy { findViewById(R.id.tab_separator2) }
    private val separator3: View? by lazy { findViewById(R.id.tab_separator3) }

    private val featuresDisclaimer: TextView? by lazy {
        findViewById(R.id.tv_features_test_disclaimer)
    }
    /**
     * Read only by updateTabs, which runs on tab clicks, so until the first click the layout's own
     * visibility settings stand.
     */
    private var selectedTab: DashboardTab = DashboardTab.GENERAL_INFO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar?.hide()
        setContentView(R.layout.activity_dashboard)

        // A missing extra yields -1 and a null intent passes null; both go to AdSdk.valueFrom as
        // they are.
        viewModel.setAdSdk(AdSdk.valueFrom(this.intent?.getIntExtra("MEDIATION", -1)))
        viewModel.refresh()

        setupClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Cancels any earlier collection so a repeated onStart does not leave two sets of
        // collectors writing to the same adapters.
        job?.cancel()
        // The scope comes from ScopeManager rather than the activity, so only the cancel in onStop
        // ends this work; Main is used because the adapters touch views.
        job = ScopeManager.instance.defaultScope.launch(Dispatchers.Main) {
            listOf(
                DashboardTab.GENERAL_INFO to viewModel.generalInfoFlow,
                DashboardTab.MEDIATIONS to viewModel.appInfoFlow,
                DashboardTab.AD_NETWORKS to viewModel.adNetworksFlow,
                DashboardTab.FEATURES to viewModel.featuresFlow,
            ).forEach {
                val tab = it.first
                val flow = it.second
                // Each flow gets its own child coroutine so all four collect at once; collecting
                // them in turn would wait forever on a flow that never completes.
                launch {
                    flow.collectLatest {
                        // A null emission becomes an empty list, clearing that section.
                        sections[tab]?.adapter?.updateList(it.orEmpty())
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancelling the parent also cancels the four child collectors.
        job?.cancel()
    }

    override fun onDestroy() {
        viewModel.clear()
        super.onDestroy()
    }

    private fun setupClickListeners() {
        doneButton?.setOnClickListener {
            finish() // close the activity
        }
        sections.values.forEach {
            // A section whose RecyclerView is missing from the layout is skipped here, though
            // onStart still feeds its adapter.
            val recyclerView = it.rv ?: return@forEach
            val adapter = it.adapter
            // a RecyclerView lays out nothing without a layout manager (its layout names none)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = adapter
        }

        val tabsList =
            listOf(generalInfoTab to DashboardTab.GENERAL_INFO,
                mediationsTab to DashboardTab.MEDIATIONS,
                adNetworksTab to DashboardTab.AD_NETWORKS,
                featuresTab to DashboardTab.FEATURES)

        tabsList.forEach { (view, type) ->
            view.setOnClickListener {
                selectedTab = type
                updateTabs()
            }
        }
    }

    private fun updateTabs() {
        // Every tab is first reset to black text on a transparent background, so only the selected
        // one ends up highlighted below.
        listOf(
            generalInfoTab, mediationsTab, adNetworksTab, featuresTab
        ).forEach { view ->
            view.setTextColor(ResourcesCompat.getColor(resources, android.R.color.black, null))
            view.setBackgroundResource(android.R.color.transparent)
        }

        val selectedView = when (selectedTab) {
            DashboardTab.GENERAL_INFO -> generalInfoTab
            DashboardTab.MEDIATIONS -> mediationsTab
            DashboardTab.AD_NETWORKS -> adNetworksTab
            DashboardTab.FEATURES -> featuresTab
        }

        // Only the selected tab's list is shown; the other three are hidden.
        sections.entries.forEach { (key, value) ->
            val recyclerView = value.rv ?: return@forEach
            recyclerView.isVisible = key == selectedTab
        }

        featuresDisclaimer?.isVisible = selectedTab == DashboardTab.FEATURES

        // Each separator hides when the selected tab is one of its two listed tabs; selecting
        // MEDIATIONS, for example, hides separator1 and separator2 and shows separator3.
        separator1?.isVisible =
            listOf(DashboardTab.GENERAL_INFO, DashboardTab.MEDIATIONS).contains(selectedTab).not()
        separator2?.isVisible =
            listOf(DashboardTab.MEDIATIONS, DashboardTab.AD_NETWORKS).contains(selectedTab).not()
        separator3?.isVisible =
            listOf(DashboardTab.AD_NETWORKS, DashboardTab.FEATURES).contains(selectedTab).not()

        selectedView?.apply {
            setTextColor(ResourcesCompat.getColor(resources, android.R.color.white, null))
            setBackgroundResource(R.drawable.dashboard_selected_tab_bg)
        }
    }

    /**
     * Pairs a section's list view with its adapter; the view is nullable because findViewById
     * returns null when the layout lacks that id.
     */
    data class SectionRecyclerAndAdapter(
        val rv: RecyclerView?,
        val adapter: DashboardSectionAdapter,
    )

    companion object {
        /**
         * The "MEDIATION" key must match the one read in onCreate; FLAG_ACTIVITY_NEW_TASK lets
         * this start from a context that is not an Activity, and setFlags replaces any other flags
         * on the intent.
         */
        internal fun start(context: Context, mediation: AdSdk) {
            val intent = Intent(context, DashboardActivity::class.java).apply {
                putExtra("MEDIATION", mediation.id)
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
