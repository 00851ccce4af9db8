/*
 * Stand-in for the IAB Open Measurement SDK's com.iab.omid.library.voodooio.adsession.AdSession (the SDK io.adn bundles, not on Maven Central): only the
 * members io.adn calls. A session on an ad's view: started once, then finished; nothing is measured. Made only after Omid.activate.
 */
package com.iab.omid.library.voodooio.adsession;

import android.view.View;
import com.iab.omid.library.voodooio.Omid;
import java.lang.ref.WeakReference;

public class AdSession {
    final AdSessionConfiguration configuration;
    boolean started;
    boolean finished;
    boolean adEventsCreated;
    private WeakReference<View> adView = new WeakReference<>(null);

    private AdSession(AdSessionConfiguration configuration) {
        this.configuration = configuration;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("A session needs its configuration and context");
        }
        return new AdSession(configuration);
    }

    public void start() {
        if (!finished) {
            started = true;
        }
    }

    public void registerAdView(View view) {
        if (!finished) {
            adView = new WeakReference<>(view);
        }
    }

    public void finish() {
        finished = true;
        adView.clear();
    }

    void checkStarted() {
        if (!started || finished) {
            throw new IllegalStateException("AdSession is not started");
        }
    }
}
