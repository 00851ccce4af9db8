package p.haeg.adnetworks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * What a reward interceptor is made with when its rewarded ad is shown: the ad, the engine's session of
 * the ad (its id and the ad's data), the network's rewarded settings (the reflection depths at which the
 * reward is found) and the publisher's listener, both held weakly. Written from its callers.
 */
public class AdPayload<L> {
    private final WeakReference<Object> adReference;
    private final String sessionId;
    private final Object adData;
    private final RewardedAdConfig2 mdConfig;
    private final WeakReference<L> listenerReference;

    public AdPayload(@NonNull WeakReference<Object> adReference, @Nullable String sessionId, @Nullable Object adData,
                     @NonNull RewardedAdConfig2 mdConfig, @Nullable WeakReference<L> listenerReference) {
        this.adReference = adReference;
        this.sessionId = sessionId;
        this.adData = adData;
        this.mdConfig = mdConfig;
        this.listenerReference = listenerReference;
    }

    @NonNull
    public WeakReference<Object> getAdReference() {
        return adReference;
    }

    @NonNull
    public RewardedAdConfig2 getMdConfig() {
        return mdConfig;
    }

    @Nullable
    public WeakReference<L> getListenerReference() {
        return listenerReference;
    }
}
