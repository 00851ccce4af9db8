// Stand-in for WorkManager's ExistingWorkPolicy (androidx.work:work-runtime, an AAR): what unique work does
// when work of its name is still unfinished.
package androidx.work;

public enum ExistingWorkPolicy {
    REPLACE, KEEP, APPEND, APPEND_OR_REPLACE
}
