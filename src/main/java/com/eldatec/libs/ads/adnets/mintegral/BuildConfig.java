package com.eldatec.libs.ads.adnets.mintegral;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.eldatec.libs.ads.adnets.mintegral";
    public static final String LIBRARY_PACKAGE_NAME = "com.eldatec.libs.ads.adnets.mintegral";
    public static final String BUILD_TYPE = "release";
    public static final String MINTEGRAL_BID_SDK_VERSION = "14.4.31";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "4.2.13";
}
