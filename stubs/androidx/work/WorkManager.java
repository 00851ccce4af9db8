// Stand-in for WorkManager (androidx.work:work-runtime, an AAR): only the members the project calls.
// Enqueued work runs once, in order, on one background thread (this host counts as connected); a
// retry is printed, not rescheduled.
package androidx.work;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkManager {
    private static WorkManager instance;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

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
        executor.execute(() -> {
            try {
                Worker worker = (Worker) request.workerClass
                        .getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(request.inputData));
                ListenableWorker.Result result = worker.doWork();
                System.out.println("WorkManager: " + request.workerClass.getSimpleName() + " -> " + result.getClass().getSimpleName());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + request.workerClass.getName(), e);
            }
        });
    }
}
