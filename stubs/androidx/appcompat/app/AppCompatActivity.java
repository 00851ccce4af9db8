// Stand-in for androidx.appcompat.app.AppCompatActivity (an AAR): a plain Activity whose support
// action bar is the platform action bar, when the theme has one, or the toolbar set as the action bar.
// As a LifecycleOwner it reports the state its own callbacks reached (observers are not taken).
package androidx.appcompat.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity implements LifecycleOwner {
    private Toolbar supportToolbar;
    private Lifecycle.State state = Lifecycle.State.INITIALIZED;
    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public Lifecycle.State getCurrentState() {
            return state;
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            throw new UnsupportedOperationException("lifecycle observers are not in the AppCompatActivity stand-in");
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
        }
    };

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = Lifecycle.State.CREATED;
    }

    @Override
    protected void onStart() {
        super.onStart();
        state = Lifecycle.State.STARTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        state = Lifecycle.State.RESUMED;
    }

    @Override
    protected void onPause() {
        state = Lifecycle.State.STARTED;
        super.onPause();
    }

    @Override
    protected void onStop() {
        state = Lifecycle.State.CREATED;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        state = Lifecycle.State.DESTROYED;
        super.onDestroy();
    }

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
