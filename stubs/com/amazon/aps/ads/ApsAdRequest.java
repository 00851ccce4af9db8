/* Stand-in for Amazon APS (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.amazon.aps.ads;

import android.os.Handler;
import android.os.Looper;

import com.amazon.aps.ads.model.ApsAdFormat;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;

import java.util.Locale;

/**
 * A bid request for one slot. The stand-in bids whenever the SDK is registered: the price point
 * names the format and, in test mode, a test bucket; the answer comes on the main thread.
 */
public class ApsAdRequest {
    private final String slotUuid;
    private final ApsAdFormat format;

    public ApsAdRequest(String slotUuid, ApsAdFormat format, ApsAdNetworkInfo networkInfo) {
        this.slotUuid = slotUuid;
        this.format = format;
    }

    public ApsAdRequest(String slotUuid, ApsAdFormat format, ApsAdFormatProperties properties, ApsAdNetworkInfo networkInfo) {
        this(slotUuid, format, networkInfo);
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!AdRegistration.isInitialized()) {
                callback.onFailure(new AdError("APS is not registered"));
            } else {
                String bucket = format.name().toLowerCase(Locale.ROOT) + "_p1";
                String pricePoint = AdRegistration.isTestMode() ? "test_" + bucket : bucket;
                System.out.println("[aps] bid slot=" + slotUuid + " price_point=" + pricePoint);
                callback.onSuccess(DTBAdResponse.create(pricePoint));
            }
        });
    }
}
