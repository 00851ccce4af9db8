/*
 * Holds two static singletons: a shared pending-signals queue and a tracker built on it.
 */
package io.adn.sdk.internal.di.modules;

import coil.memory.RealWeakMemoryCache;

import io.adn.sdk.internal.domain.repository.QueueingPublisherSignalsTracker;

public abstract class AnalyticsModuleKt {

    public static final RealWeakMemoryCache pendingPublisherSignalsQueue = new RealWeakMemoryCache((byte) 0, 17);

    /**
     * Declared after the queue, so static initialization passes the tracker an instance that is
     * already created.
     */
    public static final QueueingPublisherSignalsTracker queueingPublisherSignalsTracker = new QueueingPublisherSignalsTracker(pendingPublisherSignalsQueue);
}
