/*
 * Records one detected stall as a reason and a list of per-thread stack traces. Traces are added
 * one at a time, then copied as serialized text into the threads field through setThreads. Only
 * threads and reason carry the Expose and SerializedName annotations.
 */
package com.eldatec.libs.anr.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ANRDetection {

    @SerializedName("threads")
    @Expose
    private String mThreads;

    /**
     * Starts as an empty string, so output shows "" rather than null when no reason is set.
     */
    @SerializedName("reason")
    @Expose
    private String mReason = "";

    private List<ANRStackTrace> mStackTraces = new ArrayList<>();

    public ANRDetection() {
    }

    public void addThreadStackTrace(ANRStackTrace thread) {
        mStackTraces.add(thread);
    }

    public List<ANRStackTrace> getStackTraces() {
        return mStackTraces;
    }

    public void setThreads(String threads) {
        mThreads = threads;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    @Override
    public String toString() {
        return "ANRDetection{" +
                "mReason='" + mReason + '\'' +
                ", mThreads=" + mThreads +
                '}';
    }
}
