package com.brirarix.libs.ads.core.actions

import io.reactivex.Completable

/**
 * Starts delivering domain events to the game's listeners when subscribed.
 */
class InitializeEventListeners(private val notifyToClientListeners: NotifyToClientListeners) {
    operator fun invoke(): Completable = Completable.fromAction { notifyToClientListeners() }
}
