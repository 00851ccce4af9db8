package com.facebook.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Stand-in for the Facebook Unity plugin's FB class: the Activity Unity runs in.
 */
public class FB {
    public static Activity getUnityActivity() {
        return UnityPlayer.currentActivity;
    }
}
