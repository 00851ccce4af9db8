// Stand-in for androidx.appcompat.app.AppCompatActivity (an AAR): a plain Activity whose support
// action bar is the platform action bar, when the theme has one, or the toolbar set as the action bar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {
    private Toolbar supportToolbar;

    public ActionBar getSupportActionBar() {
        if (supportToolbar != null) {
            return new ActionBar(supportToolbar, this);
        }
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }

    /** The toolbar stands as the action bar; its navigation button goes up. */
    public void setSupportActionBar(Toolbar toolbar) {
        supportToolbar = toolbar;
    }

    public boolean onSupportNavigateUp() {
        return false;
    }
}
