/*
 * Carries the context and the response timeout in milliseconds that AnrWrapper.Init passes to the
 * supervisor builder.
 */
package com.eldatec.libs.anr.models;

import android.content.Context;

public class InitParameter {
    private int timeoutInMilliseconds;
    private Context context;

    public InitParameter(Context context, int timeout){
        this.timeoutInMilliseconds = timeout;
        this.context = context;
    }

    public int getTimeoutInMilliseconds() {
        return timeoutInMilliseconds;
    }

    public Context getContext() {
        return context;
    }
}
