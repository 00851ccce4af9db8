// Stand-in for the Facebook SDK's com.facebook.FacebookCallback (an AAR, not on Maven Central).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
