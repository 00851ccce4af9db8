/*
 * Shows a screen for turning test mode on or off and choosing fake ad load and present behaviour,
 * then saves those choices when the screen pauses. onCreate binds the views, fills them from the
 * settings stored by DeveloperSettingsHelper and records whether test mode was on at that moment.
 * The checked-change and click listeners only adjust what is visible and keep the load-error
 * switch and the ad-format boxes from both being on. onPause then saves the switch state and
 * either writes the load parameters or clears them. It also raises a toast when the saved state
 * differs from the one read at creation.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar

/**
 * Simple activity that provides a UI to configure test-mode load parameters.
 */
class TestModeConfigActivity : Activity() {

    /**
     * Test-mode state read in onCreate; both onPause and updateRestartMessage compare the live
     * switch against it to decide whether a restart notice is due.
     */
    private var testModeEnabled = false

    /**
     * All view fields are assigned in bindViews, so touching any of them before onCreate has
     * called bindViews throws UninitializedPropertyAccessException.
     */
    private lateinit var testModeSwitch: Switch
    private lateinit var containerParameters: LinearLayout
    private lateinit var textRestartRequired: TextView
    private lateinit var editLoadTime: EditText
    private lateinit var editOpenTime: EditText
    private lateinit var editShowTime: EditText
    private lateinit var editImpressionTime: EditText
    private lateinit var editClickTime: EditText
    private lateinit var editCloseTime: EditText
    private lateinit var editRewardTime: EditText
    private lateinit var editExceptionTime: EditText
    private lateinit var switchLoadError: Switch
    private lateinit var checkDevelopMode: CheckBox
    private lateinit var headerPresentError: LinearLayout
    private lateinit var arrowPresentError: ImageView
    private lateinit var containerAdFormat: LinearLayout
    private lateinit var checkInterstitial: CheckBox
    private lateinit var checkRewarded: CheckBox
    private lateinit var checkAppOpen: CheckBox

