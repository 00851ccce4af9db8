package com.mibefen.sdk.engine;

/**
 * The ad SDKs and mediators the engine tells apart. Written from its callers: each has a numeric
 * id (passed in intents, read back with valueFrom) and a lowercase name.
 */
public enum AdSdk {
    NONE(-1, "none"),
    ADCOLONY(0, "adcolony"),
    ADMOB(1, "admob"),
    ADMOST(2, "admost"),
    AMAZON(3, "amazon"),
    APPLOVIN(4, "applovin"),
    APPODEAL(5, "appodeal"),
    ARITY(6, "arity"),
    BID_MACHINE(7, "bid_machine"),
    BIGO_ADS(8, "bigo_ads"),
    CHARTBOOST(9, "chartboost"),
    CUSTOM(10, "custom"),
    FACEBOOK(11, "facebook"),
    FYBER(12, "fyber"),
    GAM(13, "gam"),
    GFP(14, "gfp"),
    GRAVITE(15, "gravite"),
    INMOBI(16, "inmobi"),
    IRONSOURCE(17, "ironsource"),
    LEVELPLAY(18, "levelplay"),
    MAX(19, "max"),
    MESON(20, "meson"),
    MINTEGRAL(21, "mintegral"),
    MOLOCO(22, "moloco"),
    MYTARGET(23, "mytarget"),
    NIMBUS(24, "nimbus"),
    OPEN_WRAP_DFP(25, "open_wrap_dfp"),
    PANGLE(26, "pangle"),
    PREBID(27, "prebid"),
    PREBID_LIFE360(28, "prebid_life360"),
    UNITY(29, "unity"),
    VERVE(30, "verve"),
    VIBER_EXCHANGE(31, "viber_exchange"),
    VUNGLE(32, "vungle"),
    YANDEX(33, "yandex");

    private final int id;
    private final String name;

    AdSdk(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The name a host shows for this SDK. */
    public String getDisplayName() {
        return name;
    }

    /** The SDK with this id; NONE for null or an unknown id. */
    public static AdSdk valueFrom(Integer id) {
        if (id != null) {
            for (AdSdk sdk : values()) {
                if (sdk.id == id) return sdk;
            }
        }
        return NONE;
    }
}
