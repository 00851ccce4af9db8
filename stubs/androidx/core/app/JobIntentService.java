// Stand-in for androidx.core's JobIntentService (androidx.core:core, an AAR): only the members the
// project uses. Work enqueued is handled one item at a time on a background thread, by an instance
// of the service made for it and attached to the application context.
package androidx.core.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class JobIntentService extends Service {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) {
        Context application = context.getApplicationContext();
        WORKER.execute(() -> {
            JobIntentService service;
            try {
                service = (JobIntentService) cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + cls.getName(), e);
            }
            service.attachBaseContext(application);
            service.onCreate();
            service.onHandleWork(work);
            service.onDestroy();
        });
    }

    protected abstract void onHandleWork(Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
