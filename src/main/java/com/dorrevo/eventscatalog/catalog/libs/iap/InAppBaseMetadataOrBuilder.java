package com.dorrevo.eventscatalog.catalog.libs.iap;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.Map;

/**
 * Read view shared by the message and its builder. In proto3 an unset string reads as empty and an
 * unset step reads as 0, so absence cannot be told apart from those values. Each Bytes getter
 * returns the UTF-8 encoding of the same string field.
 */
public interface InAppBaseMetadataOrBuilder extends
    MessageOrBuilder {

  /**
   * <code>string vendor_id = 1;</code>
   */
  String getVendorId();
  /**
   * <code>string vendor_id = 1;</code>
   */
  ByteString
      getVendorIdBytes();

  /**
   * <code>string country = 2;</code>
   */
  String getCountry();
  /**
   * <code>string country = 2;</code>
   */
  ByteString
      getCountryBytes();

  /**
   * <code>string currency = 3;</code>
   */
  String getCurrency();
  /**
   * <code>string currency = 3;</code>
   */
  ByteString
      getCurrencyBytes();

  /**
   * <code>map&lt;string, string&gt; payload = 4;</code>
   */
  int getPayloadCount();
  /**
   * <code>map&lt;string, string&gt; payload = 4;</code>
   */
  boolean containsPayload(
      String key);
  /**
   * Use {@link #getPayloadMap()} instead.
   */
  @Deprecated
  Map<String, String>
  getPayload();
  /**
   * <code>map&lt;string, string&gt; payload = 4;</code>
   */
  Map<String, String>
  getPayloadMap();
  /**
   * <code>map&lt;string, string&gt; payload = 4;</code>
   */
  /* nullable */
String getPayloadOrDefault(
      String key,
      
      String defaultValue);
  /**
   * <code>map&lt;string, string&gt; payload = 4;</code>
   */

  String getPayloadOrThrow(
      String key);

  /**
   * <code>int32 step = 5;</code>
   */
  int getStep();
}
