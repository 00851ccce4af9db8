/*
 * Sets the JVM facade class name and holds a private config key.
 */
@file:JvmName("AdsFactoryKt")

package com.eldatec.libs.tfgads

private const val adsConfigKey = "TFGAds"
