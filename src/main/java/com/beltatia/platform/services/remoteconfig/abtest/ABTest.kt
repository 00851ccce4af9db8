/*
 * Holds one A/B test's name, assigned group, version and state. An empty group falls back to
 * "undef" and an empty state falls back to "default".
 */
package com.beltatia.platform.services.remoteconfig.abtest

class ABTest {
    var name = ""
    var group = "undef"
        set(value) {
            field = if (value.isEmpty()) "undef" else value
        }
    var version: Int = 0
    var state = "default"
        set(value) {
            field = if (value.isEmpty()) "default" else value
        }
    var isSegxpExperiment: Boolean = false

    fun isFinished(): Boolean {
        return "finished" == state
    }

    /**
     * A negative version marks a test the user has not joined. The default version of 0 counts as
     * joined.
     */
    fun isJoined(): Boolean {
        return version >= 0
    }

    /**
     * Both the "noanalytics" and "finished" states exclude the test from tracking.
     */
    val isTrackable: Boolean
        get() = !("noanalytics" == state || isFinished())

    override fun toString(): String {
        return "$name{$version/$group/$state}"
    }

    // Tests are compared by name only.
    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other == null || javaClass != other.javaClass) return false

        val that = other as ABTest

        return name == that.name
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

}
