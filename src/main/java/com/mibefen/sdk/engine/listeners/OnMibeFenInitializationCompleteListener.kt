package com.mibefen.sdk.engine.listeners

import com.mibefen.sdk.engine.InitializationFailureReason

/** Told once when MibeFen.initialize has finished. Written from its callers. */
interface OnMibeFenInitializationCompleteListener {
    fun onSuccess()

    fun onFailure(reason: InitializationFailureReason)
}
