/*
 * Holds a single id string; as a data class, equality, hashing and copy follow that id.
 */
package com.brirarix.libs.ads.core.delivery

data class Banner(val id: String)
