package com.beltatia.platform_unity.services.purchases;

import android.net.Uri;

import com.unity3d.player.UnityPlayer;

@Deprecated
public class DeepLinkSender {
    final static String TARGET_GAMEOBJECT = "TFGDeepLinkListener";
    final static String TARGET_METHOD = "onDeepLinkReceived";
    static String bufferedDeepLink = "";
    static Boolean deepLinkListenerIsInitialized = false;


    /**
     * A null link is ignored and leaves any buffered link unchanged.
     */
    public static void NotifyReceivedDeepLink(Uri deepLink) {
        if(null == deepLink) return;

        // Until the Unity listener reports in, links cannot be delivered, so they are held
        // instead.
        if(deepLinkListenerIsInitialized) {
            UnityPlayer.UnitySendMessage(TARGET_GAMEOBJECT, TARGET_METHOD, deepLink.toString());
        }else{
            // Only the latest link is kept; a second link arriving before the listener is ready
            // replaces the first.
            bufferedDeepLink = deepLink.toString();
        }
    }

    /**
     * Marks the listener ready and sends the buffered link if there is one; an empty string means
     * nothing is buffered. A sent link is no longer buffered, so a listener that reports in again
     * is not given it twice.
     */
    public static void DeepLinkReceiverIsAlive() {
        deepLinkListenerIsInitialized = true;
        if(!bufferedDeepLink.isEmpty() ) {
            UnityPlayer.UnitySendMessage(TARGET_GAMEOBJECT, TARGET_METHOD, bufferedDeepLink);
            bufferedDeepLink = "";
        }
    }
}
