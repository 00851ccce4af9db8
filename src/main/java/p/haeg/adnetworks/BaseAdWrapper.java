package p.haeg.adnetworks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The base of a mediator's full-screen ad wrapper: it stands between the mediator's ad and the
 * publisher's listener, and runs the ad through the analysis core (AbstractAdAdapter): each load
 * goes to its network's loader, whose session is the engine's listener of the ad, and the analysis
 * callbacks of a load wait until the publisher has heard the load. Its callbacks on the ad's event
 * bus (registerCallbacks, and a block) are subscribed by initHooks. Written from its callers.
 */
public abstract class BaseAdWrapper<T> extends AbstractAdAdapter<T> {
    public final List<EventEntry<?>> eventEntries = new ArrayList<>();
    private final AdSdk mediatorSdk;
    public String adUnitId;
    public String creativeId;

    protected BaseAdWrapper(@NonNull AdWrapperParams params) {
        super(params.getMediationParams());
        mediatorSdk = params.getMediationParams().getMediatorSdk();
    }

    /** Subscribes the wrapper's callbacks on the ad's event bus: a block, and those of registerCallbacks. */
    public final void initHooks() {
        eventEntries.add(new EventEntry<AdBlockReason[]>(AdEvent2.ON_AD_BLOCKED, this::onAdBlocked));
        registerCallbacks();
        getPlayerWatcher().subscribeAllData(eventEntries);
    }

    public abstract void registerCallbacks();

    /** The wrapper's listener, to be handed to the ad in place of the publisher's. */
    @Nullable
    public abstract Object getAdListenerValue();

    public abstract void onAttach();

    public abstract void onDetach();

    /** A new load: the result of the last one is dropped. */
    public void resetState() {
        setAdResult(new AdResult(AdStateResult.UNKNOWN));
    }

    /** The analysis callbacks of a load wait until the publisher has heard the load. */
    public void resetLoadState() {
        getEventDispatcher().reset();
        getEventDispatcher().setEnabled(true);
    }

    /** The publisher has heard the load: the analysis callbacks held for it go out. */
    public void runPendingLoad() {
        getEventDispatcher().flush();
    }

    /** The publisher has heard the display. */
    public void notifyLoaded() {
        getPlayerWatcher().publish(AdEvent2.ON_AD_DISPLAYED, getAdObject());
    }

    /** The publisher has heard the close. */
    public void notifyHidden() {
        getPlayerWatcher().publish(AdEvent2.ON_AD_CLOSED, getAdObject());
    }

    /** The ad could not be shown: it stands as before its load. */
    public void notifyDisplayFailed() {
        resetState();
    }

    public void onRetry() {
        resetLoadState();
    }

    /** The engine blocked the ad (ON_AD_BLOCKED on its bus, with the reasons). */
    public Unit onAdBlocked(@Nullable AdBlockReason[] reasons) {
        if (reasons != null) {
            for (AdBlockReason reason : reasons) {
                getAdResult().changeAdStateIfNeeded(AdStateResult.BLOCKED, reason);
            }
        }
        return Unit.INSTANCE;
    }

    public boolean isAdBlocked() {
        return getAdResult().getAdStateResult() == AdStateResult.BLOCKED;
    }

    /** The load's outcome: the result its session (the engine's listener of the ad) holds. */
    public void handleError(@Nullable AdListener2 session) {
        if (session != null) {
            getAdResult().merge(session.getResult());
        }
    }

    /** The engine's listener of the ad: its loader's session. */
    @Nullable
    @Override
    public AdListener2 getAdListener() {
        return getLoader() != null ? getLoader().getCachedSession() : null;
    }

    @Nullable
    @Override
    public String getMediationReferenceId() {
        return creativeId;
    }

    @Nullable
    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    /** A full-screen ad is read by its network's loader; nothing is bound as for a native ad. */
    @Override
    public void bindAd(T adObject) {
    }

    @NonNull
    @Override
    public AdRequestParams createRequestParams(T adObject, @Nullable JSONObject rawJson) {
        AdRequestParams params = new AdRequestParams(adUnitId != null ? adUnitId : "", mediatorSdk);
        params.setCreativeId(creativeId);
        return params;
    }

    @Override
    public void clearState() {
        getPlayerWatcher().unsubscribeAllData(eventEntries);
        eventEntries.clear();
        super.clearState();
    }
}
