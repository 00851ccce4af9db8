/*
 * Decides whether an open dialog can stay by comparing only the three popup text fields.
 */
@file:JvmName("AndroidBlockingPopupKt")

package adsmanager.core.offline

import adsmanager.core.configuration.OfflineBypassConfig

fun OfflineBypassConfig.hasSamePopupWords(other: OfflineBypassConfig) =
    popupTitle == other.popupTitle && popupMessage == other.popupMessage && popupButton == other.popupButton
