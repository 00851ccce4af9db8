package com.eldatec.libs.gdpr;

import java.util.Locale;

/**
 * Where the user is, as far as the device tells.
 */
public class Localization {
    /**
     * Two-letter upper-case country code of the default locale, e.g. "ES"; "" when it has none.
     */
    public static String getLocaleCountry() {
        return Locale.getDefault().getCountry();
    }
}
