/*
 * Runs lambdas on RxJava's computation or IO schedulers or on the Android main thread. It tracks
 * fire-and-forget subscriptions in one shared CompositeDisposable so they can all be cancelled
 * together. Each helper wraps the lambda in a Completable, picks schedulers, then subscribes an
 * observer that registers itself and removes itself when it ends. Extension functions pin both
 * subscribeOn and observeOn for Completable, Maybe, Observable and Single, and the plain functions
 * at the end expose the same operations under distinct JVM names. disposeEverything cancels every
 * tracked subscription and installs a fresh container.
 */
package com.brirarix.libs.ads.core.utils

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

object RxUtils {

    private var disposables = CompositeDisposable()

    @Synchronized
    fun Disposable.addToSubscriptions() {
        disposables.add(this)
    }

    @Synchronized
    private fun removeFromSubscriptions(disposable: Disposable) {
        // delete, not remove, drops the observer from the set without disposing it again.
        disposables.delete(disposable)
    }

    private fun Completable.subscribeTracked() {
        // Removes itself on either terminal event, so the shared container does not keep finished
        // subscriptions.
        val observer = object : DisposableCompletableObserver() {
            override fun onComplete() {
                removeFromSubscriptions(this)
            }

            override fun onError(e: Throwable) {
                removeFromSubscriptions(this)
                // Wrapping in OnErrorNotImplementedException sends the error to the global handler
                // by the same route RxJava uses when subscribe has no error callback.
                RxJavaPlugins.onError(OnErrorNotImplementedException(e))
            }
        }
        // Registered before subscribe, so a Completable that ends synchronously already finds
        // itself in the set when it calls removeFromSubscriptions.
        observer.addToSubscriptions()
        subscribe(observer)
    }

    @Synchronized
    fun disposeEverything() {
        // clear disposes every tracked observer, cancelling its pending action; a disposed
        // observer gets no terminal event and never calls removeFromSubscriptions.
        disposables.clear()
        disposables = CompositeDisposable()
    }

    /**
     * The tracked observer has no error handler, so an exception from action goes to RxJavaPlugins' global
     * error handler.
     */
    fun executeOnComputation(action: () -> Unit) {
        Completable.fromCallable { action.invoke() }
            .runOnComputationReturnsOnComputation()
            .subscribeTracked()
    }

    /**
     * Same flow as executeOnComputation but on Schedulers.io, whose pool grows for blocking work.
     */
    fun executeOnIO(action: () -> Unit) {
        Completable.fromCallable { action.invoke() }
            .runOnIOReturnsOnIO()
            .subscribeTracked()
    }

