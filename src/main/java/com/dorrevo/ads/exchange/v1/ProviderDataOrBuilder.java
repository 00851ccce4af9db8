/*
 * Read-only view of a provider message: the provider id as text or as UTF-8 bytes, seven
 * provider-specific config getters, and getConfigCase, which returns a ProviderData.ConfigCase
 * value.
 */
package com.dorrevo.ads.exchange.v1;

public interface ProviderDataOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  String getProviderId();

  com.google.protobuf.ByteString
      getProviderIdBytes();

  AdColony getAdcolony();

  Chartboost getChartboost();

  Facebook getFacebook();

  Inmobi getInmobi();

  Mintegral getMintegral();

  Vungle getVungle();

  Amazon getAmazon();

  public ProviderData.ConfigCase getConfigCase();
}
