// Stand-in for the Facebook SDK's com.facebook.CallbackManager (an AAR, not on Maven Central): hands an activity
// result of a login the LoginManager stand-in started to the callback registered for it.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
}
