// Stand-in for androidx.appcompat.app.AppCompatActivity (an AAR): a plain Activity whose support
// action bar is the platform action bar, when the theme has one.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
