/*
 * Stateless helpers for the ad network adapters: checks on ad markup strings (Base64, VAST/XML,
 * empty HTML), numeric version comparison, device checks for enabled packages and WebView, and a
 * whole-number standard deviation. The object holds no fields, so its methods can be called in any
 * order.
 */
package p.haeg.adnetworks

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import android.webkit.CookieManager
import java.util.regex.Pattern
import kotlin.math.sqrt

internal object AdUtils {
    fun nullIfEmptyDefault(tag: String?): String? {
        // Returns null when the tag is only this 39-character empty skeleton, ignoring case and
        // surrounding whitespace.
        return nullIfEmptyTag(tag, "<html><head></head><body></body></html>")
    }

    // Method to load a class by its name
    fun loadClass(className: String): Class<*> {
        // Passing false loads the class without running its static initializers.
        return Class.forName(className, false, AdUtils::class.java.classLoader)
    }

    fun buildPlayStoreUrl(applicationId: String?): String {
        return "https://play.google.com/store/apps/details?id=$applicationId"
    }

    fun isBase64(data: String?): Boolean {
        // Lengths not divisible by four fail before the regex. An empty string passes this check
        // but fails the regex, which needs at least one final group.
        if (data == null || data.length % 4 != 0) return false

        val base64Pattern = Pattern.compile("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$")
        return base64Pattern.matcher(data).matches()
    }

    // Detects VAST/XML markup, also when the opening bracket is written as an escaped "\u003c" sequence
    fun String?.isVastXml(): Boolean {
        if (this == null) return false
        return startsWith("<VAST", true)
                || startsWith("< vast", true)
                || startsWith("<?xml", true)
                || startsWith("\\u003c?xml", true)
                || startsWith("\\u003cVAST", true)
    }

    fun encodeBase64(input: String?): String? {
        return input?.let {
            Base64.encodeToString(it.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }
    }

    // Returns null when the tag, apart from surrounding whitespace, is just the given empty tag
    internal fun nullIfEmptyTag(tag: String?, emptyTag: String?): String? {
        if (tag == null) return null
        // With the default 39-character skeleton, a tag longer than 139 characters is returned
        // unchanged without being trimmed. A null emptyTag never equals a non-null tag, so the tag
        // is returned.
        if (tag.isNotBlank() && tag.length <= (emptyTag?.length ?: 0) + 100 && tag.trim()
                .equals(emptyTag, true)
        ) {
            return null
        }
        return tag
    }

    fun compareVersions(firstVersion: String, secondVersion: String): Int {
        if (firstVersion == secondVersion) return 0

        val numbers1 = firstVersion.split(".")
        val numbers2 = secondVersion.split(".")

        for (i in 0 until minOf(numbers1.size, numbers2.size)) {
            // A non-numeric part such as "2-beta" throws NumberFormatException.
            val num1 = numbers1[i].toInt()
            val num2 = numbers2[i].toInt()

            if (num1 > num2) return 1
            if (num1 < num2) return -1
        }

        // If all matching parts are the same, the version with more parts is greater
        return when {
            // For example, "1.2.0" against "1.2" matches on 1 and 2, then returns 1 here.
            numbers1.size > numbers2.size -> 1
            numbers1.size < numbers2.size -> -1
            else -> 0
        }
    }

    fun isPackageEnabled(context: Context, packageName: String): Boolean {
        return try {
            // Any failure, including an unknown package or a null applicationInfo, is caught below
            // and reported as false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(0)
                ).applicationInfo!!.enabled
            } else {
                context.packageManager.getPackageInfo(packageName, 0).applicationInfo!!.enabled
            }
        } catch (e: Throwable) {
            false
        }
    }

    fun isWebViewAvailable(context: Context): Boolean {
        if (isPackageEnabled(context, "com.google.android.webview")
            || isPackageEnabled(context, "com.android.webview")
        ) {
            return true
        }
        return try {
            // Falls back to loading CookieManager, and any throw from that counts as no WebView.
            CookieManager.getInstance()
            true
        } catch (e: Throwable) {
            false
        }
    }

    fun standardDeviation(listOfNumbers: List<Long>): Long {
        if (listOfNumbers.isEmpty()) return 0

        val average = listOfNumbers.sum().toDouble() / listOfNumbers.size

        fun Long.squaredDeviation(): Double {
            val deviation = this - average
            return deviation * deviation
        }

        // This is the population deviation, truncated by toLong. For example, [2, 4, 4, 4, 5, 5,
        // 7, 9] has mean 5 and squared deviations summing to 32, so sqrt(32 / 8) gives 2.
        return listOfNumbers.asSequence().map { it.squaredDeviation() }.average().let { sqrt(it) }
            .toLong()
    }
}
