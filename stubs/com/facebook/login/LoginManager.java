// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (an AAR, not on Maven Central): the calls the
// project makes. A login starts the Facebook login screen for a result; this host has no Facebook app, so when the
// screen answers ok the login answers with the user that the run sets (userId): a new access token for that user,
// which becomes the current one. With no user set, or when the player backs out, the login is a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;

public final class LoginManager {
    /** The request code of the login screen's result. */
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";

    /** The Facebook user who logs in on the login screen; none until the run sets one. */
    public static volatile String userId;

    private static final LoginManager INSTANCE = new LoginManager();

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new IdentityHashMap<>();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        callbacks.put(manager, callback);
    }

    public synchronized void unregisterCallback(CallbackManager manager) {
        callbacks.remove(manager);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions)), LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** Called by the CallbackManager stand-in: answers the login's result to the registered callbacks. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        ArrayList<FacebookCallback<LoginResult>> registered;
        synchronized (this) {
            registered = new ArrayList<>(callbacks.values());
        }
        String user = userId;
        AccessToken token = resultCode == Activity.RESULT_OK && user != null ? new AccessToken("fb." + UUID.randomUUID(), user) : null;
        if (token != null) {
            AccessToken.setCurrentAccessToken(token);
        }
        for (FacebookCallback<LoginResult> callback : registered) {
            if (token == null) {
                callback.onCancel();
            } else {
                callback.onSuccess(new LoginResult(token));
            }
        }
        return true;
    }
}
