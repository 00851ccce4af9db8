/*
 * Captures one bid from an OpenRTB response as an AuctionResult. Bid, seat and ad ids, price, deal
 * and cid are copied straight from the protobuf objects. Custom and client parameters are copied
 * into fresh maps that are never null. A creative format is derived from which parts the ad
 * carries.
 */
package io.bidmachine;

import android.text.TextUtils;

import com.explorestack.protobuf.adcom.Ad;
import com.explorestack.protobuf.openrtb.Response;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.protobuf.AdExtension;
import io.bidmachine.protobuf.headerbidding.HeaderBiddingAd;

import java.util.HashMap;
import java.util.Map;

public final class g implements AuctionResult {
    public final String a;
    public final String b;
    public final double c;
    public final String d;
    public final String e;
    public final String f;
    public final HashMap k;
    public final String h;
    public final HashMap i;
    public final CreativeFormat j;

    public g(AdsType type, Response.Seatbid seatbid, Response.Seatbid.Bid bid, Ad ad, NetworkAdapter adapter, AdExtension extension) {
        this.a = bid.getId();
        this.b = seatbid.getSeat();
        this.c = bid.getPrice();
        this.d = bid.getDeal();
        this.e = ad.getId();
        this.f = bid.getCid();
        if(ad.getAdomainCount() > 0) {
            String[] domains = (String[])ad.getAdomainList().toArray(new String[0]);
        }
        HashMap customParams = new HashMap();
        if(extension != null) {
            // Any exception while reading the custom params is ignored, so construction continues
            // and whatever was copied is kept.
            try {
                customParams.putAll(extension.getCustomParamsMap());
            }
            catch(Exception ignored) {
            }
        }
        // Empty rather than null when there is no extension.
        this.k = customParams;
        this.h = adapter.getKey();
        // The ad type decides how the header bidding ad is obtained; client params stay empty when
        // there is none or its map is null.
        HeaderBiddingAd headerBiddingAd = type.obtainHeaderBiddingAd(ad);
        HashMap clientParams = new HashMap();
        if(headerBiddingAd != null) {
            Map clientParamsMap = headerBiddingAd.getClientParamsMap();
            if(clientParamsMap != null) {
                clientParams.putAll(clientParamsMap);
            }
        }
        this.i = clientParams;
        CreativeFormat format = null;
        if(ad.hasDisplay()) {
            Ad.Display display = ad.getDisplay();
            // Display takes precedence: a banner object or a non-empty adm gives Banner even when
            // a native part is also present.
            if(display.hasBanner() || !TextUtils.isEmpty(display.getAdm())) {
                format = CreativeFormat.Banner;
            }
            else if(display.hasNative()) {
                format = CreativeFormat.Native;
            }
        }
        else if(ad.hasVideo()) {
            format = CreativeFormat.Video;
        }
        // Null when the display has no banner, adm or native part, or the ad has neither display
        // nor video.
        this.j = format;
    }

    @Override
    public final String toString() {
        // Deal, parameter maps, adapter key and format are left out.
        return "id=" + this.a + ", demandSource=" + this.b + ", price=" + this.c + ", creativeId=" + this.e + ", cid=" + this.f;
    }
}
