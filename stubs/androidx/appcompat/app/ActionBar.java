// Stand-in for androidx.appcompat.app.ActionBar (an AAR): the platform action bar it wraps, or a toolbar set
// as the action bar.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;

public class ActionBar {
    private final android.app.ActionBar actionBar;
    private final Toolbar toolbar;
    private final AppCompatActivity activity;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
        this.toolbar = null;
        this.activity = null;
    }

    ActionBar(Toolbar toolbar, AppCompatActivity activity) {
        this.actionBar = null;
        this.toolbar = toolbar;
        this.activity = activity;
    }

    public void hide() {
        if (actionBar != null) {
            actionBar.hide();
        } else {
            toolbar.setVisibility(android.view.View.GONE);
        }
    }

    public void setTitle(CharSequence title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            toolbar.setTitle(title);
        }
    }

    public CharSequence getTitle() {
        return actionBar != null ? actionBar.getTitle() : toolbar.getTitle();
    }

    /** Shows the up button; on a toolbar, tapping it asks the activity to navigate up. */
    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        } else if (enabled) {
            toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert);
            toolbar.setNavigationOnClickListener(view -> activity.onSupportNavigateUp());
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    public void setDisplayShowHomeEnabled(boolean enabled) {
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(enabled);
        }
    }
}