    fun executeOnUiThread(action: () -> Unit) {
        // Posts action to the main thread and returns at once, even when called from the main
        // thread.
        Completable.fromCallable { action.invoke() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTracked()
    }

    /**
     * Blocks the caller until the main thread has run action. It must be called off the main
     * thread, because the queued task cannot run while the main thread waits. An exception from
     * action is rethrown by blockingGet.
     */
    fun <T>getOnUiThread(action: () -> T): T {
        return Single.fromCallable { action.invoke() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .blockingGet()
    }

    /**
     * subscribeOn runs the subscription and upstream work on computation threads, and observeOn
     * moves downstream callbacks there too; the Maybe, Observable and Single overloads below do
     * the same.
     */
    fun Completable.runOnComputationReturnsOnComputation() = observeOn(
        Schedulers.computation())
        .subscribeOn(Schedulers.computation())

    fun <T: Any> Maybe<T>.runOnComputationReturnsOnComputation() = observeOn(
        Schedulers.computation())
        .subscribeOn(Schedulers.computation())

    fun <T: Any> Observable<T>.runOnComputationReturnsOnComputation() = observeOn(
        Schedulers.computation())
        .subscribeOn(Schedulers.computation())

    fun <T: Any> Single<T>.runOnComputationReturnsOnComputation() = observeOn(
        Schedulers.computation())
        .subscribeOn(Schedulers.computation())

    /**
     * IO variants: the same pairing on Schedulers.io, for blocking work.
     */
    fun Completable.runOnIOReturnsOnIO() = observeOn(
        Schedulers.io())
        .subscribeOn(Schedulers.io())

    fun <T: Any> Maybe<T>.runOnIOReturnsOnIO() = observeOn(
        Schedulers.io())
        .subscribeOn(Schedulers.io())

    fun <T: Any> Observable<T>.runOnIOReturnsOnIO() = observeOn(
        Schedulers.io())
        .subscribeOn(Schedulers.io())

    fun <T: Any> Single<T>.runOnIOReturnsOnIO() = observeOn(
        Schedulers.io())
        .subscribeOn(Schedulers.io())

    /**
     * Work done at subscription, such as a fromCallable body, runs on the main thread, and
     * downstream callbacks then move to IO threads.
     */
    fun Completable.runOnMainThreadReturnsOnIO() = observeOn(
        Schedulers.io())
        .subscribeOn(AndroidSchedulers.mainThread())

    fun <T: Any> Maybe<T>.runOnMainThreadReturnsOnIO() = observeOn(
        Schedulers.io())
        .subscribeOn(AndroidSchedulers.mainThread())

    fun <T: Any> Observable<T>.runOnMainThreadReturnsOnIO() = observeOn(
        Schedulers.io())
        .subscribeOn(AndroidSchedulers.mainThread())

    fun <T: Any> Single<T>.runOnMainThreadReturnsOnIO() = observeOn(
        Schedulers.io())
        .subscribeOn(AndroidSchedulers.mainThread())

    // Plain-function forms of the extensions above, for callers that pass the stream as an argument.
    @JvmName("addDisposableToSubscriptions")
    fun addToSubscriptions(disposable: Disposable) = disposable.addToSubscriptions()

    @JvmName("runOnComputationReturnsOnComputationOfCompletable")
    fun runOnComputationReturnsOnComputation(stream: Completable) = stream.runOnComputationReturnsOnComputation()

    @JvmName("runOnComputationReturnsOnComputationOfMaybe")
    fun <T: Any> runOnComputationReturnsOnComputation(stream: Maybe<T>) = stream.runOnComputationReturnsOnComputation()

    @JvmName("runOnComputationReturnsOnComputationOfObservable")
    fun <T: Any> runOnComputationReturnsOnComputation(stream: Observable<T>) = stream.runOnComputationReturnsOnComputation()

    @JvmName("runOnComputationReturnsOnComputationOfSingle")
    fun <T: Any> runOnComputationReturnsOnComputation(stream: Single<T>) = stream.runOnComputationReturnsOnComputation()

    @JvmName("runOnIOReturnsOnIOOfCompletable")
    fun runOnIOReturnsOnIO(stream: Completable) = stream.runOnIOReturnsOnIO()

    @JvmName("runOnIOReturnsOnIOOfMaybe")
    fun <T: Any> runOnIOReturnsOnIO(stream: Maybe<T>) = stream.runOnIOReturnsOnIO()

    @JvmName("runOnIOReturnsOnIOOfObservable")
    fun <T: Any> runOnIOReturnsOnIO(stream: Observable<T>) = stream.runOnIOReturnsOnIO()

    @JvmName("runOnIOReturnsOnIOOfSingle")
    fun <T: Any> runOnIOReturnsOnIO(stream: Single<T>) = stream.runOnIOReturnsOnIO()

    @JvmName("runOnMainThreadReturnsOnIOOfCompletable")
    fun runOnMainThreadReturnsOnIO(stream: Completable) = stream.runOnMainThreadReturnsOnIO()

    @JvmName("runOnMainThreadReturnsOnIOOfMaybe")
    fun <T: Any> runOnMainThreadReturnsOnIO(stream: Maybe<T>) = stream.runOnMainThreadReturnsOnIO()

    @JvmName("runOnMainThreadReturnsOnIOOfObservable")
    fun <T: Any> runOnMainThreadReturnsOnIO(stream: Observable<T>) = stream.runOnMainThreadReturnsOnIO()

    @JvmName("runOnMainThreadReturnsOnIOOfSingle")
    fun <T: Any> runOnMainThreadReturnsOnIO(stream: Single<T>) = stream.runOnMainThreadReturnsOnIO()
}
