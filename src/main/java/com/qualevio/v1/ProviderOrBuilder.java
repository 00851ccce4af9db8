/*
 * Read-only view shared by a provider message and its builder: a provider id and a test mode, each
 * as enum and as raw number, plus one getter per ad network settings message.
 */
package com.qualevio.v1;

public interface ProviderOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  int getIdValue();

  com.qualevio.v1.ProviderID getId();

  int getProviderTestModeValue();

  com.qualevio.v1.ProviderTestMode getProviderTestMode();

  com.qualevio.v1.AdColony getAdcolony();

  com.qualevio.v1.AdMob getAdmob();

  com.qualevio.v1.Adspot getAdspot();

  com.qualevio.v1.Amazon getAmazon();

  com.qualevio.v1.AppLovin getApplovin();

  com.qualevio.v1.AppLovinMediation getApplovinMediation();

  com.qualevio.v1.Chartboost getChartboost();

  com.qualevio.v1.Facebook getFacebook();

  com.qualevio.v1.Fyber getFyber();

  com.qualevio.v1.InMobi getInmobi();

  com.qualevio.v1.IronSource getIronsource();

  com.qualevio.v1.Mintegral getMintegral();

  com.qualevio.v1.MoPubProvider getMopub();

  com.qualevio.v1.MoPubMediation getMopubMediation();

  com.qualevio.v1.MyTarget getMytarget();

  com.qualevio.v1.Smaato getSmaato();

  com.qualevio.v1.Tapjoy getTapjoy();

  com.qualevio.v1.TikTok getTiktok();

  com.qualevio.v1.UnityAds getUnityads();

  com.qualevio.v1.Vungle getVungle();

  /**
   * Reports which network getter holds the set value, in the protobuf oneof manner.
   */
  com.qualevio.v1.Provider.NetworkCase getNetworkCase();

  /**
   * Tells whether a test mode was set at all, apart from its value.
   */
  com.qualevio.v1.Provider.OptionalProviderTestModeCase getOptionalProviderTestModeCase();
}
