package com.brirarix.localytics.android;

import android.content.Context;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Holds the app set id once it is known; null until then.
 */
public final class AppSetIdService {
    private static volatile String appSetId;

    private AppSetIdService() {
    }

    public static String getAppSetId() {
        return appSetId;
    }

    /**
     * Asks Play services for the app set id, keeps it and then tells the listener; the listener is
     * not told when the id can't be had.
     */
    public static void initialize(Context context, OnSuccessListener<AppSetIdInfo> listener) {
        AppSet.getClient(context).getAppSetIdInfo().addOnSuccessListener(info -> {
            appSetId = info.getId();
            listener.onSuccess(info);
        });
    }
}
