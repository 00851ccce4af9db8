/*
 * Sends ad-related HTTP requests wrapped in AdRequestTask objects and parks tasks that fail or are
 * not yet ready in a static map keyed by task id, so they can be retried later. sendRequest and
 * sendRequestSync first check readiness; a task that is not ready goes to addPending and is not
 * sent. buildHttpRequest pairs each request with a callback that reports to the request's listener
 * and parks some failed tasks again. The constructor schedules taskHandle, built around
 * retryPending, one minute out, and flushPending schedules it with no delay; retryPending resends
 * eligible parked tasks through loadWithDelay. Every access to the map holds the static lock.
 */
package p.haeg.adnetworks;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.MibeFen;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class AdLoadScheduler {

	/**
	 * Created lazily by getInstance.
	 */
	public static AdLoadScheduler instance;
	/**
	 * Guards pendingRequests; each method here that reads or changes the map holds this monitor.
	 */
	public static final Object lock = new Object();

	/**
	 * Static, so every instance shares it; putting a task whose id is already present replaces the
	 * earlier entry.
	 */
	public final static Map<UUID, AdRequestTask<?>> pendingRequests = new HashMap<>();

	/**
	 * Job that calls retryPending on this instance; both startPeriodicCheck and flushPending
	 * schedule it.
	 */
	public final AdAsyncTask taskHandle;

	/**
	 * Each construction, including the one made by getInstance, schedules its own retry job.
	 */
	public AdLoadScheduler() {
		taskHandle = new AdAsyncTask(this::retryPending);
		startPeriodicCheck();
	}

	/**
	 * Exceptions from building or submitting the request are logged and sent to analytics, not
	 * thrown, so the caller gets no sign of failure.
	 */
	public <T> void sendRequest(@NonNull AdRequestTask<T> task) {
		if (queueIfNotReady(task)) return;
		try {
			var result = buildHttpRequest(task);
			AdExecutorProvider.getInstance().getExecutor().execute(result.first, result.second, ThreadType.BACKGROUND);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			Analytics2.INSTANCE.trackException(ex, "saved_exception", LogCategory.SDK_EXCEPTION, "exception", null);
		}
	}

	/**
	 * Unlike sendRequest, exceptions reach the caller; a parked task returns without sending
	 * anything.
	 */
	public <T> void sendRequestSync(@NonNull AdRequestTask<T> task) throws Exception {
		if (queueIfNotReady(task)) return;
		var result = buildHttpRequest(task);
		HttpExecutor.execute(result.first, result.second);
	}

	/**
	 * Returns true whenever the task was not ready, even though addPending keeps only persistent
	 * tasks, so a non-persistent task that is not ready is dropped.
	 */
	public final <T> boolean queueIfNotReady(@NonNull AdRequestTask<T> task) {
		if (!isReady(task)) {
			addPending(task);
			return true;
		}
		return false;
	}

	/**
	 * Either condition is enough: SDK initialisation having succeeded, or the task reporting
	 * itself prepared.
	 */
	public final <T> boolean isReady(@NonNull AdRequestTask<T> task) {
		return AdQualityManager2.INSTANCE.getInitState() == InitState.InitializationSucceeded || task.isPrepared();
	}

	/**
	 * Double-checked creation that locks on the class object, not on lock.
	 */
	public static AdLoadScheduler getInstance() {
		if (instance == null) {
			synchronized (AdLoadScheduler.class) {
				if (instance == null) {
					instance = new AdLoadScheduler();
				}
			}
		}
		return instance;
	}

	/**
	 * The callback has three outcomes. No response: the task records a failure, is parked, and the
	 * listener gets code 10000. Success: the listener gets the raw body plus the parsed result,
	 * and the request and task are finished. HTTP error: the listener gets the status and body,
	 * then the task is either parked or finished.
	 */
	public final <T> Pair<HttpRequest<T>, Callback2<HttpResponse2<T>>> buildHttpRequest(@NonNull AdRequestTask<T> task) {
		var request = task.getRequest();
		var httpRequest = new HttpRequest<T>(request, task.getUrl(), task.getHeaders());
		var httpCallback = new Callback2<HttpResponse2<T>>() {
			@Override
			public void onResult(HttpResponse2<T> response) {
				// The request is not finished here, so it stays open for a later retry.
				if (response == null) {
					task.onFailure();
					addPending(task);
					request.getListener().onFailure(request.getUrl(), 10000, "From some reason no Http Response");
				} else {
					if (response.isSuccess()) {
						request.getListener().onSuccess(response.getBody(), request.getUrl(), task.parse(response.getBody()));
						request.finish();
						task.onComplete();
					} else {
						request.getListener().onFailure(request.getUrl(), response.getStatusCode(), response.getBody());
						// Parks the task only when the response is not marked retryable and the
						// task still allows retries; every other error finishes it.
						if (!response.isRetryable() && task.shouldRetry()) {
							task.onFailure();
							addPending(task);
						} else {
							request.finish();
							task.onComplete();
						}
					}
				}
			}
		};
		return new Pair<>(httpRequest, httpCallback);
	}

	/**
	 * Parked tasks get cancel() but stay in the map; the zero-delay schedule then runs
	 * retryPending right away over that same map.
	 */
	public void flushPending() {
		synchronized (lock) {
			pendingRequests.forEach((uuid, uuidAdRequestTaskEntry) -> {
				uuidAdRequestTaskEntry.cancel();
			});
		}

		AdExecutorProvider.getInstance().getExecutor().schedule(taskHandle, new SchedulerCallback(0), 0, TimeUnit.MILLISECONDS, false, ThreadType.BACKGROUND);
	}

	public final void startPeriodicCheck() {
		AdExecutorProvider.getInstance().getExecutor().schedule(taskHandle, new SchedulerCallback(1), 1, TimeUnit.MINUTES, true, ThreadType.BACKGROUND);
	}

	/**
	 * Copies the map under the lock so that scheduling runs without holding it and tasks added
	 * meanwhile don't disturb the loop. Returns early when nothing is parked or when not running
	 * in the main process.
	 */
	void retryPending() {

		Map<UUID, AdRequestTask<?>> snapshot = new HashMap<>();
		synchronized (lock) {
			if (pendingRequests.isEmpty()) return;
			snapshot = new HashMap<>(pendingRequests);
		}
		if (!ClassAvailability.isMainProcess(MibeFen.getContext(), SdkSession.INSTANCE.getPackageName()))return;
		// Retries are staggered 250 ms apart, the first one after 500 ms.
		int index = 0;
		for (var entry : snapshot.entrySet()) {
			if (entry.getValue().shouldRetry() && isReady(entry.getValue())) {
				loadWithDelay(entry.getValue(), index * 250L + 500, TimeUnit.MILLISECONDS, false);
				index++;
			}
		}
	}

	/**
	 * Unlike buildHttpRequest, this removes the task from the map on success and on a final
	 * failure. With finishAfter true, the callback never calls request.finish or task.onComplete;
	 * the flag is also passed to the scheduler.
	 */
	public <T> void loadWithDelay(@NonNull AdRequestTask<T> task, long delay, @NonNull TimeUnit unit, boolean finishAfter) {
		var request = task.getRequest();
		var httpRequest = new HttpRequest<>(request, task.getUrl(), task.getHeaders());

		AdExecutorProvider.getInstance().getExecutor().schedule(httpRequest, response -> {
			if (response == null) {
				task.onFailure();
				if (!task.shouldRetry()) {
					// A task that can no longer retry is dropped; one that can stays parked.
					removeRequest(task.getId());
				}

				request.getListener().onFailure(request.getUrl(), 10000, "From some reason no Http Response");
				if (!finishAfter) {
					request.finish();
					task.onComplete();
				}
			} else {

				if (response.isSuccess()) {
					removeRequest(task.getId());
					request.getListener().onSuccess(response.getBody(), request.getUrl(), task.parse(response.getBody()));
					if (!finishAfter) {
						request.finish();
						task.onComplete();
					}

				} else {
					request.getListener().onFailure(request.getUrl(), response.getStatusCode(), response.getBody());
					// Same parking rule as buildHttpRequest; otherwise the task is removed for
					// good.
					if (!response.isRetryable() && task.shouldRetry()) {
						task.onFailure();
						addPending(task);
					} else {
						if (!finishAfter) {
							request.finish();
							task.onComplete();
						}
						removeRequest(task.getId());
					}
				}
			}
		}, delay, unit, finishAfter, ThreadType.BACKGROUND);
	}


	/**
	 * Calls onComplete on the stored task before removing it; a null or unknown id does nothing.
	 */
	public final void removeRequest(@Nullable UUID id) {
		if (id != null) {
			synchronized (lock) {
				if (pendingRequests.containsKey(id)) {
					pendingRequests.get(id).onComplete();
					pendingRequests.remove(id);
				}
			}
		}
	}

	public final <T> void addPending(@NonNull AdRequestTask<T> task) {
		synchronized (lock) {
			// Non-persistent tasks are silently ignored.
			if (task.isPersistent()) {
				pendingRequests.put(task.getId(), task);
			}
		}
	}

	/**
	 * Empty hook that SchedulerCallback calls for type 0.
	 */
	public static void onTaskExpire(Object task) {}

	/**
	 * Empty hook that SchedulerCallback calls for every type other than 0.
	 */
	public static void onTaskDiscard(Object task) {}
}
