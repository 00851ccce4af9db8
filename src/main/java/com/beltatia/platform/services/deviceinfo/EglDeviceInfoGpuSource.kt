/*
 * Reads GPU identity and limits by creating a throwaway offscreen EGL context on a background
 * daemon thread started when the object is built, and serves the result through a FutureTask. The
 * read tries an OpenGL ES 3 context first and falls back to ES 2, then to an empty
 * DeviceInfoGraphics. Callers either ask synchronously through graphics(), which waits a bounded
 * time and never waits on the main thread, or register a callback through whenRead. Every failure
 * path reports the empty graphics value instead of throwing.
 */
package com.beltatia.platform.services.deviceinfo

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLES20
import android.opengl.GLES30
import android.os.Looper
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal class EglDeviceInfoGpuSource : DeviceInfoGpuSource {

    private val renderer = FutureTask { readGraphics() }

    init {
        // Read the GPU info on a background daemon thread as soon as the source is created.
        Thread(renderer, THREAD_NAME).apply {
            isDaemon = true
            start()
        }
    }

    override fun gpuName(): String = graphics().renderer

    override fun graphics(): DeviceInfoGraphics = try {
        // On the main thread an unfinished read returns the empty value at once rather than
        // blocking the UI; other threads wait up to TIMEOUT_MILLISECONDS, and a timeout does not
        // cancel the background read, so later calls can still get the real result.
        if (renderer.isDone) renderer.get() else if (Looper.myLooper() == Looper.getMainLooper()) NO_GRAPHICS else renderer.get(TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
    } catch (e: TimeoutException) {
        DeviceInfoLog.w("The GPU name was not read in time; reporting none.", e)
        NO_GRAPHICS
    } catch (e: ExecutionException) {
        DeviceInfoLog.w("Failed to read the GPU name; reporting none.", e)
        NO_GRAPHICS
    } catch (e: InterruptedException) {
        // The interrupt flag is restored so code further up the calling thread can still see the
        // interruption.
        Thread.currentThread().interrupt()
        DeviceInfoLog.w("Interrupted while reading the GPU name; reporting none.", e)
        NO_GRAPHICS
    }

    // Fire [callback] once the GPU read finishes — immediately if it already is — WITHOUT blocking
    // the caller (a watchdog thread waits up to the timeout, then notifies the callback either way).
    override fun whenRead(callback: () -> Unit) {
        // On this path the callback runs synchronously on the caller's thread; otherwise it runs
        // on the watchdog thread, so the callback must not assume any particular thread.
        if (renderer.isDone) {
            callback()
            return
        }
        Thread({
            try {
                renderer.get(TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                DeviceInfoLog.w("Interrupted while waiting for the GPU name; continuing without it.", e)
            } catch (e: Exception) {
                DeviceInfoLog.w("The GPU name was not read in time; continuing without it.", e)
            }
            callback()
        }, WAIT_THREAD_NAME).apply {
            isDaemon = true
            start()
        }
    }

    /**
     * The ES 3 attempt comes first so the ES 3-only limits, such as the draw buffer count, can be
     * read; ES 2 is tried only when any ES 3 step returns null.
     */
    private fun readGraphics(): DeviceInfoGraphics =
        readGraphics(OPENGL_ES3_BIT, 3) ?: readGraphics(EGL14.EGL_OPENGL_ES2_BIT, 2) ?: NO_GRAPHICS

    private fun readGraphics(renderableType: Int, contextVersion: Int): DeviceInfoGraphics? {
        val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (display == EGL14.EGL_NO_DISPLAY) {
            return null
        }
        val version = IntArray(2)
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            return null
        }
        val configAttributes = intArrayOf(
            EGL14.EGL_RENDERABLE_TYPE, renderableType,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val configCount = IntArray(1)
        if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, configCount, 0) ||
            configCount[0] == 0
        ) {
            return null
        }
        val config = configs[0] ?: return null

        val contextAttributes = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, contextVersion, EGL14.EGL_NONE)
        val context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, contextAttributes, 0)
        val surfaceAttributes = intArrayOf(EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE)
        // The 1x1 pbuffer exists only so a context can be made current; it is created before the
        // context check so it can be destroyed on that failure path too.
        val surface = EGL14.eglCreatePbufferSurface(display, config, surfaceAttributes, 0)
        if (context == EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroySurface(display, surface)
            return null
        }
        // The finally block unbinds and destroys the surface and context on every exit, including
        // a failed eglMakeCurrent and any exception while querying GL.
        try {
            if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
                return null
            }
            return DeviceInfoGraphics(
                renderer = GLES20.glGetString(GLES20.GL_RENDERER) ?: "",
                vendor = GLES20.glGetString(GLES20.GL_VENDOR) ?: "",
                version = GLES20.glGetString(GLES20.GL_VERSION) ?: "",
                maxTextureSize = glInteger(GLES20.GL_MAX_TEXTURE_SIZE),
                maxCubemapSize = glInteger(GLES20.GL_MAX_CUBE_MAP_TEXTURE_SIZE),
                maxDrawBuffers = if (contextVersion >= 3) glInteger(GLES30.GL_MAX_DRAW_BUFFERS) else 1,
                extensions = (GLES20.glGetString(GLES20.GL_EXTENSIONS) ?: "").split(' ').filter { it.isNotEmpty() }.toSet()
            )
        } finally {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroySurface(display, surface)
            EGL14.eglDestroyContext(display, context)
        }
    }

    private companion object {
        const val THREAD_NAME = "WLPDeviceInfoGpu"
        const val WAIT_THREAD_NAME = "WLPDeviceInfoGpuWait"
        const val OPENGL_ES3_BIT = 0x40 // EGL_OPENGL_ES3_BIT_KHR
        const val TIMEOUT_MILLISECONDS = 500L
        val NO_GRAPHICS = DeviceInfoGraphics()

        /**
         * Queries a single integer from the current context; it must be called only while a
         * context is current on this thread.
         */
        fun glInteger(name: Int): Int {
            val value = IntArray(1)
            GLES20.glGetIntegerv(name, value, 0)
            return value[0]
        }
    }
}
