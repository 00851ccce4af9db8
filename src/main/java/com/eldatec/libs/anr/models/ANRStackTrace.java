/*
 * Describes one thread's trace: a title, frame strings in the order they were added, and a
 * with_unity flag. All three are annotated for JSON output. getReason builds a short summary from
 * the leading frames.
 */
package com.eldatec.libs.anr.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ANRStackTrace {

    private static final int MINIMUM_REASON_ELEMENTS = 5;

    @SerializedName("title")
    @Expose
    private String mTitle;

    @SerializedName("stacktrace")
    @Expose
    private List<String> mStackTrace = new ArrayList<>();

    @SerializedName("with_unity")
    @Expose
    private boolean mWithUnity = false;

    public ANRStackTrace() {
    }

    public void addStackTrace(String stack) {
        mStackTrace.add(stack);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Joins at most the first five frames, each followed by "; ". For example, frames a, b, c give
     * "a; b; c; ". Seven frames give only the first five, and an empty list gives "".
     */
    public String getReason() {
        String reason = "";
        for(int i = 0; i < mStackTrace.size(); ++i){
            if(i < MINIMUM_REASON_ELEMENTS) {
                reason = reason.concat(mStackTrace.get(i)).concat("; ");
            }
        }
        return reason;
    }

    public void setWithUnity(boolean with) {
        mWithUnity = with;
    }

    @Override
    public String toString() {
        return "ANRStackTrace{" +
                "mTitle='" + mTitle + '\'' +
                ", mStackTrace=" + mStackTrace +
                ", mWithUnity=" + mWithUnity +
                '}';
    }
}
