// Stand-in for WorkManager's Worker (androidx.work:work-runtime, an AAR): a worker made with the
// application context and its parameters, whose doWork runs on WorkManager's background thread.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    private final Context context;
    private final WorkerParameters parameters;

    public Worker(Context context, WorkerParameters workerParams) {
        this.context = context;
        this.parameters = workerParams;
    }

    public final Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public final Data getInputData() {
        return parameters.getInputData();
    }

    public abstract Result doWork();
}
