package com.singular;

import com.facebook.unity.FB;

import kotlin.text.UStringsKt;

public class SingularFacebookUnityBridge {
   public static String getAnonymousID() {
          // Returns whatever getAnonymousAppDeviceGUID yields for FB.getUnityActivity(), passed to
          // the caller unchanged.
          return UStringsKt.getAnonymousAppDeviceGUID(FB.getUnityActivity());
      }
}
