// Stand-in for Google Play services' App Set API (not on Maven Central): the API is not available, so
// each request fails as on a device without Play services.
package com.google.android.gms.appset;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppSet {
    private AppSet() {
    }

    public static AppSetIdClient getClient(Context context) {
        return new AppSetIdClient();
    }

    public static final class AppSetIdClient {
        public Task<AppSetIdInfo> getAppSetIdInfo() {
            return Tasks.forException(new IllegalStateException("App Set API not available"));
        }
    }
}
