/*
 * Ties the session lifecycle to initialization: each START status restarts init through the owning
 * InitManager, and other statuses are ignored.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

public final class SessionObserver implements SessionManager.Observer {

    public final InitManager owner;

    public SessionObserver(@NonNull InitManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onSessionEvent(@NonNull SessionManager.Status status) {
        if (status != SessionManager.Status.START) {
            return;
        }
        owner.startInit();
    }
}
