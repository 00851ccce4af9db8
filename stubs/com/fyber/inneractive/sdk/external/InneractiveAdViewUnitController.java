/* Stand-in for the Fyber Marketplace SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.fyber.inneractive.sdk.external;

import android.view.View;
import android.view.ViewGroup;

import stubads.PlaceholderAd;

/** Shows a spot's banner: bindView puts a plain placeholder ad (a grey box saying "Ad") in the view. */
public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListener eventsListener;

    public InneractiveAdViewEventsListener getEventsListener() {
        return eventsListener;
    }

    public void setEventsListener(InneractiveAdViewEventsListener listener) {
        eventsListener = listener;
    }

    public void bindView(ViewGroup parent) {
        View ad = PlaceholderAd.view(parent.getContext());
        parent.removeAllViews();
        parent.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        System.out.println("[fyber] banner shown");
        InneractiveAdManager.post(() -> {
            if (eventsListener != null) eventsListener.onAdImpression(spot);
        });
    }
}
