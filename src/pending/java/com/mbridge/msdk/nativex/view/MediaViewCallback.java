/*
 * Turns component callbacks for one ComponentMediaViewRuntime into calls on the app's media view
 * listeners. onAdCallback takes the action and data from the incoming map with CallbackParser and
 * matches the action against a fixed set of codes. For the redirection and click codes it also
 * parses the first campaign and a URL from the data. It then posts the matching notify method
 * through the runtime's threadConsistentCallback. Each notify method reads the listeners from the
 * runtime when it runs and calls both types when present; only the video-complete event goes to
 * the Plus listener alone.
 */
package com.mbridge.msdk.nativex.view;

import com.mbridge.msdk.config.manager.callback.CallbackParser;
import com.mbridge.msdk.config.manager.callback.ComponentCallbackListener;
import com.mbridge.msdk.foundation.tools.LogTool;
import com.mbridge.msdk.mbnative.component.CampaignParser;
import com.mbridge.msdk.out.Campaign;

import java.util.List;
import java.util.Map;

class MediaViewCallback implements ComponentCallbackListener {
    /**
     * The only state. Listeners are always fetched from it, so replacing or clearing them on the
     * runtime affects later dispatches.
     */
    final ComponentMediaViewRuntime runtime;

    public MediaViewCallback(ComponentMediaViewRuntime componentMediaViewRuntime) {
        this.runtime = componentMediaViewRuntime;
    }

