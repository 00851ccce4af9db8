/*
 * Keeps a process-wide cache of ad responses and picks which ones to reuse for new ad requests.
 * All reads and changes of the response list happen under one lock object. Limits per ad type come
 * from the static placementControls map, keyed by the ads type name; when no control exists or its
 * limit is zero or below, a limit of 2 applies. takeBestResponse marks the chosen response Busy
 * and moves it to the tail, and removeResponse drops a response from the cache.
 */
package io.bidmachine;

import android.util.Pair;

import io.bidmachine.core.Logger;
import io.bidmachine.internal.AdCacheManager;
import io.bidmachine.protobuf.AdCachePlacementControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class AdResponseManager implements AdCacheManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built manager.
     */
    public static volatile AdResponseManager instance;
    /**
     * Shared by all instances; this class only reads it, so limits apply only once other code has
     * stored a control for that ads type name.
     */
    public static final ConcurrentHashMap<String, AdCachePlacementControl> placementControls = new ConcurrentHashMap<>();
    public final Object lock = new Object();
    /**
     * Guarded by lock; takeBestResponse moves each response it hands out to the end, so Busy
     * responses near the head were taken longest ago.
     */
    public final ArrayList<AdResponse> responses = new ArrayList<>();

    public static AdResponseManager getInstance() {
        if (instance == null) {
            synchronized (AdResponseManager.class) {
                if (instance == null) {
                    instance = new AdResponseManager();
                }
            }
        }
        return instance;
    }

    // Pairs of price and response id for every cached response matching the parameters
    public final ArrayList getResponsePrices(AdRequestParameters parameters) {
        synchronized (this.lock) {
            ArrayList<Pair> list = new ArrayList<>();
            for (AdResponse response : responses) {
                if (parameters.isParametersMatched(response.getAdRequestParameters())) {
                    list.add(new Pair(Double.valueOf(response.getPrice()), response.responseId));
                }
            }
            return list;
        }
    }

    public final List getIdleResponses(AdRequestParameters parameters) {
        synchronized (this.lock) {
            ArrayList<AdResponse> list = new ArrayList<>();
            Iterator it = responses.iterator();
            while (it.hasNext()) {
                AdResponse next = (AdResponse) it.next();
                if (next.getStatus() == AdResponseStatus.Idle && parameters.isParametersMatched(next.getAdRequestParameters())) {
                    list.add(next);
                }
            }
            // The matches are sorted by price, highest first, and then capped. Example: five idle
            // matches and no control for the type give the two best prices; a limit of 3 with two
            // matches returns both.
            if (!list.isEmpty()) {
                Collections.sort(list, new AdComparator(0));
                String name = parameters.getAdsType().getName();
                AdCachePlacementControl adCachePlacementControl = placementControls.get(name);
                int maxRetainCount = adCachePlacementControl != null ? adCachePlacementControl.getMaxRetainCount() : 0;
                return list.subList(0, Math.min(maxRetainCount <= 0 ? 2 : maxRetainCount, list.size()));
            }
            return list;
        }
    }

    public final void removeResponse(AdResponse adResponse) {
        Logger.d("AdResponseManager", new AdResponseMessage(0, adResponse));
        // The cached flag is cleared before the lock is taken, so it turns false even while
        // another thread still holds the lock.
        adResponse.setCached(false);
        synchronized (this.lock) {
            this.responses.remove(adResponse);
        }
    }

    public final AdResponse takeBestResponse(AdRequestParameters parameters) {
        AdResponse adResponse;
        AdResponse adResponse2;
        synchronized (this.lock) {
            String name = parameters.getAdsType().getName();
            AdCachePlacementControl adCachePlacementControl = placementControls.get(name);
            // Limit on Busy matches before the oldest one is recycled; zero or below falls back to
            // 2.
            int maxRetainCount = adCachePlacementControl != null ? adCachePlacementControl.getMaxRetainCount() : 0;
            if (maxRetainCount <= 0) {
                maxRetainCount = 2;
            }
            adResponse = null;
            adResponse2 = null;
            int i = 0;
            Iterator it = responses.iterator();
            while (it.hasNext()) {
                AdResponse adResponse3 = (AdResponse) it.next();
                if (!adResponse3.wasShown() && parameters.isParametersMatched(adResponse3.getAdRequestParameters())) {
                    AdResponseStatus status = adResponse3.getStatus();
                    AdResponseStatus adResponseStatus = AdResponseStatus.Idle;
                    if (status == adResponseStatus) {
                        // Strict greater-than keeps the earliest Idle response when prices tie.
                        if (adResponse == null || adResponse3.getPrice() > adResponse.getPrice()) {
                            adResponse = adResponse3;
                        }
                    } else if (adResponse3.getStatus() == AdResponseStatus.Busy) {
                        i++;
                        if (adResponse2 == null) {
                            adResponse2 = adResponse3;
                        }
                        // Too many busy responses: recycle the first busy one
                        if (i >= maxRetainCount) {
                            // The first Busy match is reset and turned back to Idle; it wins
                            // against an Idle pick of equal or lower price. Example: limit 2, list
                            // B1 Busy at 1.0, I1 Idle at 0.5, B2 Busy: at B2 the count reaches 2,
                            // B1 is reset and, since 1.0 is at least 0.5, chosen. Every later Busy
                            // match repeats this on the same B1. The reset stays even if the floor
                            // check below rejects it.
                            adResponse2.expireAdRequests(null);
                            adResponse2.clearAdRequestList();
                            adResponse2.setStatus(adResponseStatus);
                            if (adResponse == null || adResponse2.getPrice() >= adResponse.getPrice()) {
                                adResponse = adResponse2;
                            }
                        }
                    }
                }
            }
            // A winner below the request's price floor yields null, so callers must handle no
            // reuse.
            if (adResponse != null && parameters.isPricePassedByPriceFloor(adResponse.getPrice())) {
                adResponse.setCached(true);
                adResponse.setStatus(AdResponseStatus.Busy);
                Logger.d("AdResponseManager", new AdResponseMessage(19, adResponse));
                // Removing then adding moves the response to the tail of the list.
                this.responses.remove(adResponse);
                this.responses.add(adResponse);
            } else {
                adResponse = null;
            }
        }
        return adResponse;
    }
}
