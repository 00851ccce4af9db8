// Stand-in for the Unity Ads SDK's com.unity3d.ads.IUnityAdsLoadListener (not on Maven Central): the load
// callbacks, as the com.brirarix unityads adapter's listener overrides them.
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId);
}