    private void notifyEnterFullscreen() {
        if (ComponentMediaViewRuntime.getMediaViewListener(this.runtime) != null) {
            ComponentMediaViewRuntime.getMediaViewListener(this.runtime).onEnterFullscreen();
        }
        if (ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime) != null) {
            ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime).onEnterFullscreen();
        }
    }

    private void notifyExitFullscreen() {
        if (ComponentMediaViewRuntime.getMediaViewListener(this.runtime) != null) {
            ComponentMediaViewRuntime.getMediaViewListener(this.runtime).onExitFullscreen();
        }
        if (ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime) != null) {
            ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime).onExitFullscreen();
        }
    }

    /**
     * Only the Plus listener is notified here; the plain listener gets no completion call from
     * this class.
     */
    private void notifyVideoComplete() {
        if (ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime) != null) {
            ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime).onVideoComplete();
        }
    }

    private void notifyVideoStart() {
        if (ComponentMediaViewRuntime.getMediaViewListener(this.runtime) != null) {
            ComponentMediaViewRuntime.getMediaViewListener(this.runtime).onVideoStart();
        }
        if (ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime) != null) {
            ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime).onVideoStart();
        }
    }

    private void notifyVideoAdClicked(Campaign campaign) {
        if (ComponentMediaViewRuntime.getMediaViewListener(this.runtime) != null) {
            ComponentMediaViewRuntime.getMediaViewListener(this.runtime).onVideoAdClicked(campaign);
        }
        if (ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime) != null) {
            ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime).onVideoAdClicked(campaign);
        }
    }

    /**
     * Nothing is parsed if the map is null or no listener is set at the moment the event arrives.
     * The data is parsed on the calling thread, but the listener null checks run again inside each
     * posted notify method, so a listener cleared in between is skipped. Unmatched action codes
     * are ignored.
     */
    @Override
    public void onAdCallback(Map<String, Object> map) {
        String action;
        Map<String, Object> data;
        if (map != null && (ComponentMediaViewRuntime.getMediaViewListener(this.runtime) != null || ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime) != null)) {
            action = CallbackParser.getAction(map);
            data = CallbackParser.getData(map);
            try {
                if (ComponentMediaViewRuntime.isCallbackActionE(this.runtime, action, "345")) {
                    ComponentMediaViewRuntime.runOnConsistentThreadF(this.runtime, () -> notifyEnterFullscreen());
                } else if (ComponentMediaViewRuntime.isCallbackActionF(this.runtime, action, "346")) {
                    ComponentMediaViewRuntime.runOnConsistentThreadG(this.runtime, () -> notifyExitFullscreen());
                } else if (ComponentMediaViewRuntime.isCallbackActionG(this.runtime, action, "349")) {
                    List<Campaign> campaigns = CampaignParser.parseCampaigns(data);
                    // Only the first parsed campaign is passed on; an empty parse result gives the
                    // listener a null campaign.
                    Campaign campaign = campaigns.isEmpty() ? null : campaigns.get(0);
                    String extractUrl = ComponentMediaViewRuntime.extractUrl(data);
                    ComponentMediaViewRuntime.runOnConsistentThreadH(this.runtime, () -> notifyStartRedirection(campaign, extractUrl));
                } else if (ComponentMediaViewRuntime.isCallbackActionH(this.runtime, action, "350")) {
                    List<Campaign> campaigns2 = CampaignParser.parseCampaigns(data);
                    Campaign campaign2 = campaigns2.isEmpty() ? null : campaigns2.get(0);
                    String extractUrl2 = ComponentMediaViewRuntime.extractUrl(data);
                    ComponentMediaViewRuntime.runOnConsistentThreadA(this.runtime, () -> notifyFinishRedirection(campaign2, extractUrl2));
                } else if (ComponentMediaViewRuntime.isCallbackActionA(this.runtime, action, "351")) {
                    List<Campaign> campaigns3 = CampaignParser.parseCampaigns(data);
                    Campaign campaign3 = campaigns3.isEmpty() ? null : campaigns3.get(0);
                    String extractUrl3 = ComponentMediaViewRuntime.extractUrl(data);
                    ComponentMediaViewRuntime.runOnConsistentThreadB(this.runtime, () -> notifyRedirectionFailed(campaign3, extractUrl3));
                } else if (ComponentMediaViewRuntime.isCallbackActionB(this.runtime, action, "305")) {
                    List<Campaign> campaigns4 = CampaignParser.parseCampaigns(data);
                    Campaign campaign4 = campaigns4.isEmpty() ? null : campaigns4.get(0);
                    ComponentMediaViewRuntime.runOnConsistentThreadC(this.runtime, () -> notifyVideoAdClicked(campaign4));
                } else if (ComponentMediaViewRuntime.isCallbackActionC(this.runtime, action, "348")) {
                    ComponentMediaViewRuntime.runOnConsistentThreadD(this.runtime, () -> notifyVideoStart());
                } else if (ComponentMediaViewRuntime.isCallbackActionD(this.runtime, action, "303")) {
                    ComponentMediaViewRuntime.runOnConsistentThreadE(this.runtime, () -> notifyVideoComplete());
                }
            } catch (Throwable t) {
                // Catches failures in parsing, matching or posting for this event, logs them, and
                // drops the event.
                LogTool.error("ComponentMediaViewRuntime", "media view callback error: " + t.getMessage(), t);
            }
        }
    }

    /**
     * Notifies the plain listener first and then the Plus listener, each only if set when the
     * runnable runs.
     */
    private void notifyRedirectionFailed(Campaign campaign, String str) {
        if (ComponentMediaViewRuntime.getMediaViewListener(this.runtime) != null) {
            ComponentMediaViewRuntime.getMediaViewListener(this.runtime).onRedirectionFailed(campaign, str);
        }
        if (ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime) != null) {
            ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime).onRedirectionFailed(campaign, str);
        }
    }

    /**
     * Same order and null checks as the other notify methods; campaign and URL may be null and ""
     * when the data lacked them.
     */
    private void notifyStartRedirection(Campaign campaign, String str) {
        if (ComponentMediaViewRuntime.getMediaViewListener(this.runtime) != null) {
            ComponentMediaViewRuntime.getMediaViewListener(this.runtime).onStartRedirection(campaign, str);
        }
        if (ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime) != null) {
            ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime).onStartRedirection(campaign, str);
        }
    }

    /**
     * Receives the campaign and URL parsed in onAdCallback before posting, so later changes to the
     * incoming map do not affect them.
     */
    private void notifyFinishRedirection(Campaign campaign, String str) {
        if (ComponentMediaViewRuntime.getMediaViewListener(this.runtime) != null) {
            ComponentMediaViewRuntime.getMediaViewListener(this.runtime).onFinishRedirection(campaign, str);
        }
        if (ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime) != null) {
            ComponentMediaViewRuntime.getMediaViewListenerPlus(this.runtime).onFinishRedirection(campaign, str);
        }
    }
}
