/* Stand-in for Amazon APS (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.amazon.aps.ads;

import com.amazon.aps.ads.model.ApsAdNetwork;

public final class ApsAdNetworkInfo {
    public ApsAdNetworkInfo(ApsAdNetwork network) {
    }
}
