// Stand-in for WorkManager (androidx.work:work-runtime, an AAR): only the members the project calls.
// Enqueued work runs once, in order, on one background thread after its initial delay (this host counts
// as connected); a retry is printed, not rescheduled. Unique work keeps, replaces or follows the unfinished
// work of its name as its policy says.
package androidx.work;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class WorkManager {
    private static WorkManager instance;

    private final Context context;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, Future<?>> unique = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context.getApplicationContext());
        }
        return instance;
    }

    public void enqueue(OneTimeWorkRequest request) {
        schedule(request);
    }

    public synchronized void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy existingWorkPolicy,
            List<OneTimeWorkRequest> work) {
        Future<?> previous = unique.get(uniqueWorkName);
        boolean unfinished = previous != null && !previous.isDone();
        if (unfinished && existingWorkPolicy == ExistingWorkPolicy.KEEP) {
            return;
        }
        if (unfinished && existingWorkPolicy == ExistingWorkPolicy.REPLACE) {
            previous.cancel(false);
        }
        for (OneTimeWorkRequest request : work) {
            unique.put(uniqueWorkName, schedule(request));
        }
    }

    private Future<?> schedule(OneTimeWorkRequest request) {
        return executor.schedule(() -> {
            try {
                ListenableWorker worker = request.workerClass
                        .getDeclaredConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(request.inputData));
                ListenableWorker.Result result = worker instanceof CoroutineWorker
                        ? ((CoroutineWorker) worker).startWork()
                        : ((Worker) worker).doWork();
                System.out.println("WorkManager: " + request.workerClass.getSimpleName() + " -> " + result.getClass().getSimpleName());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + request.workerClass.getName(), e);
            }
        }, request.initialDelayMillis, TimeUnit.MILLISECONDS);
    }
}
