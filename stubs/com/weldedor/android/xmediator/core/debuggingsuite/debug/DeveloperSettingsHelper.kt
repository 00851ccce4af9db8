package com.weldedor.android.xmediator.core.debuggingsuite.debug

/**
 * Stand-in for the mediation SDK's debugging-suite settings store (XMediator): keeps the test-mode
 * switch and the test load parameters in memory for the process, each parameter under its snake_case
 * name and left out when null.
 */
object DeveloperSettingsHelper {
    private var testModeEnabled = false
    private val testLoadParams = LinkedHashMap<String, String>()

    fun getTestModeEnabled(): Boolean = testModeEnabled

    fun setTestModeEnabled(enabled: Boolean) {
        testModeEnabled = enabled
    }

    fun getTestLoadParams(): Map<String, String> = LinkedHashMap(testLoadParams)

    fun clearTestLoadParams() {
        testLoadParams.clear()
    }

    fun saveTestLoadParams(
        loadTime: Long?,
        openTime: Long?,
        showTime: Long?,
        impressionTime: Long?,
        clickTime: Long?,
        closeTime: Long?,
        rewardTime: Long?,
        exceptionTime: Long?,
        loadErrorCode: Int?,
        loadErrorMessage: String?,
        presentErrorCode: Int?,
        presentErrorMessage: String?,
        developMode: Boolean,
        presentErrorAdFormat: String?
    ) {
        testLoadParams.clear()
        val values = linkedMapOf(
            "load_time" to loadTime,
            "open_time" to openTime,
            "show_time" to showTime,
            "impression_time" to impressionTime,
            "click_time" to clickTime,
            "close_time" to closeTime,
            "reward_time" to rewardTime,
            "exception_time" to exceptionTime,
            "load_error_code" to loadErrorCode,
            "load_error_message" to loadErrorMessage,
            "present_error_code" to presentErrorCode,
            "present_error_message" to presentErrorMessage,
            "develop_mode" to developMode,
            "present_error_ad_format" to presentErrorAdFormat
        )
        for ((key, value) in values) {
            if (value != null) testLoadParams[key] = value.toString()
        }
    }
}
