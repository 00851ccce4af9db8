/* Stand-in for the AdColony SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

/** Options of one ad request (such as a bid's markup under "adm"). */
public class AdColonyAdOptions {
    final Map<String, String> options = new HashMap<>();

    public AdColonyAdOptions setOption(String key, String value) {
        options.put(key, value);
        return this;
    }
}
