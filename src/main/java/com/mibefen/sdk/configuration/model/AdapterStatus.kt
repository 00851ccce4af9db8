package com.mibefen.sdk.configuration.model

/** Whether a network's SDK version is one the SDK supports. */
enum class AdapterStatus { COMPLETE, VERSION_MISMATCH }
