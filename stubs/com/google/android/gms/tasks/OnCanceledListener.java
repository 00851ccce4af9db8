// Stand-in for Google Play services' com.google.android.gms.tasks.OnCanceledListener (not on Maven Central).
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
