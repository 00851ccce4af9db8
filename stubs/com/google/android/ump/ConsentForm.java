// Stand-in for Google's User Messaging Platform com.google.android.ump.ConsentForm (an AAR, not on Maven Central).
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener onDismissed);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
