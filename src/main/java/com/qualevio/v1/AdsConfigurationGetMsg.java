/*
 * Holds a protocol-buffers-lite message of 22 fields whose public API is read-only: fourteen UTF-8
 * strings, two enums kept as raw ints, two booleans, three optional Int32Value wrappers and one
 * nested DeviceID message. Outside code changes values only through the nested Builder, whose
 * public setters call copyOnWrite and then the message's private setters on the builder's working
 * instance. writeTo and getSerializedSize walk the fields in number order and skip any field at
 * its default, so the two must stay in step; the size is cached after the first call. Parsing
 * enters through the static parseFrom overloads and reaches the MERGE_FROM_STREAM branch of
 * dynamicMethod, which decodes tags into the same private fields. A single frozen DEFAULT_INSTANCE
 * seeds builders and parsers and supplies the values that clear methods restore.
 */
package com.qualevio.v1;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Implements the read interface AdsConfigurationGetMsgOrBuilder, which Builder also implements, so
 * code that only reads fields can accept either a finished message or a builder still being
 * filled.
 */
public final class AdsConfigurationGetMsg extends
        com.google.protobuf.GeneratedMessageLite<
                AdsConfigurationGetMsg, AdsConfigurationGetMsg.Builder> implements
        AdsConfigurationGetMsgOrBuilder {
    /**
     * Private, so instances come only from DEFAULT_INSTANCE, NEW_MUTABLE_INSTANCE and the builder.
     * Each string starts empty rather than null, because the isEmpty checks in writeTo,
     * getSerializedSize and VISIT would throw NullPointerException on null. Enum ints and booleans
     * keep Java's 0 and false, and the four message fields start null, meaning absent.
     */
    private AdsConfigurationGetMsg() {
        applicationId_ = "";
        publisherId_ = "";
        sdkVersion_ = "";
        sdkProvider_ = "";
        bundleId_ = "";
        applicationVersion_ = "";
        osVersion_ = "";
        region_ = "";
        language_ = "";
        deviceType_ = "";
        activationDate_ = "";
        timezone_ = "";
        connectionType_ = "";
        deviceModel_ = "";
    }

    /**
     * Each field number is combined with a wire type to form the tag on the wire, tag = number <<
     * 3 | type; field 1 as a length-delimited string (type 2) is therefore written as tag 10, the
     * value MERGE_FROM_STREAM matches.
     */
    public static final int APPLICATION_ID_FIELD_NUMBER = 1;
    /**
     * Never null: it starts empty, and each of its setters either rejects null, stores a decoded
     * UTF-8 string or restores the default instance's empty value.
     */
    private String applicationId_;

    /**
     * <code>string application_id = 1;</code>
     */
    @Override
    public String getApplicationId() {
        // Returns the stored reference directly; an unset field reads as empty, not null.
        return applicationId_;
    }

    /**
     * <code>string application_id = 1;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getApplicationIdBytes() {
        // Encodes a new ByteString from the stored String on every call; nothing is cached, so
        // callers that need the bytes repeatedly should keep the result.
        return com.google.protobuf.ByteString.copyFromUtf8(applicationId_);
    }

    /**
     * <code>string application_id = 1;</code>
     */
    private void setApplicationId(
            String value) {
        // Rejects null up front because proto3 strings have no null state; a stored null would
        // make the later isEmpty calls in writeTo and getSerializedSize fail far from the cause.
        if (value == null) {
            throw new NullPointerException();
        }

        applicationId_ = value;
    }

    /**
     * <code>string application_id = 1;</code>
     */
    private void clearApplicationId() {

        // Resets to the default instance's value, which the private constructor set to empty, so
        // writeTo then omits the field entirely.
        applicationId_ = getDefaultInstance().getApplicationId();
    }

    /**
     * <code>string application_id = 1;</code>
     */
    private void setApplicationIdBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Validates the bytes before the field changes, so invalid UTF-8 raises an exception and
        // leaves the previous value in place; every stored string is thus valid UTF-8, matching
        // what readStringRequireUtf8 accepts on the parse side.
        checkByteStringIsUtf8(value);

        // Decodes once here; the getter afterwards returns this String without further conversion.
        applicationId_ = value.toStringUtf8();
    }

    /**
     * Tag 18 = 2 << 3 | 2; same empty-means-unset rule as application_id.
     */
    public static final int PUBLISHER_ID_FIELD_NUMBER = 2;
    private String publisherId_;

    /**
     * <code>string publisher_id = 2;</code>
     */
    @Override
    public String getPublisherId() {
        return publisherId_;
    }

    /**
     * <code>string publisher_id = 2;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getPublisherIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(publisherId_);
    }

    /**
     * <code>string publisher_id = 2;</code>
     */
    private void setPublisherId(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        publisherId_ = value;
    }

    /**
     * <code>string publisher_id = 2;</code>
     */
    private void clearPublisherId() {

        publisherId_ = getDefaultInstance().getPublisherId();
    }

    /**
     * <code>string publisher_id = 2;</code>
     */
    private void setPublisherIdBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        publisherId_ = value.toStringUtf8();
    }

    /**
     * Tag 24 = 3 << 3 | 0: enums travel as varints, not length-delimited values.
     */
    public static final int PLATFORM_FIELD_NUMBER = 3;
    /**
     * Holds the raw enum number rather than a Platform constant, so a number this code has no
     * constant for survives parsing and reserialization unchanged.
     */
    private int platform_;

    /**
     * <code>Platform platform = 3;</code>
     */
    @Override
    public int getPlatformValue() {
        // Returns the raw stored number, including one that Platform defines no constant for.
        return platform_;
    }

    /**
     * <code>Platform platform = 3;</code>
     */
    @Override
    public Platform getPlatform() {
        // forNumber yields null when no Platform constant has the stored number; that case is
        // reported as UNRECOGNIZED instead of null, e.g. a raw 99 with no matching constant reads
        // as UNRECOGNIZED while getPlatformValue still returns 99.
        Platform result = Platform.forNumber(platform_);
        return result == null ? Platform.UNRECOGNIZED : result;
    }

    /**
     * <code>Platform platform = 3;</code>
     */
    private void setPlatformValue(int value) {
        // Stores any int without checking it against Platform, so an undefined number can be set;
        // getPlatform then reports UNRECOGNIZED.
        platform_ = value;
    }

    /**
     * <code>Platform platform = 3;</code>
     */
    private void setPlatform(Platform value) {
        if (value == null) {
            throw new NullPointerException();
        }

        // Stores the constant's number, keeping platform_ in the same raw form that readEnum
        // produces when parsing.
        platform_ = value.getNumber();
    }

    /**
     * <code>Platform platform = 3;</code>
     */
    private void clearPlatform() {

        // Clears to 0, the number VISIT treats as unset when merging.
        platform_ = 0;
    }

    /**
     * Tag 34 = 4 << 3 | 2; the string and its bytes accessors below follow the same null and UTF-8
     * rules as application_id.
     */
    public static final int SDK_VERSION_FIELD_NUMBER = 4;
    private String sdkVersion_;

    /**
     * <code>string sdk_version = 4;</code>
     */
    @Override
    public String getSdkVersion() {
        return sdkVersion_;
    }

    /**
     * <code>string sdk_version = 4;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getSdkVersionBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(sdkVersion_);
    }

    /**
     * <code>string sdk_version = 4;</code>
     */
    private void setSdkVersion(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        sdkVersion_ = value;
    }

    /**
     * <code>string sdk_version = 4;</code>
     */
    private void clearSdkVersion() {

        sdkVersion_ = getDefaultInstance().getSdkVersion();
    }

    /**
     * <code>string sdk_version = 4;</code>
     */
    private void setSdkVersionBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        sdkVersion_ = value.toStringUtf8();
    }

    /**
     * Tag 42 = 5 << 3 | 2.
     */
    public static final int SDK_PROVIDER_FIELD_NUMBER = 5;
    private String sdkProvider_;

    /**
     * <code>string sdk_provider = 5;</code>
     */
    @Override
    public String getSdkProvider() {
        return sdkProvider_;
    }

    /**
     * <code>string sdk_provider = 5;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getSdkProviderBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(sdkProvider_);
    }

    /**
     * <code>string sdk_provider = 5;</code>
     */
    private void setSdkProvider(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        sdkProvider_ = value;
    }

    /**
     * <code>string sdk_provider = 5;</code>
     */
    private void clearSdkProvider() {

        sdkProvider_ = getDefaultInstance().getSdkProvider();
    }

    /**
     * <code>string sdk_provider = 5;</code>
     */
    private void setSdkProviderBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        sdkProvider_ = value.toStringUtf8();
    }

    /**
     * Tag 50 = 6 << 3 | 2.
     */
    public static final int BUNDLE_ID_FIELD_NUMBER = 6;
    private String bundleId_;

    /**
     * <code>string bundle_id = 6;</code>
     */
    @Override
    public String getBundleId() {
        return bundleId_;
    }

    /**
     * <code>string bundle_id = 6;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getBundleIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(bundleId_);
    }

    /**
     * <code>string bundle_id = 6;</code>
     */
    private void setBundleId(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        bundleId_ = value;
    }

    /**
     * <code>string bundle_id = 6;</code>
     */
    private void clearBundleId() {

        bundleId_ = getDefaultInstance().getBundleId();
    }

    /**
     * <code>string bundle_id = 6;</code>
     */
    private void setBundleIdBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        bundleId_ = value.toStringUtf8();
    }

    /**
     * Tag 58 = 7 << 3 | 2; stored as free text, with no version parsing or comparison anywhere in
     * this class.
     */
    public static final int APPLICATION_VERSION_FIELD_NUMBER = 7;
    private String applicationVersion_;

    /**
     * <code>string application_version = 7;</code>
     */
    @Override
    public String getApplicationVersion() {
        return applicationVersion_;
    }

    /**
     * <code>string application_version = 7;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getApplicationVersionBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(applicationVersion_);
    }

    /**
     * <code>string application_version = 7;</code>
     */
    private void setApplicationVersion(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        applicationVersion_ = value;
    }

    /**
     * <code>string application_version = 7;</code>
     */
    private void clearApplicationVersion() {

        applicationVersion_ = getDefaultInstance().getApplicationVersion();
    }

    /**
     * <code>string application_version = 7;</code>
     */
    private void setApplicationVersionBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        applicationVersion_ = value.toStringUtf8();
    }

    /**
     * Tag 66 = 8 << 3 | 2; likewise free text with no format check.
     */
    public static final int OS_VERSION_FIELD_NUMBER = 8;
    private String osVersion_;

    /**
     * <code>string os_version = 8;</code>
     */
    @Override
    public String getOsVersion() {
        return osVersion_;
    }

    /**
     * <code>string os_version = 8;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getOsVersionBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(osVersion_);
    }

    /**
     * <code>string os_version = 8;</code>
     */
    private void setOsVersion(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        osVersion_ = value;
    }

    /**
     * <code>string os_version = 8;</code>
     */
    private void clearOsVersion() {

        osVersion_ = getDefaultInstance().getOsVersion();
    }

    /**
     * <code>string os_version = 8;</code>
     */
    private void setOsVersionBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        osVersion_ = value.toStringUtf8();
    }

    /**
     * Tag 74 = 9 << 3 | 2.
     */
    public static final int REGION_FIELD_NUMBER = 9;
    private String region_;

    /**
     * <code>string region = 9;</code>
     */
    @Override
    public String getRegion() {
        return region_;
    }

    /**
     * <code>string region = 9;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getRegionBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(region_);
    }

    /**
     * <code>string region = 9;</code>
     */
    private void setRegion(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        region_ = value;
    }

    /**
     * <code>string region = 9;</code>
     */
    private void clearRegion() {

        region_ = getDefaultInstance().getRegion();
    }

    /**
     * <code>string region = 9;</code>
     */
    private void setRegionBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        region_ = value.toStringUtf8();
    }

    /**
     * Tag 82 = 10 << 3 | 2.
     */
    public static final int LANGUAGE_FIELD_NUMBER = 10;
    private String language_;

    /**
     * <code>string language = 10;</code>
     */
    @Override
    public String getLanguage() {
        return language_;
    }

    /**
     * <code>string language = 10;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getLanguageBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(language_);
    }

    /**
     * <code>string language = 10;</code>
     */
    private void setLanguage(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        language_ = value;
    }

    /**
     * <code>string language = 10;</code>
     */
    private void clearLanguage() {

        language_ = getDefaultInstance().getLanguage();
    }

    /**
     * <code>string language = 10;</code>
     */
    private void setLanguageBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        language_ = value.toStringUtf8();
    }

    /**
     * Tag 90 = 11 << 3 | 2; a string, not an enum, so any value passes unchecked.
     */
    public static final int DEVICE_TYPE_FIELD_NUMBER = 11;
    private String deviceType_;

    /**
     * <code>string device_type = 11;</code>
     */
    @Override
    public String getDeviceType() {
        return deviceType_;
    }

    /**
     * <code>string device_type = 11;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getDeviceTypeBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(deviceType_);
    }

    /**
     * <code>string device_type = 11;</code>
     */
    private void setDeviceType(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        deviceType_ = value;
    }

    /**
     * <code>string device_type = 11;</code>
     */
    private void clearDeviceType() {

        deviceType_ = getDefaultInstance().getDeviceType();
    }

    /**
     * <code>string device_type = 11;</code>
     */
    private void setDeviceTypeBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        deviceType_ = value.toStringUtf8();
    }

    /**
     * Tag 98 = 12 << 3 | 2; held as a string, so no date format is parsed or enforced here.
     */
    public static final int ACTIVATION_DATE_FIELD_NUMBER = 12;
    private String activationDate_;

    /**
     * <code>string activation_date = 12;</code>
     */
    @Override
    public String getActivationDate() {
        return activationDate_;
    }

    /**
     * <code>string activation_date = 12;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getActivationDateBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(activationDate_);
    }

    /**
     * <code>string activation_date = 12;</code>
     */
    private void setActivationDate(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        activationDate_ = value;
    }

    /**
     * <code>string activation_date = 12;</code>
     */
    private void clearActivationDate() {

        activationDate_ = getDefaultInstance().getActivationDate();
    }

    /**
     * <code>string activation_date = 12;</code>
     */
    private void setActivationDateBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        activationDate_ = value.toStringUtf8();
    }

    /**
     * Tag 106 = 13 << 3 | 2: a wrapper message is length-delimited even though it carries one
     * integer.
     */
    public static final int BUILD_NUMBER_FIELD_NUMBER = 13;
    /**
     * Wrapped in Int32Value rather than a plain int so absent and zero differ: null means not set,
     * while a wrapper holding 0 is still written and hasBuildNumber reports true.
     */
    private com.google.protobuf.Int32Value buildNumber_;

    /**
     * <code>.google.protobuf.Int32Value build_number = 13;</code>
     */
    @Override
    public boolean hasBuildNumber() {
        // Presence is just a null test; a wrapper set explicitly to its default value still counts
        // as present.
        return buildNumber_ != null;
    }

    /**
     * <code>.google.protobuf.Int32Value build_number = 13;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getBuildNumber() {
        // Never returns null: when absent it hands back Int32Value's shared default instance,
        // whose value is 0, so callers must ask hasBuildNumber to tell absent from zero.
        return buildNumber_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : buildNumber_;
    }

    /**
     * <code>.google.protobuf.Int32Value build_number = 13;</code>
     */
    private void setBuildNumber(com.google.protobuf.Int32Value value) {
        if (value == null) {
            throw new NullPointerException();
        }
        buildNumber_ = value;

    }

    /**
     * <code>.google.protobuf.Int32Value build_number = 13;</code>
     */
    private void setBuildNumber(
            com.google.protobuf.Int32Value.Builder builderForValue) {
        // Builds the passed builder at call time, so later edits to that builder do not reach this
        // field; a null builder fails with NullPointerException at build().
        buildNumber_ = builderForValue.build();

    }

    /**
     * <code>.google.protobuf.Int32Value build_number = 13;</code>
     */
    private void mergeBuildNumber(com.google.protobuf.Int32Value value) {
        // Merges only when a real value is present; if the field is null or is the very default
        // instance (a reference comparison), the incoming wrapper replaces it. Otherwise
        // Int32Value's merge copies the incoming value only when it is non-zero, e.g. 5 merged
        // with 7 gives 7, and 5 merged with 0 stays 5.
        if (buildNumber_ != null &&
                buildNumber_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
            buildNumber_ =
                    com.google.protobuf.Int32Value.newBuilder(buildNumber_).mergeFrom(value).buildPartial();
        } else {
            // Also the path for a first merge into an absent field, so the incoming reference is
            // stored directly.
            buildNumber_ = value;
        }

    }

    /**
     * <code>.google.protobuf.Int32Value build_number = 13;</code>
     */
    private void clearBuildNumber() {
        // Back to null, so hasBuildNumber turns false and writeTo stops emitting tag 106.
        buildNumber_ = null;

    }

    /**
     * Tag 114 = 14 << 3 | 2.
     */
    public static final int DEVICE_ID_FIELD_NUMBER = 14;
    /**
     * Nested message held by reference; null means absent, and getDeviceId then returns DeviceID's
     * default instance instead of null.
     */
    private DeviceID deviceId_;

    /**
     * <code>DeviceID device_id = 14;</code>
     */
    @Override
    public boolean hasDeviceId() {
        return deviceId_ != null;
    }

    /**
     * <code>DeviceID device_id = 14;</code>
     */
    @Override
    public DeviceID getDeviceId() {
        return deviceId_ == null ? DeviceID.getDefaultInstance() : deviceId_;
    }

    /**
     * <code>DeviceID device_id = 14;</code>
     */
    private void setDeviceId(DeviceID value) {
        if (value == null) {
            throw new NullPointerException();
        }
        deviceId_ = value;

    }

    /**
     * <code>DeviceID device_id = 14;</code>
     */
    private void setDeviceId(
            DeviceID.Builder builderForValue) {
        // Snapshots the builder by building it now; a null builder throws NullPointerException
        // here.
        deviceId_ = builderForValue.build();

    }

    /**
     * <code>DeviceID device_id = 14;</code>
     */
    private void mergeDeviceId(DeviceID value) {
        // Same rule as mergeBuildNumber: replace when absent or identical to the default instance,
        // otherwise merge through a DeviceID builder seeded with the current value, so the
        // incoming message's set fields win and its unset ones keep the current values.
        if (deviceId_ != null &&
                deviceId_ != DeviceID.getDefaultInstance()) {
            deviceId_ =
                    DeviceID.newBuilder(deviceId_).mergeFrom(value).buildPartial();
        } else {
            deviceId_ = value;
        }

    }

    /**
     * <code>DeviceID device_id = 14;</code>
     */
    private void clearDeviceId() {
        // Returns the field to absent; hasDeviceId turns false and tag 114 is no longer written.
        deviceId_ = null;

    }

    /**
     * Tag 120 = 15 << 3 | 0, the last field number whose tag fits in one byte.
     */
    public static final int FRESH_INSTALL_FIELD_NUMBER = 15;
    /**
     * Plain proto3 bool with no separate presence: false and not-sent are indistinguishable, and
     * writeTo skips the field when false.
     */
    private boolean freshInstall_;

    /**
     * <code>bool fresh_install = 15;</code>
     */
    @Override
    public boolean getFreshInstall() {
        return freshInstall_;
    }

    /**
     * <code>bool fresh_install = 15;</code>
     */
    private void setFreshInstall(boolean value) {

        freshInstall_ = value;
    }

    /**
     * <code>bool fresh_install = 15;</code>
     */
    private void clearFreshInstall() {

        // Clearing to false also removes the field from the encoded bytes.
        freshInstall_ = false;
    }

    /**
     * Tag 130 = 16 << 3 | 2; from field 16 on the tag exceeds 127 and takes two varint bytes on
     * the wire.
     */
    public static final int TIMEZONE_FIELD_NUMBER = 16;
    private String timezone_;

    /**
     * <code>string timezone = 16;</code>
     */
    @Override
    public String getTimezone() {
        return timezone_;
    }

    /**
     * <code>string timezone = 16;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getTimezoneBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(timezone_);
    }

    /**
     * <code>string timezone = 16;</code>
     */
    private void setTimezone(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        timezone_ = value;
    }

    /**
     * <code>string timezone = 16;</code>
     */
    private void clearTimezone() {

        timezone_ = getDefaultInstance().getTimezone();
    }

    /**
     * <code>string timezone = 16;</code>
     */
    private void setTimezoneBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        timezone_ = value.toStringUtf8();
    }

    /**
     * Tag 138 = 17 << 3 | 2; the same optional-wrapper pattern as build_number, with null meaning
     * absent.
     */
    public static final int SESSION_COUNT_FIELD_NUMBER = 17;
    private com.google.protobuf.Int32Value sessionCount_;

    /**
     * <code>.google.protobuf.Int32Value session_count = 17;</code>
     */
    @Override
    public boolean hasSessionCount() {
        return sessionCount_ != null;
    }

    /**
     * <code>.google.protobuf.Int32Value session_count = 17;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getSessionCount() {
        // Absent reads as a 0-valued default wrapper; check hasSessionCount before treating 0 as a
        // real count.
        return sessionCount_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : sessionCount_;
    }

    /**
     * <code>.google.protobuf.Int32Value session_count = 17;</code>
     */
    private void setSessionCount(com.google.protobuf.Int32Value value) {
        if (value == null) {
            throw new NullPointerException();
        }
        sessionCount_ = value;

    }

    /**
     * <code>.google.protobuf.Int32Value session_count = 17;</code>
     */
    private void setSessionCount(
            com.google.protobuf.Int32Value.Builder builderForValue) {
        sessionCount_ = builderForValue.build();

    }

    /**
     * <code>.google.protobuf.Int32Value session_count = 17;</code>
     */
    private void mergeSessionCount(com.google.protobuf.Int32Value value) {
        // Existing non-default value: merge, so an incoming non-zero count overwrites and an
        // incoming 0 keeps the current count.
        if (sessionCount_ != null &&
                sessionCount_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
            sessionCount_ =
                    com.google.protobuf.Int32Value.newBuilder(sessionCount_).mergeFrom(value).buildPartial();
        } else {
            sessionCount_ = value;
        }

    }

    /**
     * <code>.google.protobuf.Int32Value session_count = 17;</code>
     */
    private void clearSessionCount() {
        sessionCount_ = null;

    }

    /**
     * Tag 146 = 18 << 3 | 2; another optional wrapper where absent and 0 are distinct.
     */
    public static final int DAYS_ACTIVE_FIELD_NUMBER = 18;
    private com.google.protobuf.Int32Value daysActive_;

    /**
     * <code>.google.protobuf.Int32Value days_active = 18;</code>
     */
    @Override
    public boolean hasDaysActive() {
        return daysActive_ != null;
    }

    /**
     * <code>.google.protobuf.Int32Value days_active = 18;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getDaysActive() {
        return daysActive_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : daysActive_;
    }

    /**
     * <code>.google.protobuf.Int32Value days_active = 18;</code>
     */
    private void setDaysActive(com.google.protobuf.Int32Value value) {
        if (value == null) {
            throw new NullPointerException();
        }
        daysActive_ = value;

    }

    /**
     * <code>.google.protobuf.Int32Value days_active = 18;</code>
     */
    private void setDaysActive(
            com.google.protobuf.Int32Value.Builder builderForValue) {
        daysActive_ = builderForValue.build();

    }

    /**
     * <code>.google.protobuf.Int32Value days_active = 18;</code>
     */
    private void mergeDaysActive(com.google.protobuf.Int32Value value) {
        // Same replace-or-merge choice as the other wrapper fields, keyed on null or the shared
        // default instance.
        if (daysActive_ != null &&
                daysActive_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
            daysActive_ =
                    com.google.protobuf.Int32Value.newBuilder(daysActive_).mergeFrom(value).buildPartial();
        } else {
            daysActive_ = value;
        }

    }

    /**
     * <code>.google.protobuf.Int32Value days_active = 18;</code>
     */
    private void clearDaysActive() {
        daysActive_ = null;

    }

    /**
     * Tag 152 = 19 << 3 | 0, a varint enum.
     */
    public static final int USER_TYPE_FIELD_NUMBER = 19;
    /**
     * Raw enum number, kept for the same reason as platform_: unknown numbers survive a round
     * trip.
     */
    private int userType_;

    /**
     * <code>UserType user_type = 19;</code>
     */
    @Override
    public int getUserTypeValue() {
        return userType_;
    }

    /**
     * <code>UserType user_type = 19;</code>
     */
    @Override
    public UserType getUserType() {
        // An unmatched number maps to UNRECOGNIZED rather than null.
        UserType result = UserType.forNumber(userType_);
        return result == null ? UserType.UNRECOGNIZED : result;
    }

    /**
     * <code>UserType user_type = 19;</code>
     */
    private void setUserTypeValue(int value) {
        // No range check, so any int is stored and may later read as UNRECOGNIZED.
        userType_ = value;
    }

    /**
     * <code>UserType user_type = 19;</code>
     */
    private void setUserType(UserType value) {
        if (value == null) {
            throw new NullPointerException();
        }

        userType_ = value.getNumber();
    }

    /**
     * <code>UserType user_type = 19;</code>
     */
    private void clearUserType() {

        // Clears to 0, which VISIT treats as unset.
        userType_ = 0;
    }

    /**
     * Tag 160 = 20 << 3 | 0.
     */
    public static final int IS_JAIL_BROKEN_FIELD_NUMBER = 20;
    /**
     * Like freshInstall_, false and not-sent look the same on the wire.
     */
    private boolean isJailBroken_;

    /**
     * <code>bool is_jail_broken = 20;</code>
     */
    @Override
    public boolean getIsJailBroken() {
        return isJailBroken_;
    }

    /**
     * <code>bool is_jail_broken = 20;</code>
     */
    private void setIsJailBroken(boolean value) {

        isJailBroken_ = value;
    }

    /**
     * <code>bool is_jail_broken = 20;</code>
     */
    private void clearIsJailBroken() {

        isJailBroken_ = false;
    }

    /**
     * Tag 170 = 21 << 3 | 2.
     */
    public static final int CONNECTION_TYPE_FIELD_NUMBER = 21;
    private String connectionType_;

    /**
     * <code>string connection_type = 21;</code>
     */
    @Override
    public String getConnectionType() {
        return connectionType_;
    }

    /**
     * <code>string connection_type = 21;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getConnectionTypeBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(connectionType_);
    }

    /**
     * <code>string connection_type = 21;</code>
     */
    private void setConnectionType(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        connectionType_ = value;
    }

    /**
     * <code>string connection_type = 21;</code>
     */
    private void clearConnectionType() {

        connectionType_ = getDefaultInstance().getConnectionType();
    }

    /**
     * <code>string connection_type = 21;</code>
     */
    private void setConnectionTypeBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        connectionType_ = value.toStringUtf8();
    }

    /**
     * Tag 178 = 22 << 3 | 2, the highest tag this message reads or writes.
     */
    public static final int DEVICE_MODEL_FIELD_NUMBER = 22;
    private String deviceModel_;

    /**
     * <code>string device_model = 22;</code>
     */
    @Override
    public String getDeviceModel() {
        return deviceModel_;
    }

    /**
     * <code>string device_model = 22;</code>
     */
    @Override
    public com.google.protobuf.ByteString
    getDeviceModelBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(deviceModel_);
    }

    /**
     * <code>string device_model = 22;</code>
     */
    private void setDeviceModel(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        deviceModel_ = value;
    }

    /**
     * <code>string device_model = 22;</code>
     */
    private void clearDeviceModel() {

        deviceModel_ = getDefaultInstance().getDeviceModel();
    }

    /**
     * <code>string device_model = 22;</code>
     */
    private void setDeviceModelBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        deviceModel_ = value.toStringUtf8();
    }

    /**
     * Emits fields in ascending number order, each only when it differs from its default:
     * non-empty strings, enums unequal to their INVALID constant's number, true booleans and
     * non-null message fields. Any change to these skip conditions must be mirrored in
     * getSerializedSize, because callers size buffers from it before writing.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Tests the field directly but writes through the getter; both read the same value.
        if (!this.applicationId_.isEmpty()) {
            output.writeString(1, getApplicationId());
        }
        if (!this.publisherId_.isEmpty()) {
            output.writeString(2, getPublisherId());
        }
        // Compared against PLATFORM_INVALID's number rather than a literal, so a platform equal to
        // that constant produces no bytes.
        if (this.platform_ != Platform.PLATFORM_INVALID.getNumber()) {
            output.writeEnum(3, this.platform_);
        }
        if (!this.sdkVersion_.isEmpty()) {
            output.writeString(4, getSdkVersion());
        }
        if (!this.sdkProvider_.isEmpty()) {
            output.writeString(5, getSdkProvider());
        }
        if (!this.bundleId_.isEmpty()) {
            output.writeString(6, getBundleId());
        }
        if (!this.applicationVersion_.isEmpty()) {
            output.writeString(7, getApplicationVersion());
        }
        if (!this.osVersion_.isEmpty()) {
            output.writeString(8, getOsVersion());
        }
        if (!this.region_.isEmpty()) {
            output.writeString(9, getRegion());
        }
        if (!this.language_.isEmpty()) {
            output.writeString(10, getLanguage());
        }
        if (!this.deviceType_.isEmpty()) {
            output.writeString(11, getDeviceType());
        }
        if (!this.activationDate_.isEmpty()) {
            output.writeString(12, getActivationDate());
        }
        // Message fields go out whenever non-null, even if the wrapper holds 0; that is what keeps
        // presence across serialization, e.g. build number 0 set explicitly still costs two bytes,
        // tag 106 and length 0.
        if (buildNumber_ != null) {
            output.writeMessage(13, getBuildNumber());
        }
        if (deviceId_ != null) {
            output.writeMessage(14, getDeviceId());
        }
        // Booleans are written only when true, as tag 120 followed by the one-byte value 1.
        if (this.freshInstall_ != false) {
            output.writeBool(15, this.freshInstall_);
        }
        if (!this.timezone_.isEmpty()) {
            output.writeString(16, getTimezone());
        }
        if (sessionCount_ != null) {
            output.writeMessage(17, getSessionCount());
        }
        if (daysActive_ != null) {
            output.writeMessage(18, getDaysActive());
        }
        // Same skip rule as platform, measured against USER_TYPE_INVALID's number.
        if (this.userType_ != UserType.USER_TYPE_INVALID.getNumber()) {
            output.writeEnum(19, this.userType_);
        }
        if (this.isJailBroken_ != false) {
            output.writeBool(20, this.isJailBroken_);
        }
        if (!this.connectionType_.isEmpty()) {
            output.writeString(21, getConnectionType());
        }
        if (!this.deviceModel_.isEmpty()) {
            output.writeString(22, getDeviceModel());
        }
    }

    /**
     * Sums each written field's tag, length prefix and payload under exactly the skip rules
     * writeTo uses; if the two disagree, output written into a buffer sized from this method will
     * not fit or will leave a gap.
     */
    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first call; after that the cached sum is
        // returned without walking the fields, which assumes the message does not change once
        // sized.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        // Reset from the -1 marker before accumulating.
        size = 0;
        if (!this.applicationId_.isEmpty()) {
            // For example application id "abc" costs 5 bytes: 1 for tag 10, 1 for the length 3 and
            // 3 for the UTF-8 payload; a non-ASCII character counts by its UTF-8 byte length, not
            // its char count.
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getApplicationId());
        }
        if (!this.publisherId_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getPublisherId());
        }
        // Tag byte plus the varint of the raw number; a negative raw value is sign-extended and
        // takes 10 bytes.
        if (this.platform_ != Platform.PLATFORM_INVALID.getNumber()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(3, this.platform_);
        }
        if (!this.sdkVersion_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(4, getSdkVersion());
        }
        if (!this.sdkProvider_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(5, getSdkProvider());
        }
        if (!this.bundleId_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(6, getBundleId());
        }
        if (!this.applicationVersion_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(7, getApplicationVersion());
        }
        if (!this.osVersion_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(8, getOsVersion());
        }
        if (!this.region_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(9, getRegion());
        }
        if (!this.language_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(10, getLanguage());
        }
        if (!this.deviceType_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(11, getDeviceType());
        }
        if (!this.activationDate_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(12, getActivationDate());
        }
        // Counts the nested message's own size plus its length prefix: an Int32Value holding 5 is
        // 2 bytes inside (tag 8, value 5), so field 13 adds 1 + 1 + 2 = 4.
        if (buildNumber_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(13, getBuildNumber());
        }
        if (deviceId_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(14, getDeviceId());
        }
        // A true bool always costs 2 bytes, one tag byte and one value byte.
        if (this.freshInstall_ != false) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBoolSize(15, this.freshInstall_);
        }
        // Two-byte tag from here on, so timezone "UTC" costs 2 + 1 + 3 = 6 bytes.
        if (!this.timezone_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(16, getTimezone());
        }
        if (sessionCount_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(17, getSessionCount());
        }
        if (daysActive_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(18, getDaysActive());
        }
        if (this.userType_ != UserType.USER_TYPE_INVALID.getNumber()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(19, this.userType_);
        }
        if (this.isJailBroken_ != false) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBoolSize(20, this.isJailBroken_);
        }
        if (!this.connectionType_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(21, getConnectionType());
        }
        if (!this.deviceModel_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(22, getDeviceModel());
        }
        // Stored only after the whole sum, so a partial total is never cached.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload passes DEFAULT_INSTANCE to GeneratedMessageLite, which makes a fresh
     * mutable instance and fills it through MERGE_FROM_STREAM in dynamicMethod; malformed input or
     * invalid UTF-8 surfaces as InvalidProtocolBufferException.
     */
    public static AdsConfigurationGetMsg parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    /**
     * The registry is passed down to nested message reads; this class extends plain
     * GeneratedMessageLite and declares no extensions of its own.
     */
    public static AdsConfigurationGetMsg parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Treats the whole array as one message; any bytes after it are decoded as further fields of
     * the same message.
     */
    public static AdsConfigurationGetMsg parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static AdsConfigurationGetMsg parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Reads the stream to its end as a single message, so it cannot read several messages back to
     * back; parseDelimitedFrom serves that case.
     */
    public static AdsConfigurationGetMsg parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static AdsConfigurationGetMsg parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Expects a varint byte count before the message and reads only that many bytes, leaving the
     * stream at the next message; returns null when the stream is already at its end.
     */
    public static AdsConfigurationGetMsg parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static AdsConfigurationGetMsg parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads from a caller's CodedInputStream, letting one decoder be reused or configured; reading
     * stops at tag 0 or at an end-group tag.
     */
    public static AdsConfigurationGetMsg parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static AdsConfigurationGetMsg parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Returns a builder with every field at its default.
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the prototype's set fields onto a fresh builder through the merge path, so fields at
     * their defaults in the prototype stay default; the prototype itself is not changed.
     */
    public static Builder newBuilder(AdsConfigurationGetMsg prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for the message: each setter calls copyOnWrite so a message already returned
     * by build() keeps its values, then delegates to the message's private setter on the builder's
     * working instance and returns this for chaining. Getters read that working instance directly.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    AdsConfigurationGetMsg, Builder> implements
            AdsConfigurationGetMsgOrBuilder {
        // Construct using AdsConfigurationGetMsg.newBuilder()
        private Builder() {
            // Hands DEFAULT_INSTANCE to the base builder, which derives the working instance from
            // it; private, so builders come only through newBuilder or toBuilder.
            super(DEFAULT_INSTANCE);
        }

        /**
         * <code>string application_id = 1;</code>
         */
        @Override
        public String getApplicationId() {
            // Reads the working instance, so the result reflects every setter call made on this
            // builder so far.
            return instance.getApplicationId();
        }

        /**
         * <code>string application_id = 1;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getApplicationIdBytes() {
            return instance.getApplicationIdBytes();
        }

        /**
         * <code>string application_id = 1;</code>
         */
        public Builder setApplicationId(
                String value) {
            // Must come before the change: if build() has already returned the current instance,
            // this swaps in a copy so that built message stays as it was.
            copyOnWrite();
            // Null and UTF-8 checks live in the message's setter, so a rejected value throws here
            // after the copy, leaving the field unchanged.
            instance.setApplicationId(value);
            // Returning this allows chained calls such as
            // newBuilder().setApplicationId(a).setPublisherId(b).
            return this;
        }

        /**
         * <code>string application_id = 1;</code>
         */
        public Builder clearApplicationId() {
            copyOnWrite();
            instance.clearApplicationId();
            return this;
        }

        /**
         * <code>string application_id = 1;</code>
         */
        public Builder setApplicationIdBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            // Runs the message's UTF-8 check; invalid bytes throw and the builder keeps its
            // previous value.
            instance.setApplicationIdBytes(value);
            return this;
        }

        /**
         * <code>string publisher_id = 2;</code>
         */
        @Override
        public String getPublisherId() {
            return instance.getPublisherId();
        }

        /**
         * <code>string publisher_id = 2;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getPublisherIdBytes() {
            return instance.getPublisherIdBytes();
        }

        /**
         * <code>string publisher_id = 2;</code>
         */
        public Builder setPublisherId(
                String value) {
            copyOnWrite();
            instance.setPublisherId(value);
            return this;
        }

        /**
         * <code>string publisher_id = 2;</code>
         */
        public Builder clearPublisherId() {
            copyOnWrite();
            instance.clearPublisherId();
            return this;
        }

        /**
         * <code>string publisher_id = 2;</code>
         */
        public Builder setPublisherIdBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setPublisherIdBytes(value);
            return this;
        }

        /**
         * <code>Platform platform = 3;</code>
         */
        @Override
        public int getPlatformValue() {
            return instance.getPlatformValue();
        }

        /**
         * <code>Platform platform = 3;</code>
         */
        public Builder setPlatformValue(int value) {
            // Unlike setPlatform there is no null or range check, so numbers Platform lacks can be
            // stored; getPlatform then reports UNRECOGNIZED.
            copyOnWrite();
            instance.setPlatformValue(value);
            return this;
        }

        /**
         * <code>Platform platform = 3;</code>
         */
        @Override
        public Platform getPlatform() {
            return instance.getPlatform();
        }

        /**
         * <code>Platform platform = 3;</code>
         */
        public Builder setPlatform(Platform value) {
            copyOnWrite();
            // A null constant throws NullPointerException from the message's setter.
            instance.setPlatform(value);
            return this;
        }

        /**
         * <code>Platform platform = 3;</code>
         */
        public Builder clearPlatform() {
            copyOnWrite();
            instance.clearPlatform();
            return this;
        }

        /**
         * <code>string sdk_version = 4;</code>
         */
        @Override
        public String getSdkVersion() {
            return instance.getSdkVersion();
        }

        /**
         * <code>string sdk_version = 4;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getSdkVersionBytes() {
            return instance.getSdkVersionBytes();
        }

        /**
         * <code>string sdk_version = 4;</code>
         */
        public Builder setSdkVersion(
                String value) {
            copyOnWrite();
            instance.setSdkVersion(value);
            return this;
        }

        /**
         * <code>string sdk_version = 4;</code>
         */
        public Builder clearSdkVersion() {
            copyOnWrite();
            instance.clearSdkVersion();
            return this;
        }

        /**
         * <code>string sdk_version = 4;</code>
         */
        public Builder setSdkVersionBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setSdkVersionBytes(value);
            return this;
        }

        /**
         * <code>string sdk_provider = 5;</code>
         */
        @Override
        public String getSdkProvider() {
            return instance.getSdkProvider();
        }

        /**
         * <code>string sdk_provider = 5;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getSdkProviderBytes() {
            return instance.getSdkProviderBytes();
        }

        /**
         * <code>string sdk_provider = 5;</code>
         */
        public Builder setSdkProvider(
                String value) {
            copyOnWrite();
            instance.setSdkProvider(value);
            return this;
        }

        /**
         * <code>string sdk_provider = 5;</code>
         */
        public Builder clearSdkProvider() {
            copyOnWrite();
            instance.clearSdkProvider();
            return this;
        }

        /**
         * <code>string sdk_provider = 5;</code>
         */
        public Builder setSdkProviderBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setSdkProviderBytes(value);
            return this;
        }

        /**
         * <code>string bundle_id = 6;</code>
         */
        @Override
        public String getBundleId() {
            return instance.getBundleId();
        }

        /**
         * <code>string bundle_id = 6;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getBundleIdBytes() {
            return instance.getBundleIdBytes();
        }

        /**
         * <code>string bundle_id = 6;</code>
         */
        public Builder setBundleId(
                String value) {
            copyOnWrite();
            instance.setBundleId(value);
            return this;
        }

        /**
         * <code>string bundle_id = 6;</code>
         */
        public Builder clearBundleId() {
            copyOnWrite();
            instance.clearBundleId();
            return this;
        }

        /**
         * <code>string bundle_id = 6;</code>
         */
        public Builder setBundleIdBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setBundleIdBytes(value);
            return this;
        }

        /**
         * <code>string application_version = 7;</code>
         */
        @Override
        public String getApplicationVersion() {
            return instance.getApplicationVersion();
        }

        /**
         * <code>string application_version = 7;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getApplicationVersionBytes() {
            return instance.getApplicationVersionBytes();
        }

        /**
         * <code>string application_version = 7;</code>
         */
        public Builder setApplicationVersion(
                String value) {
            copyOnWrite();
            instance.setApplicationVersion(value);
            return this;
        }

        /**
         * <code>string application_version = 7;</code>
         */
        public Builder clearApplicationVersion() {
            copyOnWrite();
            instance.clearApplicationVersion();
            return this;
        }

        /**
         * <code>string application_version = 7;</code>
         */
        public Builder setApplicationVersionBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setApplicationVersionBytes(value);
            return this;
        }

        /**
         * <code>string os_version = 8;</code>
         */
        @Override
        public String getOsVersion() {
            return instance.getOsVersion();
        }

        /**
         * <code>string os_version = 8;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getOsVersionBytes() {
            return instance.getOsVersionBytes();
        }

        /**
         * <code>string os_version = 8;</code>
         */
        public Builder setOsVersion(
                String value) {
            copyOnWrite();
            instance.setOsVersion(value);
            return this;
        }

        /**
         * <code>string os_version = 8;</code>
         */
        public Builder clearOsVersion() {
            copyOnWrite();
            instance.clearOsVersion();
            return this;
        }

        /**
         * <code>string os_version = 8;</code>
         */
        public Builder setOsVersionBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setOsVersionBytes(value);
            return this;
        }

        /**
         * <code>string region = 9;</code>
         */
        @Override
        public String getRegion() {
            return instance.getRegion();
        }

        /**
         * <code>string region = 9;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getRegionBytes() {
            return instance.getRegionBytes();
        }

        /**
         * <code>string region = 9;</code>
         */
        public Builder setRegion(
                String value) {
            copyOnWrite();
            instance.setRegion(value);
            return this;
        }

        /**
         * <code>string region = 9;</code>
         */
        public Builder clearRegion() {
            copyOnWrite();
            instance.clearRegion();
            return this;
        }

        /**
         * <code>string region = 9;</code>
         */
        public Builder setRegionBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setRegionBytes(value);
            return this;
        }

        /**
         * <code>string language = 10;</code>
         */
        @Override
        public String getLanguage() {
            return instance.getLanguage();
        }

        /**
         * <code>string language = 10;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getLanguageBytes() {
            return instance.getLanguageBytes();
        }

        /**
         * <code>string language = 10;</code>
         */
        public Builder setLanguage(
                String value) {
            copyOnWrite();
            instance.setLanguage(value);
            return this;
        }

        /**
         * <code>string language = 10;</code>
         */
        public Builder clearLanguage() {
            copyOnWrite();
            instance.clearLanguage();
            return this;
        }

        /**
         * <code>string language = 10;</code>
         */
        public Builder setLanguageBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setLanguageBytes(value);
            return this;
        }

        /**
         * <code>string device_type = 11;</code>
         */
        @Override
        public String getDeviceType() {
            return instance.getDeviceType();
        }

        /**
         * <code>string device_type = 11;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getDeviceTypeBytes() {
            return instance.getDeviceTypeBytes();
        }

        /**
         * <code>string device_type = 11;</code>
         */
        public Builder setDeviceType(
                String value) {
            copyOnWrite();
            instance.setDeviceType(value);
            return this;
        }

        /**
         * <code>string device_type = 11;</code>
         */
        public Builder clearDeviceType() {
            copyOnWrite();
            instance.clearDeviceType();
            return this;
        }

        /**
         * <code>string device_type = 11;</code>
         */
        public Builder setDeviceTypeBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setDeviceTypeBytes(value);
            return this;
        }

        /**
         * <code>string activation_date = 12;</code>
         */
        @Override
        public String getActivationDate() {
            return instance.getActivationDate();
        }

        /**
         * <code>string activation_date = 12;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getActivationDateBytes() {
            return instance.getActivationDateBytes();
        }

        /**
         * <code>string activation_date = 12;</code>
         */
        public Builder setActivationDate(
                String value) {
            copyOnWrite();
            instance.setActivationDate(value);
            return this;
        }

        /**
         * <code>string activation_date = 12;</code>
         */
        public Builder clearActivationDate() {
            copyOnWrite();
            instance.clearActivationDate();
            return this;
        }

        /**
         * <code>string activation_date = 12;</code>
         */
        public Builder setActivationDateBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setActivationDateBytes(value);
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value build_number = 13;</code>
         */
        @Override
        public boolean hasBuildNumber() {
            return instance.hasBuildNumber();
        }

        /**
         * <code>.google.protobuf.Int32Value build_number = 13;</code>
         */
        @Override
        public com.google.protobuf.Int32Value getBuildNumber() {
            return instance.getBuildNumber();
        }

        /**
         * <code>.google.protobuf.Int32Value build_number = 13;</code>
         */
        public Builder setBuildNumber(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            instance.setBuildNumber(value);
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value build_number = 13;</code>
         */
        public Builder setBuildNumber(
                com.google.protobuf.Int32Value.Builder builderForValue) {
            copyOnWrite();
            // Builds builderForValue now; edits made to it afterwards are not seen by this
            // builder.
            instance.setBuildNumber(builderForValue);
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value build_number = 13;</code>
         */
        public Builder mergeBuildNumber(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            // See mergeBuildNumber in the message for when the incoming wrapper replaces the
            // current one instead of merging.
            instance.mergeBuildNumber(value);
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value build_number = 13;</code>
         */
        public Builder clearBuildNumber() {
            copyOnWrite();
            instance.clearBuildNumber();
            return this;
        }

        /**
         * <code>DeviceID device_id = 14;</code>
         */
        @Override
        public boolean hasDeviceId() {
            return instance.hasDeviceId();
        }

        /**
         * <code>DeviceID device_id = 14;</code>
         */
        @Override
        public DeviceID getDeviceId() {
            return instance.getDeviceId();
        }

        /**
         * <code>DeviceID device_id = 14;</code>
         */
        public Builder setDeviceId(DeviceID value) {
            copyOnWrite();
            instance.setDeviceId(value);
            return this;
        }

        /**
         * <code>DeviceID device_id = 14;</code>
         */
        public Builder setDeviceId(
                DeviceID.Builder builderForValue) {
            copyOnWrite();
            // Snapshot taken at this call, as with the other builder-taking setters.
            instance.setDeviceId(builderForValue);
            return this;
        }

        /**
         * <code>DeviceID device_id = 14;</code>
         */
        public Builder mergeDeviceId(DeviceID value) {
            copyOnWrite();
            // Merges field by field into any existing non-default DeviceID rather than replacing
            // it.
            instance.mergeDeviceId(value);
            return this;
        }

        /**
         * <code>DeviceID device_id = 14;</code>
         */
        public Builder clearDeviceId() {
            copyOnWrite();
            instance.clearDeviceId();
            return this;
        }

        /**
         * <code>bool fresh_install = 15;</code>
         */
        @Override
        public boolean getFreshInstall() {
            return instance.getFreshInstall();
        }

        /**
         * <code>bool fresh_install = 15;</code>
         */
        public Builder setFreshInstall(boolean value) {
            copyOnWrite();
            instance.setFreshInstall(value);
            return this;
        }

        /**
         * <code>bool fresh_install = 15;</code>
         */
        public Builder clearFreshInstall() {
            copyOnWrite();
            instance.clearFreshInstall();
            return this;
        }

        /**
         * <code>string timezone = 16;</code>
         */
        @Override
        public String getTimezone() {
            return instance.getTimezone();
        }

        /**
         * <code>string timezone = 16;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getTimezoneBytes() {
            return instance.getTimezoneBytes();
        }

        /**
         * <code>string timezone = 16;</code>
         */
        public Builder setTimezone(
                String value) {
            copyOnWrite();
            instance.setTimezone(value);
            return this;
        }

        /**
         * <code>string timezone = 16;</code>
         */
        public Builder clearTimezone() {
            copyOnWrite();
            instance.clearTimezone();
            return this;
        }

        /**
         * <code>string timezone = 16;</code>
         */
        public Builder setTimezoneBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setTimezoneBytes(value);
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value session_count = 17;</code>
         */
        @Override
        public boolean hasSessionCount() {
            return instance.hasSessionCount();
        }

        /**
         * <code>.google.protobuf.Int32Value session_count = 17;</code>
         */
        @Override
        public com.google.protobuf.Int32Value getSessionCount() {
            return instance.getSessionCount();
        }

        /**
         * <code>.google.protobuf.Int32Value session_count = 17;</code>
         */
        public Builder setSessionCount(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            instance.setSessionCount(value);
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value session_count = 17;</code>
         */
        public Builder setSessionCount(
                com.google.protobuf.Int32Value.Builder builderForValue) {
            copyOnWrite();
            instance.setSessionCount(builderForValue);
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value session_count = 17;</code>
         */
        public Builder mergeSessionCount(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            instance.mergeSessionCount(value);
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value session_count = 17;</code>
         */
        public Builder clearSessionCount() {
            copyOnWrite();
            instance.clearSessionCount();
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value days_active = 18;</code>
         */
        @Override
        public boolean hasDaysActive() {
            return instance.hasDaysActive();
        }

        /**
         * <code>.google.protobuf.Int32Value days_active = 18;</code>
         */
        @Override
        public com.google.protobuf.Int32Value getDaysActive() {
            return instance.getDaysActive();
        }

        /**
         * <code>.google.protobuf.Int32Value days_active = 18;</code>
         */
        public Builder setDaysActive(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            instance.setDaysActive(value);
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value days_active = 18;</code>
         */
        public Builder setDaysActive(
                com.google.protobuf.Int32Value.Builder builderForValue) {
            copyOnWrite();
            instance.setDaysActive(builderForValue);
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value days_active = 18;</code>
         */
        public Builder mergeDaysActive(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            instance.mergeDaysActive(value);
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value days_active = 18;</code>
         */
        public Builder clearDaysActive() {
            copyOnWrite();
            instance.clearDaysActive();
            return this;
        }

        /**
         * <code>UserType user_type = 19;</code>
         */
        @Override
        public int getUserTypeValue() {
            return instance.getUserTypeValue();
        }

        /**
         * <code>UserType user_type = 19;</code>
         */
        public Builder setUserTypeValue(int value) {
            copyOnWrite();
            // Stores the raw number unchecked; see getUserType for how unknown numbers read back.
            instance.setUserTypeValue(value);
            return this;
        }

        /**
         * <code>UserType user_type = 19;</code>
         */
        @Override
        public UserType getUserType() {
            return instance.getUserType();
        }

        /**
         * <code>UserType user_type = 19;</code>
         */
        public Builder setUserType(UserType value) {
            copyOnWrite();
            instance.setUserType(value);
            return this;
        }

        /**
         * <code>UserType user_type = 19;</code>
         */
        public Builder clearUserType() {
            copyOnWrite();
            instance.clearUserType();
            return this;
        }

        /**
         * <code>bool is_jail_broken = 20;</code>
         */
        @Override
        public boolean getIsJailBroken() {
            return instance.getIsJailBroken();
        }

        /**
         * <code>bool is_jail_broken = 20;</code>
         */
        public Builder setIsJailBroken(boolean value) {
            copyOnWrite();
            instance.setIsJailBroken(value);
            return this;
        }

        /**
         * <code>bool is_jail_broken = 20;</code>
         */
        public Builder clearIsJailBroken() {
            copyOnWrite();
            instance.clearIsJailBroken();
            return this;
        }

        /**
         * <code>string connection_type = 21;</code>
         */
        @Override
        public String getConnectionType() {
            return instance.getConnectionType();
        }

        /**
         * <code>string connection_type = 21;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getConnectionTypeBytes() {
            return instance.getConnectionTypeBytes();
        }

        /**
         * <code>string connection_type = 21;</code>
         */
        public Builder setConnectionType(
                String value) {
            copyOnWrite();
            instance.setConnectionType(value);
            return this;
        }

        /**
         * <code>string connection_type = 21;</code>
         */
        public Builder clearConnectionType() {
            copyOnWrite();
            instance.clearConnectionType();
            return this;
        }

        /**
         * <code>string connection_type = 21;</code>
         */
        public Builder setConnectionTypeBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setConnectionTypeBytes(value);
            return this;
        }

        /**
         * <code>string device_model = 22;</code>
         */
        @Override
        public String getDeviceModel() {
            return instance.getDeviceModel();
        }

        /**
         * <code>string device_model = 22;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getDeviceModelBytes() {
            return instance.getDeviceModelBytes();
        }

        /**
         * <code>string device_model = 22;</code>
         */
        public Builder setDeviceModel(
                String value) {
            copyOnWrite();
            instance.setDeviceModel(value);
            return this;
        }

        /**
         * <code>string device_model = 22;</code>
         */
        public Builder clearDeviceModel() {
            copyOnWrite();
            instance.clearDeviceModel();
            return this;
        }

        /**
         * <code>string device_model = 22;</code>
         */
        public Builder setDeviceModelBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setDeviceModelBytes(value);
            return this;
        }
    }

    /**
     * Single dispatch point through which GeneratedMessageLite asks this class for instances,
     * builders, merges, parsing, the default instance and the parser, chosen by MethodToInvoke;
     * arg0 and arg1 carry the visitor and the other message for VISIT, or the input stream and
     * extension registry for MERGE_FROM_STREAM.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // A fresh mutable instance with every field at its default, used as the target of
                // parsing and as a builder's working copy.
                return new AdsConfigurationGetMsg();
            }
            case IS_INITIALIZED: {
                // Answers without inspecting any field, so every instance gets the same answer
                // whatever its contents.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Nothing to freeze: the fields hold Strings, ints, booleans and already-built
                // messages, with no mutable lists to lock.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                // The visitor decides each field from two presence flags and two values; with the
                // merge visitor a value set in other replaces this one and an unset one is
                // ignored. Presence is taken per type: non-empty strings, non-zero enums, non-null
                // messages.
                Visitor visitor = (Visitor) arg0;
                AdsConfigurationGetMsg other = (AdsConfigurationGetMsg) arg1;
                applicationId_ = visitor.visitString(
                        !applicationId_.isEmpty(), applicationId_,
                        !other.applicationId_.isEmpty(), other.applicationId_);
                publisherId_ = visitor.visitString(
                        !publisherId_.isEmpty(), publisherId_,
                        !other.publisherId_.isEmpty(), other.publisherId_);
                // Enums count 0 as unset here, so merging a message whose platform is 0 leaves
                // this platform unchanged.
                platform_ = visitor.visitInt(
                        platform_ != 0, platform_,
                        other.platform_ != 0, other.platform_);
                sdkVersion_ = visitor.visitString(
                        !sdkVersion_.isEmpty(), sdkVersion_,
                        !other.sdkVersion_.isEmpty(), other.sdkVersion_);
                sdkProvider_ = visitor.visitString(
                        !sdkProvider_.isEmpty(), sdkProvider_,
                        !other.sdkProvider_.isEmpty(), other.sdkProvider_);
                bundleId_ = visitor.visitString(
                        !bundleId_.isEmpty(), bundleId_,
                        !other.bundleId_.isEmpty(), other.bundleId_);
                applicationVersion_ = visitor.visitString(
                        !applicationVersion_.isEmpty(), applicationVersion_,
                        !other.applicationVersion_.isEmpty(), other.applicationVersion_);
                osVersion_ = visitor.visitString(
                        !osVersion_.isEmpty(), osVersion_,
                        !other.osVersion_.isEmpty(), other.osVersion_);
                region_ = visitor.visitString(
                        !region_.isEmpty(), region_,
                        !other.region_.isEmpty(), other.region_);
                language_ = visitor.visitString(
                        !language_.isEmpty(), language_,
                        !other.language_.isEmpty(), other.language_);
                deviceType_ = visitor.visitString(
                        !deviceType_.isEmpty(), deviceType_,
                        !other.deviceType_.isEmpty(), other.deviceType_);
                activationDate_ = visitor.visitString(
                        !activationDate_.isEmpty(), activationDate_,
                        !other.activationDate_.isEmpty(), other.activationDate_);
                // Message fields are handed over whole; when merging, the visitor combines the two
                // messages rather than simply picking one.
                buildNumber_ = visitor.visitMessage(buildNumber_, other.buildNumber_);
                deviceId_ = visitor.visitMessage(deviceId_, other.deviceId_);
                // A bool passes itself as its presence flag, so merging an other holding false
                // never clears a true here, e.g. true merged with false stays true.
                freshInstall_ = visitor.visitBoolean(
                        freshInstall_, freshInstall_,
                        other.freshInstall_, other.freshInstall_);
                timezone_ = visitor.visitString(
                        !timezone_.isEmpty(), timezone_,
                        !other.timezone_.isEmpty(), other.timezone_);
                sessionCount_ = visitor.visitMessage(sessionCount_, other.sessionCount_);
                daysActive_ = visitor.visitMessage(daysActive_, other.daysActive_);
                userType_ = visitor.visitInt(
                        userType_ != 0, userType_,
                        other.userType_ != 0, other.userType_);
                isJailBroken_ = visitor.visitBoolean(
                        isJailBroken_, isJailBroken_,
                        other.isJailBroken_, other.isJailBroken_);
                connectionType_ = visitor.visitString(
                        !connectionType_.isEmpty(), connectionType_,
                        !other.connectionType_.isEmpty(), other.connectionType_);
                deviceModel_ = visitor.visitString(
                        !deviceModel_.isEmpty(), deviceModel_,
                        !other.deviceModel_.isEmpty(), other.deviceModel_);
                if (visitor == GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE) {

                }
                // Returns this instance, now holding the visited result.
                return this;
            }
            case MERGE_FROM_STREAM: {
                // Casts the generic arguments into the decoder and the registry used for nested
                // messages.
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at the end of input, which the case below turns into
                        // loop exit.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Although written first, default handles only tags no case below
                            // matches, since Java selects the matching case regardless of order.
                            // Unknown fields are skipped and dropped, so they do not reappear on
                            // reserialization.
                            default: {
                                // skipField returns false for an end-group tag, which ends this
                                // message's read.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 10 = field 1, wire type 2; readStringRequireUtf8 rejects invalid
                            // UTF-8 with InvalidProtocolBufferException. If the same string field
                            // occurs twice, the later one overwrites, so the last occurrence wins.
                            case 10: {
                                String s = input.readStringRequireUtf8();

                                applicationId_ = s;
                                break;
                            }
                            case 18: {
                                String s = input.readStringRequireUtf8();

                                publisherId_ = s;
                                break;
                            }
                            // Tag 24 is field 3 as a varint; the raw number is kept even when
                            // Platform has no constant for it.
                            case 24: {
                                int rawValue = input.readEnum();

                                platform_ = rawValue;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                sdkVersion_ = s;
                                break;
                            }
                            case 42: {
                                String s = input.readStringRequireUtf8();

                                sdkProvider_ = s;
                                break;
                            }
                            case 50: {
                                String s = input.readStringRequireUtf8();

                                bundleId_ = s;
                                break;
                            }
                            case 58: {
                                String s = input.readStringRequireUtf8();

                                applicationVersion_ = s;
                                break;
                            }
                            case 66: {
                                String s = input.readStringRequireUtf8();

                                osVersion_ = s;
                                break;
                            }
                            case 74: {
                                String s = input.readStringRequireUtf8();

                                region_ = s;
                                break;
                            }
                            case 82: {
                                String s = input.readStringRequireUtf8();

                                language_ = s;
                                break;
                            }
                            case 90: {
                                String s = input.readStringRequireUtf8();

                                deviceType_ = s;
                                break;
                            }
                            case 98: {
                                String s = input.readStringRequireUtf8();

                                activationDate_ = s;
                                break;
                            }
                            // If field 13 appears more than once, each occurrence merges into the
                            // earlier value instead of replacing it: the earlier wrapper is turned
                            // into a builder first, the new one is read, then merged and rebuilt.
                            // Occurrences 3 then 9 give 9; 3 then an empty wrapper keep 3.
                            case 106: {
                                com.google.protobuf.Int32Value.Builder subBuilder = null;
                                if (buildNumber_ != null) {
                                    subBuilder = buildNumber_.toBuilder();
                                }
                                // readMessage reads the length prefix and limits nested parsing to
                                // that many bytes.
                                buildNumber_ = input.readMessage(com.google.protobuf.Int32Value.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(buildNumber_);
                                    buildNumber_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Same merge-on-repeat handling as build_number, applied to the nested
                            // DeviceID.
                            case 114: {
                                DeviceID.Builder subBuilder = null;
                                if (deviceId_ != null) {
                                    subBuilder = deviceId_.toBuilder();
                                }
                                deviceId_ = input.readMessage(DeviceID.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(deviceId_);
                                    deviceId_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Tag 120 = field 15 as a varint; any non-zero varint reads as true.
                            case 120: {
                                freshInstall_ = input.readBool();
                                break;
                            }
                            // Tag 130 arrives as two varint bytes but readTag returns it as one
                            // int, matched here.
                            case 130: {
                                String s = input.readStringRequireUtf8();

                                timezone_ = s;
                                break;
                            }
                            // Same merge-on-repeat rule as build_number, for tag 138.
                            case 138: {
                                com.google.protobuf.Int32Value.Builder subBuilder = null;
                                if (sessionCount_ != null) {
                                    subBuilder = sessionCount_.toBuilder();
                                }
                                sessionCount_ = input.readMessage(com.google.protobuf.Int32Value.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(sessionCount_);
                                    sessionCount_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // And again for tag 146, so repeated days_active occurrences combine
                            // instead of the last simply replacing the first.
                            case 146: {
                                com.google.protobuf.Int32Value.Builder subBuilder = null;
                                if (daysActive_ != null) {
                                    subBuilder = daysActive_.toBuilder();
                                }
                                daysActive_ = input.readMessage(com.google.protobuf.Int32Value.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(daysActive_);
                                    daysActive_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Raw enum number stored unchecked, as for platform.
                            case 152: {
                                int rawValue = input.readEnum();

                                userType_ = rawValue;
                                break;
                            }
                            case 160: {
                                isJailBroken_ = input.readBool();
                                break;
                            }
                            case 170: {
                                String s = input.readStringRequireUtf8();

                                connectionType_ = s;
                                break;
                            }
                            case 178: {
                                String s = input.readStringRequireUtf8();

                                deviceModel_ = s;
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // Wrapped in RuntimeException because dynamicMethod declares no checked
                    // exceptions; setUnfinishedMessage attaches this partly filled instance, so a
                    // caller can see what was decoded before the error.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    // Other I/O failures are first turned into InvalidProtocolBufferException with
                    // the same message, so every parse failure from this branch carries one
                    // exception type.
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // MERGE_FROM_STREAM has no return of its own and falls through to here after its loop,
            // so a finished parse also returns DEFAULT_INSTANCE; the decoded values stay in this
            // instance, which the caller already holds.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked lazy creation: read the volatile field once, and only when it is
                // still null take the class lock and check again, so at most one parser is ever
                // stored even when first calls race.
                com.google.protobuf.Parser<AdsConfigurationGetMsg> parser = PARSER;
                if (parser == null) {
                    synchronized (AdsConfigurationGetMsg.class) {
                        parser = PARSER;
                        if (parser == null) {
                            // The parser fills new instances made from DEFAULT_INSTANCE, which is
                            // why DEFAULT_INSTANCE must exist before the first parse.
                            PARSER = parser =
                                    new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
        }
        // Reached for any MethodToInvoke value this switch does not handle.
        throw new UnsupportedOperationException();
    }


    /**
     * Shared frozen template: source of default values for the clear methods, starting point for
     * builders and the prototype parsers fill from.
     */
    private static final AdsConfigurationGetMsg DEFAULT_INSTANCE;

    static {
        // Created in the static initializer, so it exists before any static method of the class
        // can run.
        DEFAULT_INSTANCE = new AdsConfigurationGetMsg();
        // Frozen before any caller can obtain it, so the shared default never changes afterwards.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static AdsConfigurationGetMsg getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Volatile so a parser published by GET_PARSER is fully visible to threads that read it
     * without taking the lock.
     */
    private static volatile com.google.protobuf.Parser<AdsConfigurationGetMsg> PARSER;

    public static com.google.protobuf.Parser<AdsConfigurationGetMsg> parser() {
        // Goes through getParserForType, which reaches GET_PARSER in dynamicMethod and so shares
        // the one lazily created PARSER.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
