/*
 * Value type wrapping a banner id; equal ids mean equal Banners.
 */
package com.eldatec.libs.ads.core.delivery

data class Banner(val id: String)
