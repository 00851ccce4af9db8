package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Play services' InstanceID (com.google.android.gms:play-services-iid): one instance
 * per process, whose tokens are a placeholder made from a random id, the sender and the scope.
 */
public class InstanceID {
    private static InstanceID instance;
    private final String id = UUID.randomUUID().toString();

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        return "placeholder-" + scope + "-" + authorizedEntity + "-" + id;
    }
}
