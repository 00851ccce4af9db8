/*
 * Holds a version as major, minor and patch numbers and orders versions field by field. The
 * companion parses dotted strings and returns null for blank input or any part that is not an
 * integer, because the toInt failures are caught by runCatching. Parts after the third are folded
 * into patch. Parts past the seventh are ignored.
 */
package io.bidmachine.analytics.internal.core

internal data class Version2(
    val major: Int,
    val minor: Int,
    val patch: Int
) : Comparable<Version2> {

    fun compareVersions(other: Version2): Int {
        // A later field decides only when every earlier field ties. For example, 1.2.9 against
        // 1.3.0 ties on major, and minor 2 < 3 gives a negative result.
        return major.compareTo(other.major).takeIf { it != 0 }
            ?: minor.compareTo(other.minor).takeIf { it != 0 }
            ?: patch.compareTo(other.patch)
    }

    override fun compareTo(other: Version2): Int = compareVersions(other)

    override fun toString(): String = "$major.$minor.$patch"

    companion object Parser2 {
        fun parse(version: String): Version2? = kotlin.runCatching {
            if (version.isBlank()) {
                null
            } else {
                val parts = version.split(".")
                if (parts.isEmpty()) {
                    return@runCatching null
                }

                var major = 0
                var minor = 0
                var patch = 0
                for (i in parts.indices) {
                    if (i > 6) {
                        break
                    }
                    when (i) {
                        0 -> {
                            major = parts[0].toInt()
                        }

                        1 -> {
                            minor = parts[1].toInt()
                        }

                        2 -> {
                            patch = parts[2].toInt()
                        }

                        else -> {
                            patch = patch * 100 + parts[i].toInt()
                        }
                    }
                }
                Version2(major = major, minor = minor, patch = patch)
            }
        }.getOrNull()
    }
}
