/*
 * Read accessors shared by a notification message and its builder. Each string field, such as the
 * auction, impression, publisher and provider ids, the platform, media type, timestamp and SDK
 * details, comes both as a String and as UTF-8 ByteString. There is also a test-mode flag, two
 * nested messages (extra info and user data) with has-checks, and a string-to-string Android
 * extra-info map offered through count, contains, lookup and whole-map accessors.
 */
package com.dorrevo.ads.exchange.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Map;

public interface NotificationDataOrBuilder extends MessageLiteOrBuilder {
    boolean containsAndroidExtraInfo(String str);

    /**
     * Deprecated map accessor; getAndroidExtraInfoMap returns the same Map<String, String> type.
     */
    @Deprecated
    Map<String, String> getAndroidExtraInfo();

    int getAndroidExtraInfoCount();

    Map<String, String> getAndroidExtraInfoMap();

    String getAndroidExtraInfoOrDefault(String str, String str2);

    String getAndroidExtraInfoOrThrow(String str);

    String getApplicationId();

    ByteString getApplicationIdBytes();

    String getAuctionId();

    ByteString getAuctionIdBytes();

    String getClientTimestamp();

    ByteString getClientTimestampBytes();

    ExtraInfo getExtraInfo();

    String getImpressionId();

    ByteString getImpressionIdBytes();

    String getImpressionPayload();

    ByteString getImpressionPayloadBytes();

    String getMediaType();

    ByteString getMediaTypeBytes();

    String getPlatform();

    ByteString getPlatformBytes();

    String getProviderId();

    ByteString getProviderIdBytes();

    String getPublisherId();

    ByteString getPublisherIdBytes();

    String getSdkProvider();

    ByteString getSdkProviderBytes();

    String getSdkVersion();

    ByteString getSdkVersionBytes();

    boolean getTestMode();

    UserData getUser();

    boolean hasExtraInfo();

    boolean hasUser();
}
