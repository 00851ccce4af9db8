package com.mibefen.sdk.engine.listeners

/** The publisher's listener for rewarded ads the SDK shows. Written from its caller (AdQualityManager2), which only keeps it. */
interface AHRewardedAdDisplayListener
