// Stand-in for WorkManager's BackoffPolicy (androidx.work:work-runtime, an AAR): the value the project sets.
package androidx.work;

public enum BackoffPolicy {
    EXPONENTIAL, LINEAR
}
