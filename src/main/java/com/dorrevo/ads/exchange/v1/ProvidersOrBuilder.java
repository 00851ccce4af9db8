package com.dorrevo.ads.exchange.v1;

/**
 * Read-only view shared by Providers and its Builder. Written from the getters of Providers: the tree
 * holds no generated file for it.
 */
public interface ProvidersOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  boolean hasAdcolony();
  com.dorrevo.ads.exchange.v1.ProviderDefinition getAdcolony();
  boolean hasBrirarix();
  com.dorrevo.ads.exchange.v1.ProviderDefinition getBrirarix();
  boolean hasFacebook();
  com.dorrevo.ads.exchange.v1.ProviderDefinition getFacebook();
  boolean hasMintegral();
  com.dorrevo.ads.exchange.v1.ProviderDefinition getMintegral();
  boolean hasChartboost();
  com.dorrevo.ads.exchange.v1.ProviderDefinition getChartboost();
  boolean hasAmazon();
  com.dorrevo.ads.exchange.v1.ProviderDefinition getAmazon();
  boolean hasTappx();
  com.dorrevo.ads.exchange.v1.ProviderDefinition getTappx();
  boolean hasNimbus();
  com.dorrevo.ads.exchange.v1.ProviderDefinition getNimbus();
  boolean hasInmobi();
  com.dorrevo.ads.exchange.v1.ProviderDefinition getInmobi();
}
