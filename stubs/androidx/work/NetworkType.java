// Stand-in for WorkManager's NetworkType (androidx.work:work-runtime, an AAR): the value the project uses.
package androidx.work;

public enum NetworkType {
    NOT_REQUIRED, CONNECTED
}
