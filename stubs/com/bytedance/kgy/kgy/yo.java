// Stand-in for the one member of this outside SDK's internal class that the ads manager calls: the
// running Application.
package com.bytedance.kgy.kgy;

import android.app.Application;

public final class yo {
    private yo() {
    }

    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running Application", e);
        }
    }
}
