/*
 * Builds a flat map of string-valued device and graphics capability fields for an engine-style
 * consumer, mixing GPU data from the injected GPU source, total memory from the memory source,
 * display metrics and the highest per-core CPU frequency read from sysfs. The instance method
 * gathers these live inputs and hands them to the companion compose, which holds all the
 * derivation logic and can be called directly with prepared inputs. Most GPU feature flags come
 * from the parsed OpenGL ES version string, with extension names as fallbacks. Booleans are
 * rendered as "True"/"False" and numbers as plain decimal strings.
 */
package com.beltatia.platform.services.deviceinfo

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import java.io.File

internal class DeviceParametersEngineFields(
    private val context: Context,
    private val gpu: DeviceInfoGpuSource,
    private val memory: DeviceInfoMemorySource
) {
    fun compose(): Map<String, String> =
        compose(gpu.graphics(), memory.totalMemoryMB(), screenMetrics(), maxProcessorFrequencyMHz())

    /**
     * Reads each core's cpuinfo_max_freq, which is in kHz, and keeps the largest value in MHz, so
     * 2841600 becomes 2841. A core whose file is missing or unparsable counts as 0, and an empty
     * core range also yields 0 through the elvis fallback.
     */
    private fun maxProcessorFrequencyMHz(): Int =
        (0 until Runtime.getRuntime().availableProcessors())
            .maxOfOrNull { cpu ->
                try {
                    File("/sys/devices/system/cpu/cpu$cpu/cpufreq/cpuinfo_max_freq")
                        .readText().trim().toInt() / KHZ_PER_MHZ
                } catch (e: Exception) {
                    0
                }
            } ?: 0

    private fun screenMetrics(): DisplayMetrics {
        val metrics = DisplayMetrics()
        // Real metrics report the full physical display size; when DisplayManager or the default
        // display is unavailable, the resource metrics are copied instead so the result is never
        // left empty.
        val display = context.getSystemService(DisplayManager::class.java)?.getDisplay(Display.DEFAULT_DISPLAY)
        if (display != null) display.getRealMetrics(metrics) else metrics.setTo(context.resources.displayMetrics)
        return metrics
    }

    companion object {
        private const val KHZ_PER_MHZ = 1000

        private val GL_VERSION = Regex("OpenGL ES (\\d+)\\.(\\d+)")

        fun compose(
            graphics: DeviceInfoGraphics,
            totalMemoryMB: Int,
            screen: DisplayMetrics,
            processorFrequencyMHz: Int
        ): Map<String, String> {
            // A version string with no "OpenGL ES x.y" match parses as (0, 0), which turns every
            // version-derived flag off and the shader level to 0. For example "OpenGL ES 3.1 v1"
            // gives (3, 1): es30 and es31 are true, es32 is false, so the shader level is 45.
            val (major, minor) = glVersion(graphics.version)
            val es30 = major >= 3
            val es31 = major > 3 || (major == 3 && minor >= 1)
            val es32 = major > 3 || (major == 3 && minor >= 2)

            val deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}"
            val osVersion = "Android OS ${Build.VERSION.RELEASE} / API-${Build.VERSION.SDK_INT} (" +
                    "${Build.ID}/${Build.VERSION.INCREMENTAL})"

            return mapOf(
                "deviceModel" to deviceModel,
                "operatingSystem" to osVersion,
                "systemMemorySize" to totalMemoryMB.toString(),
                "processorCount" to Runtime.getRuntime().availableProcessors().toString(),
                "processorFrequency" to processorFrequencyMHz.toString(),
                "processorType" to processorType(),
                "supportsInstancing" to es30.flag(),
                "supportsShadows" to (es30 || graphics.extensions.contains("GL_OES_depth_texture")).flag(),
                "graphicsDeviceType" to graphicsDeviceType(graphics, major),
                "graphicsDeviceName" to graphics.renderer,
                "graphicsDeviceVendor" to graphics.vendor,
                "graphicsDeviceVersion" to graphics.version,
                "graphicsMemorySize" to "0",
                "graphicsMultiThreaded" to false.flag(),
                "graphicsShaderLevel" to shaderLevel(major, es31, es32).toString(),
                "maxTextureSize" to graphics.maxTextureSize.toString(),
                "maxCubemapSize" to graphics.maxCubemapSize.toString(),
                "screenDPI" to screen.densityDpi.toFloat().invariant(),
                "screenHeight" to screen.heightPixels.toString(),
                "screenWidth" to screen.widthPixels.toString(),
                "supports2DArrayTextures" to es30.flag(),
                "supports3DRenderTextures" to es30.flag(),
                "supports3DTextures" to (es30 || graphics.extensions.contains("GL_OES_texture_3D")).flag(),
                "supportedRenderTargetCount" to graphics.maxDrawBuffers.toString(),
                "supportsComputeShaders" to es31.flag(),
                "supportsCubemapArrayTextures" to
                        (es32 || graphics.extensions.contains("GL_EXT_texture_cube_map_array") ||
                                graphics.extensions.contains("GL_OES_texture_cube_map_array")).flag(),
                "supportsSeparatedRenderTargetsBlend" to
                        (es32 || graphics.extensions.contains("GL_EXT_draw_buffers_indexed") ||
                                graphics.extensions.contains("GL_OES_draw_buffers_indexed")).flag(),
                "supportsSetConstantBuffer" to es30.flag(),
                "supportedTextureFormat" to "",
                "supportedRenderTextureFormat" to ""
            )
        }

        private fun glVersion(version: String): Pair<Int, Int> {
            // find scans the whole string, so vendor text before or after the "OpenGL ES x.y" part
            // is ignored.
            val match = GL_VERSION.find(version) ?: return 0 to 0
            val (major, minor) = match.destructured
            return major.toInt() to minor.toInt()
        }

        /**
         * A non-empty renderer without an ES 3 version still counts as an ES 2 device; "Null" is
         * reported only when nothing was read.
         */
        private fun graphicsDeviceType(graphics: DeviceInfoGraphics, major: Int): String = when {
            major >= 3 -> "OpenGLES3"
            graphics.renderer.isNotEmpty() -> "OpenGLES2"
            else -> "Null"
        }

        /**
         * Checks run from the highest level down, so ES 3.2 yields 50 even though the ES 3.1 and
         * ES 3.0 conditions also hold.
         */
        private fun shaderLevel(major: Int, es31: Boolean, es32: Boolean): Int = when {
            es32 -> 50
            es31 -> 45
            major >= 3 -> 35
            major == 2 -> 25
            else -> 0
        }

        /**
         * Only the first, preferred ABI is reported; known ABIs are renamed and any other, such as
         * "x86", passes through unchanged.
         */
        private fun processorType(): String = when {
            Build.SUPPORTED_ABIS.isEmpty() -> ""
            else -> when (Build.SUPPORTED_ABIS.first()) {
                "arm64-v8a" -> "ARM64"
                "armeabi-v7a" -> "ARMv7"
                "x86_64" -> "x86-64"
                else -> Build.SUPPORTED_ABIS.first()
            }
        }

        private fun Boolean.flag(): String = if (this) "True" else "False"

        /**
         * Whole numbers drop the fraction, so 420f becomes "420" rather than "420.0"; other values
         * keep Float.toString.
         */
        private fun Float.invariant(): String = if (this % 1f == 0f) toInt().toString() else toString()
    }
}
