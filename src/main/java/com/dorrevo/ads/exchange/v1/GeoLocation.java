/*
 * Holds a geographic position for the exchange as a protocol buffer message: two doubles, an
 * integer enum and three UTF-8 strings. Its setters are private, so a caller changes a message
 * only through Builder, which copies the wrapped instance before each change and forwards to those
 * setters. writeTo and getSerializedSize leave out every field that still holds its default.
 * Parsing and merging run through dynamicMethod, which the protobuf runtime calls with an
 * operation code. A single frozen DEFAULT_INSTANCE is the starting point for parsers and builders.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf type {@code com.dorrevo.ads.exchange.v1.GeoLocation}
 */
public  final class GeoLocation extends
    com.google.protobuf.GeneratedMessageLite<
        GeoLocation, GeoLocation.Builder> implements
    // @@protoc_insertion_point(message_implements:com.dorrevo.ads.exchange.v1.GeoLocation)
    GeoLocationOrBuilder {
  /**
   * Starting the strings at "" means they are never null, which the isEmpty checks in writeTo,
   * getSerializedSize and VISIT depend on.
   */
  private GeoLocation() {
    country_ = "";
    region_ = "";
    city_ = "";
  }
  public static final int LATITUDE_FIELD_NUMBER = 1;
  /**
   * There is no separate presence flag, so a stored 0D reads as absent and is not serialized.
   */
  private double latitude_;
  /**
   * <code>double latitude = 1;</code>
   */
  public double getLatitude() {
    return latitude_;
  }
  /**
   * <code>double latitude = 1;</code>
   */
  private void setLatitude(double value) {
    
    // The instance setters are private and are reached only through Builder, which calls
    // copyOnWrite first.
    latitude_ = value;
  }
  /**
   * <code>double latitude = 1;</code>
   */
  private void clearLatitude() {
    
    latitude_ = 0D;
  }

  public static final int LONGITUDE_FIELD_NUMBER = 2;
  private double longitude_;
  /**
   * <code>double longitude = 2;</code>
   */
  public double getLongitude() {
    return longitude_;
  }
  /**
   * <code>double longitude = 2;</code>
   */
  private void setLongitude(double value) {
    
    longitude_ = value;
  }
  /**
   * <code>double longitude = 2;</code>
   */
  private void clearLongitude() {
    
    longitude_ = 0D;
  }

  public static final int LOCATION_TYPE_FIELD_NUMBER = 3;
  /**
   * Stores the raw wire number, which may match no LocationType constant if it was parsed from
   * newer data.
   */
  private int locationType_;
  /**
   * <code>.com.dorrevo.ads.exchange.v1.LocationType location_type = 3;</code>
   */
  public int getLocationTypeValue() {
    return locationType_;
  }
  /**
   * <code>.com.dorrevo.ads.exchange.v1.LocationType location_type = 3;</code>
   */
  public com.dorrevo.ads.exchange.v1.LocationType getLocationType() {
    com.dorrevo.ads.exchange.v1.LocationType result = com.dorrevo.ads.exchange.v1.LocationType.forNumber(locationType_);
    // Unknown numbers are reported as UNRECOGNIZED rather than null; a raw value of 99, for
    // example, has no constant, so this returns UNRECOGNIZED while getLocationTypeValue still
    // returns 99.
    return result == null ? com.dorrevo.ads.exchange.v1.LocationType.UNRECOGNIZED : result;
  }
  /**
   * <code>.com.dorrevo.ads.exchange.v1.LocationType location_type = 3;</code>
   */
  private void setLocationTypeValue(int value) {
    // Any int is accepted without checking, so this is the only setter that can store a number
    // that has no constant.
    locationType_ = value;
  }
  /**
   * <code>.com.dorrevo.ads.exchange.v1.LocationType location_type = 3;</code>
   */
  private void setLocationType(com.dorrevo.ads.exchange.v1.LocationType value) {
    if (value == null) {
    // Null is rejected before getNumber is called, so the field keeps its old value.
    throw new NullPointerException();
  }
  
    locationType_ = value.getNumber();
  }
  /**
   * <code>.com.dorrevo.ads.exchange.v1.LocationType location_type = 3;</code>
   */
  private void clearLocationType() {
    
    locationType_ = 0;
  }

  public static final int COUNTRY_FIELD_NUMBER = 4;
  private java.lang.String country_;
  /**
   * <code>string country = 4;</code>
   */
  public java.lang.String getCountry() {
    return country_;
  }
  /**
   * <code>string country = 4;</code>
   */
  public com.google.protobuf.ByteString
      getCountryBytes() {
    // A new ByteString is encoded from the String on every call, so a caller that needs the bytes
    // repeatedly should keep the result.
    return com.google.protobuf.ByteString.copyFromUtf8(country_);
  }
  /**
   * <code>string country = 4;</code>
   */
  private void setCountry(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    country_ = value;
  }
  /**
   * <code>string country = 4;</code>
   */
  private void clearCountry() {
    
    // The default instance's value is the "" set by the constructor, so clearing makes the field
    // empty and it is then skipped on write.
    country_ = getDefaultInstance().getCountry();
  }
  /**
   * <code>string country = 4;</code>
   */
  private void setCountryBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // An invalid UTF-8 sequence throws here, before the assignment, so the field keeps its
    // previous value.
    checkByteStringIsUtf8(value);
    
    country_ = value.toStringUtf8();
  }

  public static final int REGION_FIELD_NUMBER = 5;
  private java.lang.String region_;
  /**
   * <code>string region = 5;</code>
   */
  public java.lang.String getRegion() {
    return region_;
  }
  /**
   * <code>string region = 5;</code>
   */
  public com.google.protobuf.ByteString
      getRegionBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(region_);
  }
  /**
   * <code>string region = 5;</code>
   */
  private void setRegion(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    region_ = value;
  }
  /**
   * <code>string region = 5;</code>
   */
  private void clearRegion() {
    
    // Behaves like clearCountry and resets the field to "".
    region_ = getDefaultInstance().getRegion();
  }
  /**
   * <code>string region = 5;</code>
   */
  private void setRegionBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Same UTF-8 check as setCountryBytes, also made before the field changes.
    checkByteStringIsUtf8(value);
    
    region_ = value.toStringUtf8();
  }

  public static final int CITY_FIELD_NUMBER = 6;
  private java.lang.String city_;
  /**
   * <code>string city = 6;</code>
   */
  public java.lang.String getCity() {
    return city_;
  }
  /**
   * <code>string city = 6;</code>
   */
  public com.google.protobuf.ByteString
      getCityBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(city_);
  }
  /**
   * <code>string city = 6;</code>
   */
  private void setCity(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    city_ = value;
  }
  /**
   * <code>string city = 6;</code>
   */
  private void clearCity() {
    
    city_ = getDefaultInstance().getCity();
  }
  /**
   * <code>string city = 6;</code>
   */
  private void setCityBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    
    city_ = value.toStringUtf8();
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Only non-default values are written. A double compared with != treats -0.0 as equal to 0D,
    // so -0.0 is not written and reads back as 0; NaN compares unequal, so NaN is written.
    if (latitude_ != 0D) {
      output.writeDouble(1, latitude_);
    }
    if (longitude_ != 0D) {
      output.writeDouble(2, longitude_);
    }
    // The enum is written as its raw number, so an unknown value set through setLocationTypeValue
    // is written as-is.
    if (locationType_ != com.dorrevo.ads.exchange.v1.LocationType.LOCATION_TYPE_INVALID.getNumber()) {
      output.writeEnum(3, locationType_);
    }
    // The field itself is checked for emptiness, and the getter supplies the value that is
    // written.
    if (!country_.isEmpty()) {
      output.writeString(4, getCountry());
    }
    if (!region_.isEmpty()) {
      output.writeString(5, getRegion());
    }
    if (!city_.isEmpty()) {
      output.writeString(6, getCity());
    }
  }

  public int getSerializedSize() {
    // The size is cached in memoizedSerializedSize, with -1 meaning not yet computed. The cache
    // stays valid because only Builder, after copyOnWrite, can change the fields.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (latitude_ != 0D) {
      // A field number below 16 takes a one-byte tag and a double takes eight bytes, so a non-zero
      // latitude adds 9.
      size += com.google.protobuf.CodedOutputStream
        .computeDoubleSize(1, latitude_);
    }
    if (longitude_ != 0D) {
      size += com.google.protobuf.CodedOutputStream
        .computeDoubleSize(2, longitude_);
    }
    if (locationType_ != com.dorrevo.ads.exchange.v1.LocationType.LOCATION_TYPE_INVALID.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(3, locationType_);
    }
    if (!country_.isEmpty()) {
      // For country "US" this adds 1 tag byte, 1 length byte and 2 data bytes, 4 in all.
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(4, getCountry());
    }
    if (!region_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(5, getRegion());
    }
    if (!city_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(6, getCity());
    }
    // This runs only on the first call; later calls return at the cached check above.
    memoizedSerializedSize = size;
    return size;
  }

  public static com.dorrevo.ads.exchange.v1.GeoLocation parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Each parseFrom overload hands DEFAULT_INSTANCE to the runtime as the prototype. The runtime
    // creates a new mutable message from it and fills that message through MERGE_FROM_STREAM.
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.dorrevo.ads.exchange.v1.GeoLocation parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.dorrevo.ads.exchange.v1.GeoLocation parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static com.dorrevo.ads.exchange.v1.GeoLocation parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.dorrevo.ads.exchange.v1.GeoLocation parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.dorrevo.ads.exchange.v1.GeoLocation parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.dorrevo.ads.exchange.v1.GeoLocation parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // The delimited form first reads a varint length and then parses exactly that many bytes, so
    // several messages can follow each other on one stream.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.dorrevo.ads.exchange.v1.GeoLocation parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.dorrevo.ads.exchange.v1.GeoLocation parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static com.dorrevo.ads.exchange.v1.GeoLocation parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // The builder wraps DEFAULT_INSTANCE, so every field starts at its default until it is set.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.dorrevo.ads.exchange.v1.GeoLocation prototype) {
    // Fields of the prototype that are not at their default overwrite the builder's; fields at
    // their default leave the builder's values as they are.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code com.dorrevo.ads.exchange.v1.GeoLocation}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.dorrevo.ads.exchange.v1.GeoLocation, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.dorrevo.ads.exchange.v1.GeoLocation)
      com.dorrevo.ads.exchange.v1.GeoLocationOrBuilder {
    // Construct using com.dorrevo.ads.exchange.v1.GeoLocation.newBuilder()
    private Builder() {
      // The wrapped instance starts as the shared DEFAULT_INSTANCE, which is why each mutator
      // below calls copyOnWrite before touching it.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>double latitude = 1;</code>
     */
    public double getLatitude() {
      return instance.getLatitude();
    }
    /**
     * <code>double latitude = 1;</code>
     */
    public Builder setLatitude(double value) {
      // copyOnWrite comes first so that neither DEFAULT_INSTANCE nor a message already returned by
      // build is changed through this builder.
      copyOnWrite();
      instance.setLatitude(value);
      return this;
    }
    /**
     * <code>double latitude = 1;</code>
     */
    public Builder clearLatitude() {
      copyOnWrite();
      instance.clearLatitude();
      return this;
    }

    /**
     * <code>double longitude = 2;</code>
     */
    public double getLongitude() {
      return instance.getLongitude();
    }
    /**
     * <code>double longitude = 2;</code>
     */
    public Builder setLongitude(double value) {
      copyOnWrite();
      instance.setLongitude(value);
      return this;
    }
    /**
     * <code>double longitude = 2;</code>
     */
    public Builder clearLongitude() {
      copyOnWrite();
      instance.clearLongitude();
      return this;
    }

    /**
     * <code>.com.dorrevo.ads.exchange.v1.LocationType location_type = 3;</code>
     */
    public int getLocationTypeValue() {
      return instance.getLocationTypeValue();
    }
    /**
     * <code>.com.dorrevo.ads.exchange.v1.LocationType location_type = 3;</code>
     */
    public Builder setLocationTypeValue(int value) {
      // The value is passed through unchecked, so this is how a caller stores an enum number that
      // has no constant.
      copyOnWrite();
      instance.setLocationTypeValue(value);
      return this;
    }
    /**
     * <code>.com.dorrevo.ads.exchange.v1.LocationType location_type = 3;</code>
     */
    public com.dorrevo.ads.exchange.v1.LocationType getLocationType() {
      return instance.getLocationType();
    }
    /**
     * <code>.com.dorrevo.ads.exchange.v1.LocationType location_type = 3;</code>
     */
    public Builder setLocationType(com.dorrevo.ads.exchange.v1.LocationType value) {
      copyOnWrite();
      // Null throws a NullPointerException from the instance setter, after the copy has already
      // been made.
      instance.setLocationType(value);
      return this;
    }
    /**
     * <code>.com.dorrevo.ads.exchange.v1.LocationType location_type = 3;</code>
     */
    public Builder clearLocationType() {
      copyOnWrite();
      instance.clearLocationType();
      return this;
    }

    /**
     * <code>string country = 4;</code>
     */
    public java.lang.String getCountry() {
      return instance.getCountry();
    }
    /**
     * <code>string country = 4;</code>
     */
    public com.google.protobuf.ByteString
        getCountryBytes() {
      return instance.getCountryBytes();
    }
    /**
     * <code>string country = 4;</code>
     */
    public Builder setCountry(
        java.lang.String value) {
      copyOnWrite();
      instance.setCountry(value);
      return this;
    }
    /**
     * <code>string country = 4;</code>
     */
    public Builder clearCountry() {
      copyOnWrite();
      instance.clearCountry();
      return this;
    }
    /**
     * <code>string country = 4;</code>
     */
    public Builder setCountryBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setCountryBytes(value);
      return this;
    }

    /**
     * <code>string region = 5;</code>
     */
    public java.lang.String getRegion() {
      return instance.getRegion();
    }
    /**
     * <code>string region = 5;</code>
     */
    public com.google.protobuf.ByteString
        getRegionBytes() {
      return instance.getRegionBytes();
    }
    /**
     * <code>string region = 5;</code>
     */
    public Builder setRegion(
        java.lang.String value) {
      copyOnWrite();
      instance.setRegion(value);
      return this;
    }
    /**
     * <code>string region = 5;</code>
     */
    public Builder clearRegion() {
      copyOnWrite();
      instance.clearRegion();
      return this;
    }
    /**
     * <code>string region = 5;</code>
     */
    public Builder setRegionBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setRegionBytes(value);
      return this;
    }

    /**
     * <code>string city = 6;</code>
     */
    public java.lang.String getCity() {
      return instance.getCity();
    }
    /**
     * <code>string city = 6;</code>
     */
    public com.google.protobuf.ByteString
        getCityBytes() {
      return instance.getCityBytes();
    }
    /**
     * <code>string city = 6;</code>
     */
    public Builder setCity(
        java.lang.String value) {
      copyOnWrite();
      instance.setCity(value);
      return this;
    }
    /**
     * <code>string city = 6;</code>
     */
    public Builder clearCity() {
      copyOnWrite();
      instance.clearCity();
      return this;
    }
    /**
     * <code>string city = 6;</code>
     */
    public Builder setCityBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setCityBytes(value);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.dorrevo.ads.exchange.v1.GeoLocation)
  }
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    // The runtime calls this single dispatcher for creation, merging, parsing and parser lookup,
    // rather than calling separate methods.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new GeoLocation();
      }
      case IS_INITIALIZED: {
        // A non-null result means initialized; the message has no required fields, so any instance
        // qualifies.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // No repeated, map or sub-message fields exist, so there is nothing further to freeze.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        com.dorrevo.ads.exchange.v1.GeoLocation other = (com.dorrevo.ads.exchange.v1.GeoLocation) arg1;
        // For each field the visitor gets a flag saying whether the value differs from the
        // default, once for this message and once for the other. In a merge the other message wins
        // only where its flag is true: for example, this country "US" merged with an empty one
        // stays "US".
        latitude_ = visitor.visitDouble(latitude_ != 0D, latitude_,
            other.latitude_ != 0D, other.latitude_);
        longitude_ = visitor.visitDouble(longitude_ != 0D, longitude_,
            other.longitude_ != 0D, other.longitude_);
        locationType_ = visitor.visitInt(locationType_ != 0, locationType_,
            other.locationType_ != 0, other.locationType_);
        country_ = visitor.visitString(!country_.isEmpty(), country_,
            !other.country_.isEmpty(), other.country_);
        region_ = visitor.visitString(!region_.isEmpty(), region_,
            !other.region_.isEmpty(), other.region_);
        city_ = visitor.visitString(!city_.isEmpty(), city_,
            !other.city_.isEmpty(), other.city_);
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            // A tag of 0 means the input has ended and stops the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown tags are skipped and not stored, so serializing the message again drops
                // them; skipField returns false on an end-group tag, which also stops the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // Each tag is the field number shifted left by three, combined with the wire type: 9
              // is field 1 with the 64-bit type, and 17 is field 2 with the same type.
              case 9: {
                latitude_ = input.readDouble();
                break;
              }
              case 17: {
                longitude_ = input.readDouble();
                break;
              }
              case 24: {
                // Tag 24 is field 3 as a varint. The raw number is kept without checking it
                // against LocationType, so unknown values survive a round trip.
                int rawValue = input.readEnum();

                locationType_ = rawValue;
                break;
              }
              case 34: {
                // Tags 34, 42 and 50 are fields 4, 5 and 6 with the length-delimited type. Invalid
                // UTF-8 throws here, which lands in the catch below.
                java.lang.String s = input.readStringRequireUtf8();

                country_ = s;
                break;
              }
              case 42: {
                java.lang.String s = input.readStringRequireUtf8();

                region_ = s;
                break;
              }
              case 50: {
                java.lang.String s = input.readStringRequireUtf8();

                city_ = s;
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // The exception is wrapped in an unchecked RuntimeException because dynamicMethod
          // declares no checked exceptions. The partly filled message is attached so the fields
          // read so far are not lost.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // MERGE_FROM_STREAM has no return of its own, so after its loop ends control falls into this
      // case and returns DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // The parser is created lazily with double-checked locking: the read outside the lock
        // avoids synchronizing once PARSER is set, and the second read inside the lock stops two
        // threads from each creating one.
        com.google.protobuf.Parser<com.dorrevo.ads.exchange.v1.GeoLocation> parser = PARSER;
        if (parser == null) {
          synchronized (com.dorrevo.ads.exchange.v1.GeoLocation.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.dorrevo.ads.exchange.v1.GeoLocation>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    }
    // Only operation codes that have no case reach this point.
    throw new UnsupportedOperationException();
  }


  // @@protoc_insertion_point(class_scope:com.dorrevo.ads.exchange.v1.GeoLocation)
  private static final com.dorrevo.ads.exchange.v1.GeoLocation DEFAULT_INSTANCE;
  static {
    // Built when the class loads and frozen at once, because every parser and new builder starts
    // from this shared instance.
    DEFAULT_INSTANCE = new GeoLocation();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static com.dorrevo.ads.exchange.v1.GeoLocation getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * volatile makes a parser published inside the lock fully visible to threads that read it
   * without taking the lock.
   */
  private static volatile com.google.protobuf.Parser<GeoLocation> PARSER;

  public static com.google.protobuf.Parser<GeoLocation> parser() {
    // getParserForType goes through dynamicMethod with GET_PARSER, so it returns the same lazily
    // created parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