    companion object {
        /**
         * Launches this [Activity] from the provided [context].
         */
        fun launch(context: Context) {
            val intent = Intent(
                context,
                TestModeConfigActivity::class.java
            )
            // The new-task flag is needed when context is not an Activity, such as an application
            // context, because startActivity would otherwise refuse to launch.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            R.layout.com_weldedor_layout_activity_test_mode_config
        )

        configureActionBar(
            this,
            R.string.com_weldedor_string_title_test_mode_config,
            showBackButton = true,
            showCloseButton = false
        )

        // Listeners are registered inside bindViews before the saved values are applied below, so
        // each setter that changes a box's state also runs its listener.
        bindViews()

        val savedParams = DeveloperSettingsHelper.getTestLoadParams()
        testModeEnabled = DeveloperSettingsHelper.getTestModeEnabled()

        // Always populate the edit fields with any currently saved values so the controls reflect
        // persisted state immediately. Visibility and saving behavior is governed by flags.
        editLoadTime.setText(savedParams["load_time"] ?: "")
        editOpenTime.setText(savedParams["open_time"] ?: "")
        editShowTime.setText(savedParams["show_time"] ?: "")
        editImpressionTime.setText(savedParams["impression_time"] ?: "")
        editClickTime.setText(savedParams["click_time"] ?: "")
        editCloseTime.setText(savedParams["close_time"] ?: "")
        editRewardTime.setText(savedParams["reward_time"] ?: "")
        editExceptionTime.setText(savedParams["exception_time"] ?: "")

        // Initialize switches based on saved values for error flags
        val hasLoadError = (savedParams["load_error_code"] != null || savedParams["load_error_name"] != null)
        switchLoadError.isChecked = hasLoadError

        // The stored formats are one comma-joined string; a missing key gives an empty list, so
        // all three boxes end up unchecked.
        val savedPresentErrorAdFormats =
            savedParams["present_error_ad_format"]?.split(",") ?: emptyList()

        // Checking any of these boxes fires onAdFormatChanged, which unchecks switchLoadError
        // again, so a saved load error and saved present-error formats never both show as on.
        checkInterstitial.isChecked = savedPresentErrorAdFormats.contains(AdType.INTERSTITIAL.value)
        checkRewarded.isChecked = savedPresentErrorAdFormats.contains(AdType.REWARDED.value)
        checkAppOpen.isChecked = savedPresentErrorAdFormats.contains(AdType.APP_OPEN.value)

        // toBoolean is true only for the text "true" in any letter case; any other stored text, or
        // a missing key, leaves the box unchecked.
        checkDevelopMode.isChecked = savedParams["develop_mode"]?.toBoolean() ?: false

        // The listener onTestModeChanged runs only if this assignment actually changes the
        // switch's state, so the visibility rules it applies are skipped when the switch already
        // matches.
        testModeSwitch.isChecked = testModeEnabled
        updateRestartMessage(testModeEnabled)
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    private fun bindViews() {
        testModeSwitch = findViewById(R.id.switchTestMode)
        containerParameters = findViewById(R.id.containerParameters)
        textRestartRequired = findViewById(R.id.textRestartRequired)
        editLoadTime = findViewById(R.id.editLoadTime)
        editOpenTime = findViewById(R.id.editOpenTime)
        editShowTime = findViewById(R.id.editShowTime)
        editImpressionTime = findViewById(R.id.editImpressionTime)
        editClickTime = findViewById(R.id.editClickTime)
        editCloseTime = findViewById(R.id.editCloseTime)
        editRewardTime = findViewById(R.id.editRewardTime)
        editExceptionTime = findViewById(R.id.editExceptionTime)
        switchLoadError = findViewById(R.id.switchLoadError)
        checkDevelopMode = findViewById(R.id.checkDevelopMode)

        headerPresentError = findViewById(R.id.headerPresentError)
        arrowPresentError = findViewById(R.id.arrowPresentError)
        containerAdFormat = findViewById(R.id.containerAdFormat)
        checkInterstitial = findViewById(R.id.checkInterstitial)
        checkRewarded = findViewById(R.id.checkRewarded)
        checkAppOpen = findViewById(R.id.checkAppOpen)

        // Method references are used directly as listeners; their parameter lists must match what
        // each setter expects.
        testModeSwitch.setOnCheckedChangeListener(::onTestModeChanged)
        checkDevelopMode.setOnCheckedChangeListener(::onDeveloperModeChanged)

        headerPresentError.setOnClickListener(::onPresentErrorHeaderClick)
        checkInterstitial.setOnCheckedChangeListener(::onAdFormatChanged)
        checkRewarded.setOnCheckedChangeListener(::onAdFormatChanged)
        checkAppOpen.setOnCheckedChangeListener(::onAdFormatChanged)
    }

    public override fun onPause() {
        super.onPause()
        // The state is persisted on every pause, not only on a change, so leaving the screen
        // without touching the switch rewrites the same value.
        val currentTestModeEnabled = testModeSwitch.isChecked
        // Compared with the value read in onCreate, not with what was last saved, so flipping the
        // switch on and back off between pauses shows no toast.
        val restartRequired = currentTestModeEnabled != testModeEnabled
        DeveloperSettingsHelper.setTestModeEnabled(currentTestModeEnabled)
        // Show restart toast if needed
        if (restartRequired) {
            val message = if (currentTestModeEnabled) {
                R.string.com_weldedor_string_test_mode_restart_required_enabled
            } else {
                R.string.com_weldedor_string_test_mode_restart_required_disabled
            }
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }

        // With test mode off, every stored load parameter is cleared, so the values typed into the
        // fields are discarded.
        if (currentTestModeEnabled) {
            val isDeveloperMode = XMediatorToggles.getDebuggingSuiteDeveloperSettings()

            val isPresentErrorSelected = isAnyAdFormatChecked()

            // Present-error settings are built from the checkboxes alone and are saved in both
            // developer and non-developer mode.
            val presentErrorCode = if (isPresentErrorSelected) 9999 else null
            val presentErrorMessage = if (isPresentErrorSelected) "This is a test mode error" else null
            // For example, with the interstitial and app-open boxes checked this yields
            // AdType.INTERSTITIAL.value and AdType.APP_OPEN.value joined by a comma, the same
            // shape onCreate splits back apart.
            val presentErrorAdFormat = if (isPresentErrorSelected) {
                buildList {
                    if (checkInterstitial.isChecked) add(AdType.INTERSTITIAL.value)
                    if (checkRewarded.isChecked) add(AdType.REWARDED.value)
                    if (checkAppOpen.isChecked) add(AdType.APP_OPEN.value)
                }.joinToString(",")
            } else {
                null
            }

            // The developer toggle is read again here rather than taken from what the screen
            // showed, so the fields are saved only if the toggle is on at pause time.
            if (isDeveloperMode) {
                // toLongOrNull turns blank or non-numeric text into null: "250" is saved as 250,
                // while "" or "12abc" is saved as null.
                val loadTime = editLoadTime.text.toString().toLongOrNull()
                val openTime = editOpenTime.text.toString().toLongOrNull()
                val showTime = editShowTime.text.toString().toLongOrNull()
                val impressionTime = editImpressionTime.text.toString().toLongOrNull()
                val clickTime = editClickTime.text.toString().toLongOrNull()
                val closeTime = editCloseTime.text.toString().toLongOrNull()
                val rewardTime = editRewardTime.text.toString().toLongOrNull()
                val exceptionTime = editExceptionTime.text.toString().toLongOrNull()
                val developMode = checkDevelopMode.isChecked
                // The fixed code 9999 and message are stored only when the switch is on; otherwise
                // both are null.
                val loadErrorCode = if (switchLoadError.isChecked) 9999 else null
                val loadErrorMessage = if (switchLoadError.isChecked) "This is a test mode error" else null

                DeveloperSettingsHelper.saveTestLoadParams(
                    loadTime = loadTime,
                    openTime = openTime,
                    showTime = showTime,
                    impressionTime = impressionTime,
                    clickTime = clickTime,
                    closeTime = closeTime,
                    rewardTime = rewardTime,
                    exceptionTime = exceptionTime,
                    loadErrorCode = loadErrorCode,
                    loadErrorMessage = loadErrorMessage,
                    presentErrorCode = presentErrorCode,
                    presentErrorMessage = presentErrorMessage,
                    developMode = developMode,
                    presentErrorAdFormat = presentErrorAdFormat
                )
            } else {
                // Without developer settings only the present-error choices survive; timings, load
                // error and develop mode are forced to null or false.
                DeveloperSettingsHelper.saveTestLoadParams(
                    loadTime = null,
                    openTime = null,
                    showTime = null,
                    impressionTime = null,
                    clickTime = null,
                    closeTime = null,
                    rewardTime = null,
                    exceptionTime = null,
                    loadErrorCode = null,
                    loadErrorMessage = null,
                    presentErrorCode = presentErrorCode,
                    presentErrorMessage = presentErrorMessage,
                    developMode = false,
                    presentErrorAdFormat = presentErrorAdFormat
                )
            }

        } else {
            DeveloperSettingsHelper.clearTestLoadParams()
        }
    }

    /**
     * Keeps the two error kinds apart: checking any ad format unchecks the load-error switch,
     * while unchecking a format leaves the switch alone.
     */
    private fun onAdFormatChanged(button: View, isChecked: Boolean) {
        val isPresentErrorSelected = isAnyAdFormatChecked()

        if (isPresentErrorSelected) {
            switchLoadError.isChecked = false
        }
    }

    private fun isAnyAdFormatChecked(): Boolean =
        checkInterstitial.isChecked || checkRewarded.isChecked || checkAppOpen.isChecked

    /**
     * Recomputes every section's visibility from the new switch state. The parameter fields appear
     * only when test mode is on, the developer toggle is on and the develop-mode box is checked.
     * With the toggle off, both the develop-mode box and the fields stay hidden whatever the box's
     * state.
     */
    private fun onTestModeChanged(button: CompoundButton, isChecked: Boolean) {
        val isDeveloperModeEnabled = XMediatorToggles.getDebuggingSuiteDeveloperSettings()

        headerPresentError.visibility = if (isChecked) View.VISIBLE else View.GONE
        val isPresentErrorSelected = isAnyAdFormatChecked()
        // The format list opens automatically only when a format is already checked; otherwise it
        // starts collapsed and the header click expands it.
        setAdFormatVisible(isChecked && isPresentErrorSelected)
        checkDevelopMode.visibility = if (isDeveloperModeEnabled && isChecked) View.VISIBLE else View.GONE

        if (isDeveloperModeEnabled && isChecked) {
            val developModeSelected = checkDevelopMode.isChecked
            containerParameters.visibility = if (developModeSelected) View.VISIBLE else View.GONE
        } else {
            containerParameters.visibility = View.GONE
        }

        if (isPresentErrorSelected) {
            switchLoadError.isChecked = false
        }

        updateRestartMessage(isChecked)
    }

    /**
     * Unlike onTestModeChanged, this shows the fields from the box alone, without checking the
     * test-mode switch or the developer toggle.
     */
    private fun onDeveloperModeChanged(button: CompoundButton, isChecked: Boolean) {
        containerParameters.visibility = if (isChecked) View.VISIBLE else View.GONE
    }

    private fun onPresentErrorHeaderClick(view: View) {
        // Visibility is read back from the view, so the header acts as a toggle whatever state
        // setAdFormatVisible last set.
        val isVisible = containerAdFormat.visibility == View.VISIBLE
        setAdFormatVisible(!isVisible)
    }

    /**
     * Keeps the arrow icon in step with the list: up while expanded, down while collapsed.
     */
    private fun setAdFormatVisible(visible: Boolean) {
        containerAdFormat.visibility = if (visible) View.VISIBLE else View.GONE
        arrowPresentError.setImageResource(
            if (visible) R.drawable.com_weldedor_drawable_arrow_up else R.drawable.com_weldedor_drawable_arrow_down
        )
    }

    private fun updateRestartMessage(isChecked: Boolean) {
        // The notice shows only while the switch differs from the state at creation; switching
        // back to that state hides it again.
        val restartRequired = isChecked != testModeEnabled
        if (restartRequired) {
            textRestartRequired.visibility = View.VISIBLE
            val message = if (isChecked) {
                R.string.com_weldedor_string_test_mode_restart_required_message_enabled
            } else {
                R.string.com_weldedor_string_test_mode_restart_required_message_disabled
            }
            textRestartRequired.text = getString(message)
        } else {
            textRestartRequired.visibility = View.GONE
        }
    }
}
