/*
 * Lists the six platform kinds that SystemInfo reports as its platform.
 */
package com.beltatia.platform.api.deviceinfo

/**
 * Platform types
 */
public enum class PlatformType {
    ANDROID,
    EDITOR,
    IOS,
    LINUX,
    MAC,
    WINDOWS
}
