/*
 * Keeps the A/B tests this device has joined and those it has skipped, each keyed by test name,
 * and stores the whole object as JSON in private shared preferences. A final config moves its
 * tests into the joined map. An intermediate config records every test that is not already joined
 * as skipped, with a negated version. load and save round-trip the object through
 * ABTestManager.GSON.
 */
package com.beltatia.platform.services.remoteconfig.abtest

import android.content.Context
import com.eldatec.libs.core.Logger
import kotlin.math.abs

class ABTestState {
    private val joinedTests = mutableMapOf<String, ABTest>()
    private val skippedTests = mutableMapOf<String, ABTest>()

    fun getJoinedTests(): Collection<ABTest> = joinedTests.values

    fun getSkippedTests(): Collection<ABTest> = skippedTests.values

    /**
     * A joined entry takes precedence over a skipped entry with the same name.
     */
    fun getTest(name: String): ABTest? = joinedTests[name] ?: skippedTests[name]

    fun handleFinalConfig(config: ABTestConfig) {
        Logger.log(this, "Joining: %s", config.tests)

        for (test in config.tests) {
            joinedTests[test.name] = test
            skippedTests.remove(test.name)
        }
    }

    fun handleIntermediateConfig(config: ABTestConfig) {
        val intermediateJoinedTests = config.tests.toMutableList()
        Logger.log(this, "Checking: %s", intermediateJoinedTests)

        // Only tests equal to an already joined ABTest are dropped, so the result depends on
        // ABTest equality.
        intermediateJoinedTests.removeAll(getJoinedTests())

        Logger.log(this, "Skipping: %s", intermediateJoinedTests)

        // Skipped tests are stored with a negative version
        for (test in intermediateJoinedTests) {
            // The test object is changed in place. Version 4 becomes -4, and -4 stays -4, so
            // applying the same config again changes nothing.
            test.version = -abs(test.version)
            skippedTests[test.name] = test
        }
    }

    companion object {
        const val PREFS_NAME = "ABTestState"
        const val CONTENT_PREF = "content"

        @JvmStatic
        fun load(context: Context): ABTestState {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            return if (!prefs.contains(CONTENT_PREF)) {
                ABTestState()
            } else {
                val json = prefs.getString(CONTENT_PREF, null)
                // This runs only when the key exists. The non-null assertion throws if the stored
                // JSON parses to null.
                ABTestManager.GSON.fromJson(json, ABTestState::class.java)!!
            }
        }

        @JvmStatic
        fun save(context: Context, state: ABTestState) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(CONTENT_PREF, ABTestManager.GSON.toJson(state))
                .apply()
        }
    }
}
