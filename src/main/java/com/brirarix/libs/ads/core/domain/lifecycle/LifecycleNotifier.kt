/*
 * Forwards androidx lifecycle callbacks to a list of listeners, each time inside
 * RxUtils.executeOnIO. Pause and resume first publish a willEnterBackground or willEnterForeground
 * LifeCycleEvent to the domain notifier; start and stop only call the listeners.
 */
package com.brirarix.libs.ads.core.domain.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.eldatec.libs.ads.core.domain.events.DomainEventNotifier
import com.brirarix.libs.ads.core.domain.events.LifeCycleEvent
import com.eldatec.libs.ads.core.domain.events.LifeCycleState
import com.brirarix.libs.ads.core.utils.RxUtils

class LifecycleNotifier(
  private val listeners: List<LifecycleListener>,
  private val domainEventsNotifier: DomainEventNotifier
) : LifecycleObserver {

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun onActivityPause() {
    // Within this block the domain event is published before the loop, so it goes out before any
    // listener's onActivityPause runs.
    RxUtils.executeOnIO {
      domainEventsNotifier.onNext(LifeCycleEvent(LifeCycleState.willEnterBackground))
      listeners.forEach { it.onActivityPause() }
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onActivityResume() {
    RxUtils.executeOnIO {
      domainEventsNotifier.onNext(LifeCycleEvent(LifeCycleState.willEnterForeground))
      listeners.forEach { it.onActivityResume() }
    }
  }

  /**
   * Listeners are called in list order, and start and stop send no domain event.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onActivityStart() {
    RxUtils.executeOnIO {
      listeners.forEach { it.onActivityStart() }
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onActivityStop() {
    RxUtils.executeOnIO {
      listeners.forEach { it.onActivityStop() }
    }
  }
}
