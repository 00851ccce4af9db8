@file:JvmName("X3MBannerAdapterKt")

package adsmanager.core.mediation.x3m

import com.drabenex.xmediator.core.api.Banner

/** Fixed-size X3M banner dimensions. */
internal val BANNER_SIZE = Banner.Size.Phone
