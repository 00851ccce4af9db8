/* Stand-in for the Fyber Marketplace SDK (an outside ad SDK, not rebuilt): only the members the brirarix adapter calls. */
package com.fyber.inneractive.sdk.external;

/**
 * An ad spot: requestAd fills it with a placeholder ad on the main thread (the no-fill test spot
 * id "X", or any request before the SDK has started, is not filled) and selects its unit
 * controller, through which the ad shows once.
 */
public class InneractiveAdSpot {
    static final String NO_FILL_SPOT = "X";
    private InneractiveUnitController controller;
    private RequestListener requestListener;
    private boolean ready;

    /** Told how a request ended. */
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveUnitController unitController) {
        controller = unitController;
        unitController.spot = this;
    }

    public RequestListener getRequestListener() {
        return requestListener;
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    public void requestAd(InneractiveAdRequest request) {
        InneractiveAdManager.post(() -> {
            RequestListener listener = requestListener;
            if (!InneractiveAdManager.initialized || NO_FILL_SPOT.equals(request.spotId)) {
                System.out.println("[fyber] spot " + request.spotId + " not filled");
                if (listener != null) listener.onInneractiveFailedAdRequest(this,
                        InneractiveAdManager.initialized ? InneractiveErrorCode.NO_FILL : InneractiveErrorCode.SDK_NOT_INITIALIZED);
                return;
            }
            ready = true;
            System.out.println("[fyber] spot " + request.spotId + " filled");
            if (listener != null) listener.onInneractiveSuccessfulAdRequest(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Takes the filled ad: a spot's ad shows once. */
    boolean takeAd() {
        boolean had = ready;
        ready = false;
        return had;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return ready ? controller : null;
    }

    public void destroy() {
        ready = false;
        requestListener = null;
    }
}
