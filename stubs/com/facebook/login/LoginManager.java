// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (an AAR, not on Maven Central): the calls the
// project makes. A login starts the Facebook login screen for a result; this host has no Facebook app and no
// account, so whatever result comes back is a cancel (no data) or an error, never a token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

public final class LoginManager {
    /** The request code of the login screen's result. */
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";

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
        for (FacebookCallback<LoginResult> callback : registered) {
            if (resultCode == Activity.RESULT_CANCELED || data == null) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("No Facebook account on this device"));
            }
        }
        return true;
    }
}
