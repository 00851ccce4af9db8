// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (not on Maven Central):
// only the status code the project reads.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
