package com.eldatec.libs.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eldatec.libs.core.Logger;

/**
 * Target of a notification that opens the app's main screen: starts the app's launch activity
 * with the notification's extras, then finishes.
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.putExtras(getIntent());
            startActivity(launch);
        } else {
            Logger.warn(this, "No launch activity to open");
        }
        finish();
    }
}
