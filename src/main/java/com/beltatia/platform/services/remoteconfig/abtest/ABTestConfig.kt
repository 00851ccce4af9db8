package com.beltatia.platform.services.remoteconfig.abtest

import com.beltatia.platform.services.remoteconfig.RemoteConfigCustomDataType

/** The "TFGABTests" remote config value: the tests this player is in. */
class ABTestConfig : RemoteConfigCustomDataType {
    var tests: List<ABTest> = emptyList()

    fun hasTests(): Boolean = tests.isNotEmpty()

    override fun mergeData(data: Any) {
        tests = (data as ABTestConfig).tests
    }
}
