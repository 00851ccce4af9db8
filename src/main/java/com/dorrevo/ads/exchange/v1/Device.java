package com.dorrevo.ads.exchange.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UInt64Value;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lite protocol buffer message describing the device. Scalars and strings have implicit presence:
 * default means absent. The two message fields have explicit presence through null. Once built, an
 * instance is not changed, since all mutators are private and reached only through Builder.
 */
public final class Device extends
        GeneratedMessageLite<Device, Device.Builder> implements
        DeviceOrBuilder {
    /**
     * Instances come only from the Builder, the parsers or the shared default.
     */
    private Device() {
    }

    /**
     * The field numbers are part of the wire format. Changing one breaks reading of data already
     * encoded with the old number, and it must match the tag cases in MERGE_FROM_STREAM.
     */
    public static final int USER_AGENT_FIELD_NUMBER = 1;
    private String userAgent_ = "";

    /**
     * <pre>
     * User agent string describing the device type
     * Ex: "Mozilla/5.0 (iPhone; CPU iPhone OS 11_4_1 like Mac OS X) AppleWebKit/604.3.5 (KHTML, like Gecko) Mobile/15G77
     * </pre>
     */
    public String getUserAgent() {
        return userAgent_;
    }
    /**
     * <pre>
     * User agent string describing the device type
     * Ex: "Mozilla/5.0 (iPhone; CPU iPhone OS 11_4_1 like Mac OS X) AppleWebKit/604.3.5 (KHTML, like Gecko) Mobile/15G77
     * </pre>
     */
    public ByteString getUserAgentBytes() {
        // A new ByteString is encoded from the String on every call, so callers that need the
        // bytes often should keep the result.
        return ByteString.copyFromUtf8(userAgent_);
    }
    /**
     * <pre>
     * User agent string describing the device type
     * Ex: "Mozilla/5.0 (iPhone; CPU iPhone OS 11_4_1 like Mac OS X) AppleWebKit/604.3.5 (KHTML, like Gecko) Mobile/15G77
     * </pre>
     */
    private void setUserAgent(
            String value) {
        // A null string is rejected rather than stored, because writeTo and getSerializedSize call
        // isEmpty() on every string field.
        if (value == null) {
            throw new NullPointerException();
        }

        userAgent_ = value;
    }/**
     * <pre>
     * User agent string describing the device type
     * Ex: "Mozilla/5.0 (iPhone; CPU iPhone OS 11_4_1 like Mac OS X) AppleWebKit/604.3.5 (KHTML, like Gecko) Mobile/15G77
     * </pre>
     */
    private void clearUserAgent() {

        // Resets to the default instance's value, the same value a freshly built Device has, so
        // the field is left out of the output again.
        userAgent_ = getDefaultInstance().getUserAgent();
    }/**
     * <pre>
     * User agent string describing the device type
     * Ex: "Mozilla/5.0 (iPhone; CPU iPhone OS 11_4_1 like Mac OS X) AppleWebKit/604.3.5 (KHTML, like Gecko) Mobile/15G77
     * </pre>
     */
    private void setUserAgentBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Bytes that are not valid UTF-8 are rejected before anything is stored, so the field
        // keeps its old value on failure. The same check guards every other setXxxBytes method in
        // this class.
        checkByteStringIsUtf8(value);

        userAgent_ = value.toStringUtf8();
    }

    public static final int GEO_LOCATION_FIELD_NUMBER = 2;
    /**
     * Null means absent. getGeoLocation hides this by returning the default instance.
     */
    private GeoLocation geoLocation_;
    /**
     * <pre>
     * Latitude and longitude.
     * </pre>
     */
    public boolean hasGeoLocation() {
        return geoLocation_ != null;
    }/**
     * <pre>
     * Latitude and longitude.
     * </pre>
     */
    public GeoLocation getGeoLocation() {
        // Never returns null. Use hasGeoLocation to tell an absent value from one set to the
        // default instance.
        return geoLocation_ == null ? GeoLocation.getDefaultInstance() : geoLocation_;
    }
    /**
     * <pre>
     * Latitude and longitude.
     * </pre>
     */
    private void setGeoLocation(GeoLocation value) {
        if (value == null) {
            throw new NullPointerException();
        }
        geoLocation_ = value;

    }
    /**
     * <pre>
     * Latitude and longitude.
     * </pre>
     */
    private void setGeoLocation(
            GeoLocation.Builder builderForValue) {
        // A null builder throws NullPointerException from the build() call. The built value is
        // stored, so later changes to the builder do not reach this field.
        geoLocation_ = builderForValue.build();

    }
    /**
     * <pre>
     * Latitude and longitude.
     * </pre>
     */
    private void mergeGeoLocation(GeoLocation value) {
        // An absent value, or the shared default instance, is replaced outright rather than merged
        // into. Otherwise the existing value is copied into a builder, merged with the argument
        // and rebuilt. With no current value, a null argument is stored as is and leaves the field
        // absent.
        if (geoLocation_ != null &&
                geoLocation_ != GeoLocation.getDefaultInstance()) {
            geoLocation_ =
                    GeoLocation.newBuilder(geoLocation_).mergeFrom(value).buildPartial();
        } else {
            geoLocation_ = value;
        }

    }
    /**
     * <pre>
     * Latitude and longitude.
     * </pre>
     */
    private void clearGeoLocation() {
        // Null is what marks the field absent. Storing the default instance instead would make
        // hasGeoLocation true and write the field.
        geoLocation_ = null;
    }

    public static final int IPV4_FIELD_NUMBER = 3;
    private String ipv4_ = "";
    /**
     * <pre>
     * IP address in IPv4 or IPv6 format. If both address types are supported by the
     * device,they should be sent in separate fields
     * </pre>
     */
    public String getIpv4() {
        return ipv4_;
    }
    /**
     * <pre>
     * IP address in IPv4 or IPv6 format. If both address types are supported by the
     * device,they should be sent in separate fields
     * </pre>
     */
    public ByteString getIpv4Bytes() {
        return ByteString.copyFromUtf8(ipv4_);
    }
    /**
     * <pre>
     * IP address in IPv4 or IPv6 format. If both address types are supported by the
     * device,they should be sent in separate fields
     * </pre>
     */
    private void setIpv4(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        ipv4_ = value;
    }/**
     * <pre>
     * IP address in IPv4 or IPv6 format. If both address types are supported by the
     * device,they should be sent in separate fields
     * </pre>
     */
    private void clearIpv4() {

        ipv4_ = getDefaultInstance().getIpv4();
    }/**
     * <pre>
     * IP address in IPv4 or IPv6 format. If both address types are supported by the
     * device,they should be sent in separate fields
     * </pre>
     */
    private void setIpv4Bytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        ipv4_ = value.toStringUtf8();
    }

    public static final int IPV6_FIELD_NUMBER = 4;
    private String ipv6_ = "";
    /**
     * <pre>
     * IP address in IPv4 or IPv6 format. If both address types are supported by the
     * device,they should be sent in separate fields
     * </pre>
     */
    public String getIpv6() {
        return ipv6_;
    }
    /**
     * <pre>
     * IP address in IPv4 or IPv6 format. If both address types are supported by the
     * device,they should be sent in separate fields
     * </pre>
     */
    public ByteString getIpv6Bytes() {
        return ByteString.copyFromUtf8(ipv6_);
    }
    /**
     * <pre>
     * IP address in IPv4 or IPv6 format. If both address types are supported by the
     * device,they should be sent in separate fields
     * </pre>
     */
    private void setIpv6(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        ipv6_ = value;
    }/**
     * <pre>
     * IP address in IPv4 or IPv6 format. If both address types are supported by the
     * device,they should be sent in separate fields
     * </pre>
     */
    private void clearIpv6() {

        ipv6_ = getDefaultInstance().getIpv6();
    }/**
     * <pre>
     * IP address in IPv4 or IPv6 format. If both address types are supported by the
     * device,they should be sent in separate fields
     * </pre>
     */
    private void setIpv6Bytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        ipv6_ = value.toStringUtf8();
    }

    public static final int DEVICE_TYPE_FIELD_NUMBER = 5;
    private int deviceType_;
    /** <pre>
     * Devices type
     * </pre>
     */
    public int getDeviceTypeValue() {
        return deviceType_;
    }
    /** <pre>
     * Devices type
     * </pre>
     */
    public DeviceType getDeviceType() {
        // forNumber returns null for an unknown number. UNRECOGNIZED is returned instead so
        // callers never get null, and the raw number stays available from getDeviceTypeValue.
        DeviceType result = DeviceType.forNumber(deviceType_);
        return result == null ? DeviceType.UNRECOGNIZED : result;
    }
    /** <pre>
     * Devices type
     * </pre>
     */
    private void setDeviceTypeValue(int value) {
        // Any int is accepted, including numbers with no DeviceType constant. Such a value is
        // serialized as is and reads back through getDeviceType as UNRECOGNIZED.
        deviceType_ = value;
    }
    /** <pre>
     * Devices type
     * </pre>
     */
    private void setDeviceType(DeviceType value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Setting the UNRECOGNIZED constant itself is not guarded here. Only a null argument is
        // rejected.
        deviceType_ = value.getNumber();

    }
    /** <pre>
     * Devices type
     * </pre>
     */
    private void clearDeviceType() {

        // Clearing stores the raw number 0. It is left out of the output only when that number
        // equals DEVICE_TYPE_INVALID's number.
        deviceType_ = 0;
    }

    public static final int MAKE_FIELD_NUMBER = 6;
    private String make_ = "";
    /**
     * <pre>
     * Device make (ex. Samsumg, Apple, HTC, LGE, ZTE)
     * </pre>
     */
    public String getMake() {
        return make_;
    }
    /**
     * <pre>
     * Device make (ex. Samsumg, Apple, HTC, LGE, ZTE)
     * </pre>
     */
    public ByteString getMakeBytes() {
        return ByteString.copyFromUtf8(make_);
    }
    /**
     * <pre>
     * Device make (ex. Samsumg, Apple, HTC, LGE, ZTE)
     * </pre>
     */
    private void setMake(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        make_ = value;
    }/**
     * <pre>
     * Device make (ex. Samsumg, Apple, HTC, LGE, ZTE)
     * </pre>
     */
    private void clearMake() {

        make_ = getDefaultInstance().getMake();
    }/**
     * <pre>
     * Device make (ex. Samsumg, Apple, HTC, LGE, ZTE)
     * </pre>
     */
    private void setMakeBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        make_ = value.toStringUtf8();
    }

    public static final int MODEL_FIELD_NUMBER = 7;
    private String model_ = "";
    /** <pre>
     * Device model (ex. iPhone, Galaxy S9, HTC One, Nexus).
     * </pre>
     */
    public String getModel() {
        return model_;
    }
    /** <pre>
     * Device model (ex. iPhone, Galaxy S9, HTC One, Nexus).
     * </pre>
     */
    public ByteString getModelBytes() {
        return ByteString.copyFromUtf8(model_);
    }
    /** <pre>
     * Device model (ex. iPhone, Galaxy S9, HTC One, Nexus).
     * </pre>
     */
    private void setModel(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        model_ = value;
    }/** <pre>
     * Device model (ex. iPhone, Galaxy S9, HTC One, Nexus).
     * </pre>
     */
    private void clearModel() {

        model_ = getDefaultInstance().getModel();
    }/** <pre>
     * Device model (ex. iPhone, Galaxy S9, HTC One, Nexus).
     * </pre>
     */
    private void setModelBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        model_ = value.toStringUtf8();
    }

    public static final int OS_FIELD_NUMBER = 8;
    private String os_ = "";
    /** <pre>
     * Device operating system (ex. iOS, Android)
     * </pre>
     */
    public String getOs() {
        return os_;
    }
    /** <pre>
     * Device operating system (ex. iOS, Android)
     * </pre>
     */
    public ByteString getOsBytes() {
        return ByteString.copyFromUtf8(os_);
    }
    /** <pre>
     * Device operating system (ex. iOS, Android)
     * </pre>
     */
    private void setOs(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        os_ = value;
    }/** <pre>
     * Device operating system (ex. iOS, Android)
     * </pre>
     */
    private void clearOs() {

        os_ = getDefaultInstance().getOs();
    }/** <pre>
     * Device operating system (ex. iOS, Android)
     * </pre>
     */
    private void setOsBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        os_ = value.toStringUtf8();
    }

    public static final int OS_VERSION_FIELD_NUMBER = 9;
    private String osVersion_ = "";
    /** <pre>
     * Device operating system version (ex. 11.3.2, 9)
     * </pre>
     */
    public String getOsVersion() {
        return osVersion_;
    }
    /** <pre>
     * Device operating system version (ex. 11.3.2, 9)
     * </pre>
     */
    public ByteString getOsVersionBytes() {
        return ByteString.copyFromUtf8(osVersion_);
    }
    /** <pre>
     * Device operating system version (ex. 11.3.2, 9)
     * </pre>
     */
    private void setOsVersion(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        osVersion_ = value;
    }/** <pre>
     * Device operating system version (ex. 11.3.2, 9)
     * </pre>
     */
    private void clearOsVersion() {

        osVersion_ = getDefaultInstance().getOsVersion();
    }/** <pre>
     * Device operating system version (ex. 11.3.2, 9)
     * </pre>
     */
    private void setOsVersionBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        osVersion_ = value.toStringUtf8();
    }

    public static final int HARDWARE_VERSION_FIELD_NUMBER = 10;
    private String hardwareVersion_ = "";
    /** <pre>
     * Device hardware version (ex. 5)
     * </pre>
     */
    public String getHardwareVersion() {
        return hardwareVersion_;
    }
    /** <pre>
     * Device hardware version (ex. 5)
     * </pre>
     */
    public ByteString getHardwareVersionBytes() {
        return ByteString.copyFromUtf8(hardwareVersion_);
    }
    /** <pre>
     * Device hardware version (ex. 5)
     * </pre>
     */
    private void setHardwareVersion(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        hardwareVersion_ = value;
    }/** <pre>
     * Device hardware version (ex. 5)
     * </pre>
     */
    private void clearHardwareVersion() {

        hardwareVersion_ = getDefaultInstance().getHardwareVersion();
    }/** <pre>
     * Device hardware version (ex. 5)
     * </pre>
     */
    private void setHardwareVersionBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        hardwareVersion_ = value.toStringUtf8();
    }

    public static final int SCREEN_WIDTH_PIXELS_FIELD_NUMBER = 11;
    /**
     * Stored as int64, so negative values are allowed and cost 10 varint bytes on the wire.
     */
    private long screenWidthPixels_;
    /** <pre>
     * Physical width of the screen, in pixels.
     * </pre>
     */
    public long getScreenWidthPixels() {
        return screenWidthPixels_;
    }
    /** <pre>
     * Physical width of the screen, in pixels.
     * </pre>
     */
    private void setScreenWidthPixels(long value) {

        screenWidthPixels_ = value;
    }/** <pre>
     * Physical width of the screen, in pixels.
     * </pre>
     */
    private void clearScreenWidthPixels() {

        screenWidthPixels_ = 0L;
    }

    public static final int SCREEN_HEIGHT_PIXELS_FIELD_NUMBER = 12;
    private long screenHeightPixels_;
    /** <pre>
     * Physical height of the screen, in pixels.
     * </pre>
     */
    public long getScreenHeightPixels() {
        return screenHeightPixels_;
    }
    /** <pre>
     * Physical height of the screen, in pixels.
     * </pre>
     */
    private void setScreenHeightPixels(long value) {

        screenHeightPixels_ = value;
    }/** <pre>
     * Physical height of the screen, in pixels.
     * </pre>
     */
    private void clearScreenHeightPixels() {

        screenHeightPixels_ = 0L;
    }

    public static final int LANGUAGE_FIELD_NUMBER = 13;
    private String language_ = "";
    /**
     * <pre>
     * Browser language using ISO-639-1-alpha-2.
     * Ex: "en"
     * </pre>
     */
    public String getLanguage() {
        return language_;
    }
    /**
     * <pre>
     * Browser language using ISO-639-1-alpha-2.
     * Ex: "en"
     * </pre>
     */
    public ByteString getLanguageBytes() {
        return ByteString.copyFromUtf8(language_);
    }
    /**
     * <pre>
     * Browser language using ISO-639-1-alpha-2.
     * Ex: "en"
     * </pre>
     */
    private void setLanguage(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        language_ = value;
    }/**
     * <pre>
     * Browser language using ISO-639-1-alpha-2.
     * Ex: "en"
     * </pre>
     */
    private void clearLanguage() {

        language_ = getDefaultInstance().getLanguage();
    }/**
     * <pre>
     * Browser language using ISO-639-1-alpha-2.
     * Ex: "en"
     * </pre>
     */
    private void setLanguageBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        language_ = value.toStringUtf8();
    }

    public static final int CARRIER_FIELD_NUMBER = 14;
    private String carrier_ = "";
    /**
     * <pre>
     * Carrier or ISP using exchange curated string names.
     * Ex: "TELIA_DK"
     * </pre>
     */
    public String getCarrier() {
        return carrier_;
    }
    /**
     * <pre>
     * Carrier or ISP using exchange curated string names.
     * Ex: "TELIA_DK"
     * </pre>
     */
    public ByteString getCarrierBytes() {
        return ByteString.copyFromUtf8(carrier_);
    }
    /**
     * <pre>
     * Carrier or ISP using exchange curated string names.
     * Ex: "TELIA_DK"
     * </pre>
     */
    private void setCarrier(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        carrier_ = value;
    }/**
     * <pre>
     * Carrier or ISP using exchange curated string names.
     * Ex: "TELIA_DK"
     * </pre>
     */
    private void clearCarrier() {

        carrier_ = getDefaultInstance().getCarrier();
    }/**
     * <pre>
     * Carrier or ISP using exchange curated string names.
     * Ex: "TELIA_DK"
     * </pre>
     */
    private void setCarrierBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        carrier_ = value.toStringUtf8();
    }

    /**
     * <pre>
     * Network connection type
     * </pre>
     */
    public static final int CONNECTION_TYPE_FIELD_NUMBER = 15;
    private int connectionType_;
    /**
     * <pre>
     * Network connection type
     * </pre>
     */
    public int getConnectionTypeValue() {
        return connectionType_;
    }
    /**
     * <pre>
     * Network connection type
     * </pre>
     */
    public ConnectionType getConnectionType() {
        // An unknown raw number yields UNRECOGNIZED here, while getConnectionTypeValue still
        // returns it unchanged.
        ConnectionType result = ConnectionType.forNumber(connectionType_);
        return result == null ? ConnectionType.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * Network connection type
     * </pre>
     */
    private void setConnectionTypeValue(int value) {
        // Any int is accepted, and an unknown number is kept and written as is.
        connectionType_ = value;
    }
    /**
     * <pre>
     * Network connection type
     * </pre>
     */
    private void setConnectionType(ConnectionType value) {
        if (value == null) {
            throw new NullPointerException();
        }
        connectionType_ = value.getNumber();

    }
    /**
     * <pre>
     * Network connection type
     * </pre>
     */
    private void clearConnectionType() {

        // Clearing stores the raw number 0, which the merge visitor treats as "not set".
        connectionType_ = 0;
    }

    /**
     * <pre>
     * ID representing IDFA/AAID
     * </pre>
     */
    public static final int ID_FOR_ADVERTISER_FIELD_NUMBER = 16;
    private String idForAdvertiser_ = "";
    /**
     * <pre>
     * ID representing IDFA/AAID
     * </pre>
     */
    public String getIdForAdvertiser() {
        return idForAdvertiser_;
    }
    /**
     * <pre>
     * ID representing IDFA/AAID
     * </pre>
     */
    public ByteString getIdForAdvertiserBytes() {
        return ByteString.copyFromUtf8(idForAdvertiser_);
    }

    /**
     * <pre>
     * ID representing IDFA/AAID
     * </pre>
     */
    private void setIdForAdvertiser(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        idForAdvertiser_ = value;
    }

    /**
     * <pre>
     * ID representing IDFA/AAID
     * </pre>
     */
    private void clearIdForAdvertiser() {

        idForAdvertiser_ = getDefaultInstance().getIdForAdvertiser();
    }

    /**
     * <pre>
     * ID representing IDFA/AAID
     * </pre>
     */
    private void setIdForAdvertiserBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        idForAdvertiser_ = value.toStringUtf8();
    }

    /**
     * <pre>
     * ID representing IDFV/Android ID
     * </pre>
     */
    public static final int ID_FOR_VENDOR_FIELD_NUMBER = 17;
    private String idForVendor_ = "";
    /**
     * <pre>
     * ID representing IDFV/Android ID
     * </pre>
     */
    public String getIdForVendor() {
        return idForVendor_;
    }
    /**
     * <pre>
     * ID representing IDFV/Android ID
     * </pre>
     */
    public ByteString getIdForVendorBytes() {
        return ByteString.copyFromUtf8(idForVendor_);
    }

    /**
     * <pre>
     * ID representing IDFV/Android ID
     * </pre>
     */
    private void setIdForVendor(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        idForVendor_ = value;
    }

    /**
     * <pre>
     * ID representing IDFV/Android ID
     * </pre>
     */
    private void clearIdForVendor() {

        idForVendor_ = getDefaultInstance().getIdForVendor();
    }

    /**
     * <pre>
     * ID representing IDFV/Android ID
     * </pre>
     */
    private void setIdForVendorBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        idForVendor_ = value.toStringUtf8();
    }

    /**
     * <pre>
     * Device name
     * </pre>
     */
    public static final int NAME_FIELD_NUMBER = 18;
    private String name_ = "";
    /**
     * <pre>
     * Device name
     * </pre>
     */
    public String getName() {
        return name_;
    }
    /**
     * <pre>
     * Device name
     * </pre>
     */
    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(name_);
    }

    /**
     * <pre>
     * Device name
     * </pre>
     */
    private void setName(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        name_ = value;
    }

    /**
     * <pre>
     * Device name
     * </pre>
     */
    private void clearName() {

        name_ = getDefaultInstance().getName();
    }

    /**
     * <pre>
     * Device name
     * </pre>
     */
    private void setNameBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        name_ = value.toStringUtf8();
    }

    public static final int BATTERY_STATUS_FIELD_NUMBER = 19;
    private int batteryStatus_;
    /**
     * <pre>
     * Device's battery charging status
     * </pre>
     */
    public int getBatteryStatusValue() {
        return batteryStatus_;
    }
    /**
     * <pre>
     * Device's battery charging status
     * </pre>
     */
    public BatteryStatus getBatteryStatus() {
        // An unknown raw number yields UNRECOGNIZED here, while getBatteryStatusValue still
        // returns it unchanged.
        BatteryStatus result = BatteryStatus.forNumber(batteryStatus_);
        return result == null ? BatteryStatus.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * Device's battery charging status
     * </pre>
     */
    private void setBatteryStatusValue(int value) {
        // Any int is accepted, and an unknown number is kept and written as is.
        batteryStatus_ = value;
    }
    /**
     * <pre>
     * Device's battery charging status
     * </pre>
     */
    private void setBatteryStatus(BatteryStatus value) {
        if (value == null) {
            throw new NullPointerException();
        }
        batteryStatus_ = value.getNumber();

    }
    /**
     * <pre>
     * Device's battery charging status
     * </pre>
     */
    private void clearBatteryStatus() {

        // Clearing stores the raw number 0, which the merge visitor treats as "not set".
        batteryStatus_ = 0;
    }

    public static final int DISK_SPACE_FIELD_NUMBER = 20;
    /**
     * Null means not sent. A present wrapper may still hold 0.
     */
    private UInt64Value diskSpace_;
    /**
     * <pre>
     * Device free disk space left.
     * </pre>
     */
    public boolean hasDiskSpace() {
        return diskSpace_ != null;
    }
    /**
     * <pre>
     * Device free disk space left.
     * </pre>
     */
    public UInt64Value getDiskSpace() {
        // Never returns null. Use hasDiskSpace to tell "not sent" from a wrapper holding 0.
        return diskSpace_ == null ? UInt64Value.getDefaultInstance() : diskSpace_;
    }
    /**
     * <pre>
     * Device free disk space left.
     * </pre>
     */
    private void setDiskSpace(UInt64Value value) {
        if (value == null) {
            throw new NullPointerException();
        }
        diskSpace_ = value;

    }
    /**
     * <pre>
     * Device free disk space left.
     * </pre>
     */
    private void setDiskSpace(
            UInt64Value.Builder builderForValue) {
        // As with setGeoLocation(Builder): the builder is built once here, and later changes to it
        // do not show up in this field.
        diskSpace_ = builderForValue.build();

    }
    /**
     * <pre>
     * Device free disk space left.
     * </pre>
     */
    private void mergeDiskSpace(UInt64Value value) {
        // Same rule as mergeGeoLocation. An existing non-default wrapper is merged with the
        // argument, and otherwise the argument replaces it, including null.
        if (diskSpace_ != null &&
                diskSpace_ != UInt64Value.getDefaultInstance()) {
            diskSpace_ =
                    UInt64Value.newBuilder(diskSpace_).mergeFrom(value).buildPartial();
        } else {
            diskSpace_ = value;
        }

    }
    /**
     * <pre>
     * Device free disk space left.
     * </pre>
     */
    private void clearDiskSpace() {
        // Null marks the field absent. After this call writeTo leaves field 20 out.
        diskSpace_ = null;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in ascending field-number order. Scalars and strings equal to their
        // default, an empty string or zero, are left out entirely, so a reader cannot tell "set to
        // empty" from "never set".
        if (!userAgent_.isEmpty()) {
            output.writeString(1, getUserAgent());
        }
        // Presence for the two message fields is tracked by null, not by content. A GeoLocation
        // set to its default instance is still written, as tag 18 plus a zero length, 2 bytes in
        // all.
        if (geoLocation_ != null) {
            output.writeMessage(2, getGeoLocation());
        }
        if (!ipv4_.isEmpty()) {
            output.writeString(3, getIpv4());
        }
        if (!ipv6_.isEmpty()) {
            output.writeString(4, getIpv6());
        }
        // The enum is left out only when its raw number equals the INVALID constant's number. Any
        // other raw number, recognised or not, is written.
        if (deviceType_ != DeviceType.DEVICE_TYPE_INVALID.getNumber()) {
            output.writeEnum(5, deviceType_);
        }
        if (!make_.isEmpty()) {
            output.writeString(6, getMake());
        }
        if (!model_.isEmpty()) {
            output.writeString(7, getModel());
        }
        if (!os_.isEmpty()) {
            output.writeString(8, getOs());
        }
        if (!osVersion_.isEmpty()) {
            output.writeString(9, getOsVersion());
        }
        if (!hardwareVersion_.isEmpty()) {
            output.writeString(10, getHardwareVersion());
        }
        if (screenWidthPixels_ != 0L) {
            output.writeInt64(11, screenWidthPixels_);
        }
        if (screenHeightPixels_ != 0L) {
            output.writeInt64(12, screenHeightPixels_);
        }
        if (!language_.isEmpty()) {
            output.writeString(13, getLanguage());
        }
        if (!carrier_.isEmpty()) {
            output.writeString(14, getCarrier());
        }
        if (connectionType_ != ConnectionType.CONNECTION_TYPE_INVALID.getNumber()) {
            output.writeEnum(15, connectionType_);
        }
        if (!idForAdvertiser_.isEmpty()) {
            output.writeString(16, getIdForAdvertiser());
        }
        if (!idForVendor_.isEmpty()) {
            output.writeString(17, getIdForVendor());
        }
        if (!name_.isEmpty()) {
            output.writeString(18, getName());
        }
        if (batteryStatus_ != BatteryStatus.BATTERY_STATUS_INVALID.getNumber()) {
            output.writeEnum(19, batteryStatus_);
        }
        // The UInt64Value wrapper keeps "free space is 0" apart from "free space not sent". A
        // present wrapper holding 0 is still written as field 20, while an absent one writes
        // nothing.
        if (diskSpace_ != null) {
            output.writeMessage(20, getDiskSpace());
        }
    }

    public int getSerializedSize() {
        // The value -1 means the size has not been computed yet. The cached size stays valid only
        // because a built message is never changed again: every setter on Device is private and
        // reached through Builder after copyOnWrite.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Each condition here must match the one in writeTo exactly. A field counted here but
        // skipped there, or the reverse, makes length prefixes disagree with the bytes actually
        // written. Worked example: language "en" costs 1 tag byte (106) + 1 length byte + 2 data
        // bytes = 4 bytes.
        if (!userAgent_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, getUserAgent());
        }
        if (geoLocation_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getGeoLocation());
        }
        if (!ipv4_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(3, getIpv4());
        }
        if (!ipv6_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(4, getIpv6());
        }
        if (deviceType_ != DeviceType.DEVICE_TYPE_INVALID.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(5, deviceType_);
        }
        if (!make_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(6, getMake());
        }
        if (!model_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(7, getModel());
        }
        if (!os_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(8, getOs());
        }
        if (!osVersion_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(9, getOsVersion());
        }
        if (!hardwareVersion_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(10, getHardwareVersion());
        }
        if (screenWidthPixels_ != 0L) {
            // int64 uses plain varints: 1080 costs 1 tag byte (88) + 2 varint bytes = 3 bytes,
            // while any negative value costs 1 + 10 = 11 bytes.
            size += CodedOutputStream
                    .computeInt64Size(11, screenWidthPixels_);
        }
        if (screenHeightPixels_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(12, screenHeightPixels_);
        }
        if (!language_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(13, getLanguage());
        }
        if (!carrier_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(14, getCarrier());
        }
        if (connectionType_ != ConnectionType.CONNECTION_TYPE_INVALID.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(15, connectionType_);
        }
        if (!idForAdvertiser_.isEmpty()) {
            // Field numbers 16 and above need a two-byte tag, for example 130 is encoded as 0x82
            // 0x01. A 36-character id therefore costs 2 + 1 + 36 = 39 bytes.
            size += CodedOutputStream
                    .computeStringSize(16, getIdForAdvertiser());
        }
        if (!idForVendor_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(17, getIdForVendor());
        }
        if (!name_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(18, getName());
        }
        if (batteryStatus_ != BatteryStatus.BATTERY_STATUS_INVALID.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(19, batteryStatus_);
        }
        if (diskSpace_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(20, getDiskSpace());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Device parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Every parseFrom overload goes through DEFAULT_INSTANCE. Malformed or non-UTF-8 input
        // raises InvalidProtocolBufferException instead of returning a partial message.
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Device parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Device parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Device parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Device parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Device parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Device parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix and then exactly that many bytes, so several Devices can be
        // read back to back from one stream.
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Device parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Device parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Device parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // The builder starts from the shared default and copies it before the first change, so the
        // default itself is never changed.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Device prototype) {
        // Fields of the prototype are merged onto an empty message under the same rules as the
        // VISIT case, so empty or zero fields in the prototype are not treated as set.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code Device}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Device, Builder> implements
            // @@protoc_insertion_point(builder_implements:Device)
            DeviceOrBuilder {
        // Construct using Device.newBuilder()
        private Builder() {
            // Starts from DEFAULT_INSTANCE. The first mutation copies it through copyOnWrite, so
            // the shared default is never written to.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * User agent string describing the device type
         * Ex: "Mozilla/5.0 (iPhone; CPU iPhone OS 11_4_1 like Mac OS X) AppleWebKit/604.3.5 (KHTML, like Gecko) Mobile/15G77
         * </pre>
         */
        public String getUserAgent() {
            // Reads go straight to the current instance without copying; only mutators call
            // copyOnWrite.
            return instance.getUserAgent();
        }
        /**
         * <pre>
         * User agent string describing the device type
         * Ex: "Mozilla/5.0 (iPhone; CPU iPhone OS 11_4_1 like Mac OS X) AppleWebKit/604.3.5 (KHTML, like Gecko) Mobile/15G77
         * </pre>
         */
        public ByteString getUserAgentBytes() {
            return instance.getUserAgentBytes();
        }
        /**
         * <pre>
         * User agent string describing the device type
         * Ex: "Mozilla/5.0 (iPhone; CPU iPhone OS 11_4_1 like Mac OS X) AppleWebKit/604.3.5 (KHTML, like Gecko) Mobile/15G77
         * </pre>
         */
        public Builder setUserAgent(
                String value) {
            // copyOnWrite runs before every change so that a Device already returned from build()
            // is not altered underneath whoever holds it. Each mutating Builder method must call
            // it first.
            copyOnWrite();
            instance.setUserAgent(value);
            return this;
        }
        /**
         * <pre>
         * User agent string describing the device type
         * Ex: "Mozilla/5.0 (iPhone; CPU iPhone OS 11_4_1 like Mac OS X) AppleWebKit/604.3.5 (KHTML, like Gecko) Mobile/15G77
         * </pre>
         */
        public Builder clearUserAgent() {
            copyOnWrite();
            instance.clearUserAgent();
            return this;
        }
        /**
         * <pre>
         * User agent string describing the device type
         * Ex: "Mozilla/5.0 (iPhone; CPU iPhone OS 11_4_1 like Mac OS X) AppleWebKit/604.3.5 (KHTML, like Gecko) Mobile/15G77
         * </pre>
         */
        public Builder setUserAgentBytes(
                ByteString value) {
            copyOnWrite();
            instance.setUserAgentBytes(value);
            return this;
        }


        /**
         * <pre>
         * Latitude and longitude.
         * </pre>
         */
        public boolean hasGeoLocation() {
            return instance.hasGeoLocation();
        }
        /**
         * <pre>
         * Latitude and longitude.
         * </pre>
         */
        public GeoLocation getGeoLocation() {
            return instance.getGeoLocation();
        }
        /**
         * <pre>
         * Latitude and longitude.
         * </pre>
         */
        public Builder setGeoLocation(GeoLocation value) {
            // Rejects null with NullPointerException. Use clearGeoLocation to drop the field.
            copyOnWrite();
            instance.setGeoLocation(value);
            return this;
        }
        /**
         * <pre>
         * Latitude and longitude.
         * </pre>
         */
        public Builder setGeoLocation(
                GeoLocation.Builder builderForValue) {
            copyOnWrite();
            instance.setGeoLocation(builderForValue);
            return this;
        }
        /**
         * <pre>
         * Latitude and longitude.
         * </pre>
         */
        public Builder mergeGeoLocation(GeoLocation value) {
            copyOnWrite();
            instance.mergeGeoLocation(value);
            return this;
        }
        /**
         * <pre>
         * Latitude and longitude.
         * </pre>
         */
        public Builder clearGeoLocation() {
            copyOnWrite();
            instance.clearGeoLocation();
            return this;
        }


        /**
         * <pre>
         * IP address in IPv4 or IPv6 format. If both address types are supported by the
         * device,they should be sent in separate fields
         * </pre>
         */
        public String getIpv4() {
            return instance.getIpv4();
        }
        /**
         * <pre>
         * IP address in IPv4 or IPv6 format. If both address types are supported by the
         * device,they should be sent in separate fields
         * </pre>
         */
        public ByteString getIpv4Bytes() {
            return instance.getIpv4Bytes();
        }
        /**
         * <pre>
         * IP address in IPv4 or IPv6 format. If both address types are supported by the
         * device,they should be sent in separate fields
         * </pre>
         */
        public Builder setIpv4(
                String value) {
            copyOnWrite();
            instance.setIpv4(value);
            return this;
        }
        /**
         * <pre>
         * IP address in IPv4 or IPv6 format. If both address types are supported by the
         * device,they should be sent in separate fields
         * </pre>
         */
        public Builder clearIpv4() {
            copyOnWrite();
            instance.clearIpv4();
            return this;
        }
        /**
         * <pre>
         * IP address in IPv4 or IPv6 format. If both address types are supported by the
         * device,they should be sent in separate fields
         * </pre>
         */
        public Builder setIpv4Bytes(
                ByteString value) {
            copyOnWrite();
            instance.setIpv4Bytes(value);
            return this;
        }


        /**
         * <pre>
         * IP address in IPv4 or IPv6 format. If both address types are supported by the
         * device,they should be sent in separate fields
         * </pre>
         */
        public String getIpv6() {
            return instance.getIpv6();
        }
        /**
         * <pre>
         * IP address in IPv4 or IPv6 format. If both address types are supported by the
         * device,they should be sent in separate fields
         * </pre>
         */
        public ByteString getIpv6Bytes() {
            return instance.getIpv6Bytes();
        }
        /**
         * <pre>
         * IP address in IPv4 or IPv6 format. If both address types are supported by the
         * device,they should be sent in separate fields
         * </pre>
         */
        public Builder setIpv6(
                String value) {
            copyOnWrite();
            instance.setIpv6(value);
            return this;
        }
        /**
         * <pre>
         * IP address in IPv4 or IPv6 format. If both address types are supported by the
         * device,they should be sent in separate fields
         * </pre>
         */
        public Builder clearIpv6() {
            copyOnWrite();
            instance.clearIpv6();
            return this;
        }
        /**
         * <pre>
         * IP address in IPv4 or IPv6 format. If both address types are supported by the
         * device,they should be sent in separate fields
         * </pre>
         */
        public Builder setIpv6Bytes(
                ByteString value) {
            copyOnWrite();
            instance.setIpv6Bytes(value);
            return this;
        }


        /** <pre>
         * Devices type
         * </pre>
         */
        public int getDeviceTypeValue() {
            return instance.getDeviceTypeValue();
        }
        /** <pre>
         * Devices type
         * </pre>
         */
        public Builder setDeviceTypeValue(int value) {
            copyOnWrite();
            instance.setDeviceTypeValue(value);
            return this;
        }
        /** <pre>
         * Devices type
         * </pre>
         */
        public DeviceType getDeviceType() {
            return instance.getDeviceType();
        }
        /** <pre>
         * Devices type
         * </pre>
         */
        public Builder setDeviceType(DeviceType value) {
            copyOnWrite();
            instance.setDeviceType(value);
            return this;
        }
        /** <pre>
         * Devices type
         * </pre>
         */
        public Builder clearDeviceType() {
            copyOnWrite();
            instance.clearDeviceType();
            return this;
        }


        /**
         * <pre>
         * Device make (ex. Samsumg, Apple, HTC, LGE, ZTE)
         * </pre>
         */
        public String getMake() {
            return instance.getMake();
        }
        /**
         * <pre>
         * Device make (ex. Samsumg, Apple, HTC, LGE, ZTE)
         * </pre>
         */
        public ByteString getMakeBytes() {
            return instance.getMakeBytes();
        }
        /**
         * <pre>
         * Device make (ex. Samsumg, Apple, HTC, LGE, ZTE)
         * </pre>
         */
        public Builder setMake(
                String value) {
            copyOnWrite();
            instance.setMake(value);
            return this;
        }
        /**
         * <pre>
         * Device make (ex. Samsumg, Apple, HTC, LGE, ZTE)
         * </pre>
         */
        public Builder clearMake() {
            copyOnWrite();
            instance.clearMake();
            return this;
        }
        /**
         * <pre>
         * Device make (ex. Samsumg, Apple, HTC, LGE, ZTE)
         * </pre>
         */
        public Builder setMakeBytes(
                ByteString value) {
            copyOnWrite();
            instance.setMakeBytes(value);
            return this;
        }


        /** <pre>
         * Device model (ex. iPhone, Galaxy S9, HTC One, Nexus).
         * </pre>
         */
        public String getModel() {
            return instance.getModel();
        }
        /** <pre>
         * Device model (ex. iPhone, Galaxy S9, HTC One, Nexus).
         * </pre>
         */
        public ByteString getModelBytes() {
            return instance.getModelBytes();
        }
        /** <pre>
         * Device model (ex. iPhone, Galaxy S9, HTC One, Nexus).
         * </pre>
         */
        public Builder setModel(
                String value) {
            copyOnWrite();
            instance.setModel(value);
            return this;
        }
        /** <pre>
         * Device model (ex. iPhone, Galaxy S9, HTC One, Nexus).
         * </pre>
         */
        public Builder clearModel() {
            copyOnWrite();
            instance.clearModel();
            return this;
        }
        /** <pre>
         * Device model (ex. iPhone, Galaxy S9, HTC One, Nexus).
         * </pre>
         */
        public Builder setModelBytes(
                ByteString value) {
            copyOnWrite();
            instance.setModelBytes(value);
            return this;
        }


        /** <pre>
         * Device operating system (ex. iOS, Android)
         * </pre>
         */
        public String getOs() {
            return instance.getOs();
        }
        /** <pre>
         * Device operating system (ex. iOS, Android)
         * </pre>
         */
        public ByteString getOsBytes() {
            return instance.getOsBytes();
        }
        /** <pre>
         * Device operating system (ex. iOS, Android)
         * </pre>
         */
        public Builder setOs(
                String value) {
            copyOnWrite();
            instance.setOs(value);
            return this;
        }
        /** <pre>
         * Device operating system (ex. iOS, Android)
         * </pre>
         */
        public Builder clearOs() {
            copyOnWrite();
            instance.clearOs();
            return this;
        }
        /** <pre>
         * Device operating system (ex. iOS, Android)
         * </pre>
         */
        public Builder setOsBytes(
                ByteString value) {
            copyOnWrite();
            instance.setOsBytes(value);
            return this;
        }


        /** <pre>
         * Device operating system version (ex. 11.3.2, 9)
         * </pre>
         */
        public String getOsVersion() {
            return instance.getOsVersion();
        }
        /** <pre>
         * Device operating system version (ex. 11.3.2, 9)
         * </pre>
         */
        public ByteString getOsVersionBytes() {
            return instance.getOsVersionBytes();
        }
        /** <pre>
         * Device operating system version (ex. 11.3.2, 9)
         * </pre>
         */
        public Builder setOsVersion(
                String value) {
            copyOnWrite();
            instance.setOsVersion(value);
            return this;
        }
        /** <pre>
         * Device operating system version (ex. 11.3.2, 9)
         * </pre>
         */
        public Builder clearOsVersion() {
            copyOnWrite();
            instance.clearOsVersion();
            return this;
        }
        /** <pre>
         * Device operating system version (ex. 11.3.2, 9)
         * </pre>
         */
        public Builder setOsVersionBytes(
                ByteString value) {
            copyOnWrite();
            instance.setOsVersionBytes(value);
            return this;
        }


        /** <pre>
         * Device hardware version (ex. 5)
         * </pre>
         */
        public String getHardwareVersion() {
            return instance.getHardwareVersion();
        }
        /** <pre>
         * Device hardware version (ex. 5)
         * </pre>
         */
        public ByteString getHardwareVersionBytes() {
            return instance.getHardwareVersionBytes();
        }
        /** <pre>
         * Device hardware version (ex. 5)
         * </pre>
         */
        public Builder setHardwareVersion(
                String value) {
            copyOnWrite();
            instance.setHardwareVersion(value);
            return this;
        }
        /** <pre>
         * Device hardware version (ex. 5)
         * </pre>
         */
        public Builder clearHardwareVersion() {
            copyOnWrite();
            instance.clearHardwareVersion();
            return this;
        }
        /** <pre>
         * Device hardware version (ex. 5)
         * </pre>
         */
        public Builder setHardwareVersionBytes(
                ByteString value) {
            copyOnWrite();
            instance.setHardwareVersionBytes(value);
            return this;
        }


        /** <pre>
         * Physical width of the screen, in pixels.
         * </pre>
         */
        public long getScreenWidthPixels() {
            return instance.getScreenWidthPixels();
        }
        /** <pre>
         * Physical width of the screen, in pixels.
         * </pre>
         */
        public Builder setScreenWidthPixels(long value) {
            copyOnWrite();
            instance.setScreenWidthPixels(value);
            return this;
        }
        /** <pre>
         * Physical width of the screen, in pixels.
         * </pre>
         */
        public Builder clearScreenWidthPixels() {
            copyOnWrite();
            instance.clearScreenWidthPixels();
            return this;
        }


        /** <pre>
         * Physical height of the screen, in pixels.
         * </pre>
         */
        public long getScreenHeightPixels() {
            return instance.getScreenHeightPixels();
        }
        /** <pre>
         * Physical height of the screen, in pixels.
         * </pre>
         */
        public Builder setScreenHeightPixels(long value) {
            copyOnWrite();
            instance.setScreenHeightPixels(value);
            return this;
        }
        /** <pre>
         * Physical height of the screen, in pixels.
         * </pre>
         */
        public Builder clearScreenHeightPixels() {
            copyOnWrite();
            instance.clearScreenHeightPixels();
            return this;
        }


        /**
         * <pre>
         * Browser language using ISO-639-1-alpha-2.
         * Ex: "en"
         * </pre>
         */
        public String getLanguage() {
            return instance.getLanguage();
        }
        /**
         * <pre>
         * Browser language using ISO-639-1-alpha-2.
         * Ex: "en"
         * </pre>
         */
        public ByteString getLanguageBytes() {
            return instance.getLanguageBytes();
        }
        /**
         * <pre>
         * Browser language using ISO-639-1-alpha-2.
         * Ex: "en"
         * </pre>
         */
        public Builder setLanguage(
                String value) {
            copyOnWrite();
            instance.setLanguage(value);
            return this;
        }
        /**
         * <pre>
         * Browser language using ISO-639-1-alpha-2.
         * Ex: "en"
         * </pre>
         */
        public Builder clearLanguage() {
            copyOnWrite();
            instance.clearLanguage();
            return this;
        }
        /**
         * <pre>
         * Browser language using ISO-639-1-alpha-2.
         * Ex: "en"
         * </pre>
         */
        public Builder setLanguageBytes(
                ByteString value) {
            copyOnWrite();
            instance.setLanguageBytes(value);
            return this;
        }


        /**
         * <pre>
         * Carrier or ISP using exchange curated string names.
         * Ex: "TELIA_DK"
         * </pre>
         */
        public String getCarrier() {
            return instance.getCarrier();
        }
        /**
         * <pre>
         * Carrier or ISP using exchange curated string names.
         * Ex: "TELIA_DK"
         * </pre>
         */
        public ByteString getCarrierBytes() {
            return instance.getCarrierBytes();
        }
        /**
         * <pre>
         * Carrier or ISP using exchange curated string names.
         * Ex: "TELIA_DK"
         * </pre>
         */
        public Builder setCarrier(
                String value) {
            copyOnWrite();
            instance.setCarrier(value);
            return this;
        }
        /**
         * <pre>
         * Carrier or ISP using exchange curated string names.
         * Ex: "TELIA_DK"
         * </pre>
         */
        public Builder clearCarrier() {
            copyOnWrite();
            instance.clearCarrier();
            return this;
        }
        /**
         * <pre>
         * Carrier or ISP using exchange curated string names.
         * Ex: "TELIA_DK"
         * </pre>
         */
        public Builder setCarrierBytes(
                ByteString value) {
            copyOnWrite();
            instance.setCarrierBytes(value);
            return this;
        }

        /**
         * <pre>
         * Network connection type
         * </pre>
         */
        public int getConnectionTypeValue() {
            return instance.getConnectionTypeValue();
        }
        /**
         * <pre>
         * Network connection type
         * </pre>
         */
        public Builder setConnectionTypeValue(int value) {
            copyOnWrite();
            instance.setConnectionTypeValue(value);
            return this;
        }
        /**
         * <pre>
         * Network connection type
         * </pre>
         */
        public ConnectionType getConnectionType() {
            return instance.getConnectionType();
        }
        /**
         * <pre>
         * Network connection type
         * </pre>
         */
        public Builder setConnectionType(ConnectionType value) {
            copyOnWrite();
            instance.setConnectionType(value);
            return this;
        }
        /**
         * <pre>
         * Network connection type
         * </pre>
         */
        public Builder clearConnectionType() {
            copyOnWrite();
            instance.clearConnectionType();
            return this;
        }


        /**
         * <pre>
         * ID representing IDFA/AAID
         * </pre>
         */
        public String getIdForAdvertiser() {
            return instance.getIdForAdvertiser();
        }
        /**
         * <pre>
         * ID representing IDFA/AAID
         * </pre>
         */
        public ByteString getIdForAdvertiserBytes() {
            return instance.getIdForAdvertiserBytes();
        }
        /**
         * <pre>
         * ID representing IDFA/AAID
         * </pre>
         */
        public Builder setIdForAdvertiser(String value) {
            copyOnWrite();
            instance.setIdForAdvertiser(value);
            return this;
        }
        /**
         * <pre>
         * ID representing IDFA/AAID
         * </pre>
         */
        public Builder clearIdForAdvertiser() {
            copyOnWrite();
            instance.clearIdForAdvertiser();
            return this;
        }
        /**
         * <pre>
         * ID representing IDFA/AAID
         * </pre>
         */
        public Builder setIdForAdvertiserBytes(ByteString value) {
            copyOnWrite();
            instance.setIdForAdvertiserBytes(value);
            return this;
        }


        /**
         * <pre>
         * ID representing IDFV/Android ID
         * </pre>
         */
        public String getIdForVendor() {
            return instance.getIdForVendor();
        }
        /**
         * <pre>
         * ID representing IDFV/Android ID
         * </pre>
         */
        public ByteString getIdForVendorBytes() {
            return instance.getIdForVendorBytes();
        }
        /**
         * <pre>
         * ID representing IDFV/Android ID
         * </pre>
         */
        public Builder setIdForVendor(String value) {
            copyOnWrite();
            instance.setIdForVendor(value);
            return this;
        }
        /**
         * <pre>
         * ID representing IDFV/Android ID
         * </pre>
         */
        public Builder clearIdForVendor() {
            copyOnWrite();
            instance.clearIdForVendor();
            return this;
        }
        /**
         * <pre>
         * ID representing IDFV/Android ID
         * </pre>
         */
        public Builder setIdForVendorBytes(ByteString value) {
            copyOnWrite();
            instance.setIdForVendorBytes(value);
            return this;
        }


        /**
         * <pre>
         * Device name
         * </pre>
         */
        public String getName() {
            return instance.getName();
        }
        /**
         * <pre>
         * Device name
         * </pre>
         */
        public ByteString getNameBytes() {
            return instance.getNameBytes();
        }
        /**
         * <pre>
         * Device name
         * </pre>
         */
        public Builder setName(String value) {
            copyOnWrite();
            instance.setName(value);
            return this;
        }
        /**
         * <pre>
         * Device name
         * </pre>
         */
        public Builder clearName() {
            copyOnWrite();
            instance.clearName();
            return this;
        }
        /**
         * <pre>
         * Device name
         * </pre>
         */
        public Builder setNameBytes(ByteString value) {
            copyOnWrite();
            instance.setNameBytes(value);
            return this;
        }

        /**
         * <pre>
         * Device's battery charging status
         * </pre>
         */
        public int getBatteryStatusValue() {
            return instance.getBatteryStatusValue();
        }

        /**
         * <pre>
         * Device's battery charging status
         * </pre>
         */
        public Builder setBatteryStatusValue(int value) {
            copyOnWrite();
            instance.setBatteryStatusValue(value);
            return this;
        }

        /**
         * <pre>
         * Device's battery charging status
         * </pre>
         */
        public BatteryStatus getBatteryStatus() {
            return instance.getBatteryStatus();
        }

        /**
         * <pre>
         * Device's battery charging status
         * </pre>
         */
        public Builder setBatteryStatus(BatteryStatus value) {
            copyOnWrite();
            instance.setBatteryStatus(value);
            return this;
        }

        /**
         * <pre>
         * Device's battery charging status
         * </pre>
         */
        public Builder clearBatteryStatus() {
            copyOnWrite();
            instance.clearBatteryStatus();
            return this;
        }


        /**
         * <pre>
         * Device free disk space left.
         * </pre>
         */
        public boolean hasDiskSpace() {
            return instance.hasDiskSpace();
        }
        /**
         * <pre>
         * Device free disk space left.
         * </pre>
         */
        public UInt64Value getDiskSpace() {
            return instance.getDiskSpace();
        }
        /**
         * <pre>
         * Device free disk space left.
         * </pre>
         */
        public Builder setDiskSpace(UInt64Value value) {
            // Rejects null with NullPointerException. Use clearDiskSpace to drop the field.
            copyOnWrite();
            instance.setDiskSpace(value);
            return this;
        }
        /**
         * <pre>
         * Device free disk space left.
         * </pre>
         */
        public Builder setDiskSpace(
                UInt64Value.Builder builderForValue) {
            copyOnWrite();
            instance.setDiskSpace(builderForValue);
            return this;
        }
        /**
         * <pre>
         * Device free disk space left.
         * </pre>
         */
        public Builder mergeDiskSpace(UInt64Value value) {
            copyOnWrite();
            instance.mergeDiskSpace(value);
            return this;
        }
        /**
         * <pre>
         * Device free disk space left.
         * </pre>
         */
        public Builder clearDiskSpace() {
            copyOnWrite();
            instance.clearDiskSpace();
            return this;
        }


        // @@protoc_insertion_point(builder_scope:Device)
    }
    /**
     * Single entry point the lite runtime uses for construction, merging, parsing and parser
     * lookup. Any case not listed throws UnsupportedOperationException.
     */
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            // The new instance has every field at its default: strings empty, numbers and enum
            // values 0, and both message fields null.
            case NEW_MUTABLE_INSTANCE: {
                return new Device();
            }
            // No field here is required, so this case always reports the message as initialized.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // There are no repeated or map fields to freeze, so nothing needs doing here.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Device other = (Device) arg1;
                // Each side passes a flag saying whether it holds a non-default value, so the
                // visitor can tell which side to take. Presence follows the same empty-or-zero
                // rule that writeTo uses.
                userAgent_ = visitor.visitString(!userAgent_.isEmpty(), userAgent_,!other.userAgent_.isEmpty(), other.userAgent_);
                // Message fields are passed without presence flags, since null already marks an
                // absent value.
                geoLocation_ = (GeoLocation) visitor.visitMessage(geoLocation_, other.geoLocation_);
                ipv4_ = visitor.visitString(!ipv4_.isEmpty(), ipv4_,!other.ipv4_.isEmpty(), other.ipv4_);
                ipv6_ = visitor.visitString(!ipv6_.isEmpty(), ipv6_,!other.ipv6_.isEmpty(), other.ipv6_);
                deviceType_ = visitor.visitInt(deviceType_ != 0, deviceType_, other.deviceType_ != 0, other.deviceType_);
                make_ = visitor.visitString(!make_.isEmpty(), make_,!other.make_.isEmpty(), other.make_);
                model_ = visitor.visitString(!model_.isEmpty(), model_,!other.model_.isEmpty(), other.model_);
                os_ = visitor.visitString(!os_.isEmpty(), os_,!other.os_.isEmpty(), other.os_);
                osVersion_ = visitor.visitString(!osVersion_.isEmpty(), osVersion_,!other.osVersion_.isEmpty(), other.osVersion_);
                hardwareVersion_ = visitor.visitString(!hardwareVersion_.isEmpty(), hardwareVersion_,!other.hardwareVersion_.isEmpty(), other.hardwareVersion_);
                screenWidthPixels_ = visitor.visitLong(screenWidthPixels_ != 0L, screenWidthPixels_,other.screenWidthPixels_ != 0L, other.screenWidthPixels_);
                screenHeightPixels_ = visitor.visitLong(screenHeightPixels_ != 0L, screenHeightPixels_,other.screenHeightPixels_ != 0L, other.screenHeightPixels_);
                language_ = visitor.visitString(!language_.isEmpty(), language_,!other.language_.isEmpty(), other.language_);
                carrier_ = visitor.visitString(!carrier_.isEmpty(), carrier_,!other.carrier_.isEmpty(), other.carrier_);
                connectionType_ = visitor.visitInt(connectionType_ != 0, connectionType_, other.connectionType_ != 0, other.connectionType_);
                idForAdvertiser_ = visitor.visitString(!idForAdvertiser_.isEmpty(), idForAdvertiser_,!other.idForAdvertiser_.isEmpty(), other.idForAdvertiser_);
                idForVendor_ = visitor.visitString(!idForVendor_.isEmpty(), idForVendor_,!other.idForVendor_.isEmpty(), other.idForVendor_);
                name_ = visitor.visitString(!name_.isEmpty(), name_,!other.name_.isEmpty(), other.name_);
                batteryStatus_ = visitor.visitInt(batteryStatus_ != 0, batteryStatus_, other.batteryStatus_ != 0, other.batteryStatus_);
                diskSpace_ = (UInt64Value) visitor.visitMessage(diskSpace_, other.diskSpace_);
                if (visitor == MergeFromVisitor.INSTANCE) {

                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;

                boolean done = false;
                while (!done) {
                    try {
                        // Each tag is (field number << 3) | wire type. Strings and embedded
                        // messages use wire type 2, and enums and int64 values use wire type 0. So
                        // 10 is field 1 as a string (1 << 3 | 2), 40 is field 5 as a varint (5 <<
                        // 3 | 0), and 162 is field 20 as a message (20 << 3 | 2). A new case must
                        // use this formula and match the field number used in writeTo.
                        int tag = input.readTag();
                        switch (tag) {
                            // readTag returns 0 at the end of the input. The loop stops there,
                            // with every field not seen keeping its current value.
                            case 0:
                                done = true;
                                break;
                            // Java matches this default only when no numbered case does, so its
                            // position ahead of the other cases changes nothing. Unknown fields
                            // are skipped and not kept, so they do not survive a parse and
                            // re-serialise. skipField returns false on an end-group tag, which
                            // also ends this message.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // readStringRequireUtf8 fails the parse on bytes that are not
                                // valid UTF-8, so every string field here always holds decodable
                                // text.
                                String s = input.readStringRequireUtf8();

                                userAgent_ = s;
                                break;
                            }
                            case 18: {
                                // When field 2 appears more than once, the occurrences are merged
                                // into one value rather than the last replacing the earlier ones.
                                // The old value is captured as a builder before the new one is
                                // read, then the new one is merged over it.
                                GeoLocation.Builder subBuilder = null;
                                if (geoLocation_ != null) {
                                    subBuilder = geoLocation_.toBuilder();
                                }
                                geoLocation_ = input.readMessage(GeoLocation.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(geoLocation_);
                                    geoLocation_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                ipv4_ = s;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                ipv6_ = s;
                                break;
                            }
                            case 40: {
                                // The raw number is stored even when no enum constant has it.
                                // getDeviceType then reports UNRECOGNIZED, while
                                // getDeviceTypeValue and writeTo keep the original number, so it
                                // survives a round trip.
                                int rawValue = input.readEnum();

                                deviceType_ = rawValue;
                                break;
                            }
                            case 50: {
                                String s = input.readStringRequireUtf8();

                                make_ = s;
                                break;
                            }
                            case 58: {
                                String s = input.readStringRequireUtf8();

                                model_ = s;
                                break;
                            }
                            case 66: {
                                String s = input.readStringRequireUtf8();

                                os_ = s;
                                break;
                            }
                            case 74: {
                                String s = input.readStringRequireUtf8();

                                osVersion_ = s;
                                break;
                            }
                            case 82: {
                                String s = input.readStringRequireUtf8();

                                hardwareVersion_ = s;
                                break;
                            }
                            case 88: {

                                // int64 on the wire: a negative width is read back as negative. No
                                // range check is made on pixel counts.
                                screenWidthPixels_ = input.readInt64();
                                break;
                            }
                            case 96: {

                                screenHeightPixels_ = input.readInt64();
                                break;
                            }
                            case 106: {
                                String s = input.readStringRequireUtf8();

                                language_ = s;
                                break;
                            }
                            case 114: {
                                String s = input.readStringRequireUtf8();

                                carrier_ = s;
                                break;
                            }
                            case 120: {
                                int rawValue = input.readEnum();

                                connectionType_ = rawValue;
                                break;
                            }
                            case 130: {
                                String s = input.readStringRequireUtf8();

                                idForAdvertiser_ = s;
                                break;
                            }
                            case 138: {
                                String s = input.readStringRequireUtf8();

                                idForVendor_ = s;
                                break;
                            }
                            case 146: {
                                String s = input.readStringRequireUtf8();

                                name_ = s;
                                break;
                            }
                            case 152: {
                                int rawValue = input.readEnum();

                                batteryStatus_ = rawValue;
                                break;
                            }
                            case 162: {
                                // Follows the same merge rule as field 2. A second UInt64Value
                                // occurrence is merged onto the first, which for a single scalar
                                // wrapper means a non-zero later value wins.
                                UInt64Value.Builder subBuilder = null;
                                if (diskSpace_ != null) {
                                    subBuilder = diskSpace_.toBuilder();
                                }
                                diskSpace_ = input.readMessage(UInt64Value.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(diskSpace_);
                                    diskSpace_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message is attached to the exception so callers can
                        // see which fields were read before the failure. It is wrapped in a
                        // RuntimeException because dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Any other I/O failure is turned into an InvalidProtocolBufferException
                        // that carries the original message text, so callers see one exception
                        // type for bad input.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking. The parser is created at most once, lazily. PARSER must
                // stay volatile so a thread that sees it non-null outside the lock also sees a
                // fully built parser.
                if (PARSER == null) {    synchronized (Device.class) {
                    if (PARSER == null) {
                        PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
        }
        // Reached only for a MethodToInvoke with no case above.
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:Device)
    private static final Device DEFAULT_INSTANCE;
    static {
        // The shared default is made immutable once at class load. newBuilder and the parsers all
        // start from it, so it must never be changed afterwards.
        Device defaultInstance = new Device();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }

    public static Device getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Must stay volatile for the unlocked first check in GET_PARSER.
     */
    private static volatile Parser<Device> PARSER;

    public static Parser<Device> parser() {
        // Returns the same lazily created parser that GET_PARSER builds.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
