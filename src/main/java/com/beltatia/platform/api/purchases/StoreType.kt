/*
 * Lists the store backends a purchase can target; NATIVE is the options default.
 */
package com.beltatia.platform.api.purchases

enum class StoreType {
    NATIVE, STRIPE, AGHANIM, FLEXION
}
