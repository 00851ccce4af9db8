/*
 * Gives Unity callers the Facebook app-events anonymous device GUID for the current Unity
 * activity.
 */
package com.singular;

import com.facebook.unity.FB;

import com.facebook.appevents.AppEventsLogger;

public class SingularFacebookUnityBridge {
   public static String getAnonymousID() {
          return AppEventsLogger.getAnonymousAppDeviceGUID(FB.getUnityActivity());
      }
}
