/*
 * The process-wide singletons of the module files (decompiled to Java statics: RepositoryModuleKt,
 * DataSourceModuleKt, AnalyticsModuleKt) in the top-level property form their Kotlin callers use.
 */
package io.adn.sdk.internal.di.modules

import coil.memory.RealWeakMemoryCache
import io.adn.sdk.internal.data.api.local.PublisherSignalsDataSource
import io.adn.sdk.internal.data.api.local.SdkConfigDataSource
import io.adn.sdk.internal.data.repository.PublisherSignalsRepositoryImpl
import io.adn.sdk.internal.data.repository.SdkConfigRepositoryImpl
import io.adn.sdk.internal.domain.model.analytics.PublisherSignalsEventFactory
import io.adn.sdk.internal.domain.repository.QueueingPublisherSignalsTracker
import io.bidmachine.PublisherSignalsParser

/**
 * This getter has no backing field, so each read calls the module's getter again and gets whatever
 * that module holds at that moment.
 */
internal val sdkConfigsDataSource: SdkConfigDataSource get() = DataSourceModuleKt.getSdkConfigsDataSource()
/**
 * The first read forces the delegate's lazy value, and later reads get the same object back. If
 * the delegate holds some other type, the cast throws ClassCastException.
 */
internal val publisherSignalDataSource: PublisherSignalsDataSource
    get() = DataSourceModuleKt.`publisherSignalDataSource$delegate`.value as PublisherSignalsDataSource
internal val sdkConfigsRepository: SdkConfigRepositoryImpl get() = RepositoryModuleKt.getSdkConfigsRepository()
/**
 * Like the data source above, this read runs the repository delegate's lazy initializer on first
 * use and is cast on every read.
 */
internal val publisherSignalsRepository: PublisherSignalsRepositoryImpl
    get() = RepositoryModuleKt.`publisherSignalsRepository$delegate`.value as PublisherSignalsRepositoryImpl
internal val publisherSignalsEventFactory: PublisherSignalsEventFactory
    get() = RepositoryModuleKt.`publisherSignalsEventFactory$delegate`.value as PublisherSignalsEventFactory
/**
 * Unlike the delegate-backed properties, these last three read a plain static of their module and
 * do no lazy building or cast here.
 */
internal val publisherSignalsPayloadParser: PublisherSignalsParser get() = RepositoryModuleKt.publisherSignalsPayloadParser
internal val pendingPublisherSignalsQueue: RealWeakMemoryCache get() = AnalyticsModuleKt.pendingPublisherSignalsQueue
internal val queueingPublisherSignalsTracker: QueueingPublisherSignalsTracker
    get() = AnalyticsModuleKt.queueingPublisherSignalsTracker
