package io.adn.sdk.internal.ui.fullscreen.viewmodel;

import com.google.android.gms.internal.ads.zzbtp;

import io.adn.sdk.internal.common.model.Destroyable;
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene;
import io.adn.sdk.internal.domain.model.ad.SceneCloseMetrics;
import io.adn.sdk.internal.domain.model.ui.RenderingState;
import io.adn.sdk.internal.ui.common.model.ClickPosition;
import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity;
import io.adn.sdk.publisher.AdnClickElement;

import kotlin.coroutines.Continuation;

/**
 * Contract for a single fullscreen scene; destroy comes from Destroyable.
 */
public interface FullscreenSceneViewModel extends Destroyable {
    void hideAdControls();

    void hideBubbleOverlay();

    /**
     * The result comes back directly or later through the continuation.
     */
    Object loadScene(FullscreenAdActivity fullscreenAdActivity, Continuation continuation);

    void onAppBackground();

    void onAppForeground();

    void onClickThrough(ClickPosition clickPosition, AdnClickElement adnClickElement, boolean z);

    void onClose(boolean z);

    void onPeerSceneClicked();

    void onPrivacyPolicyClicked();

    void onSceneSkipped();

    void onShow();

    /**
     * Scene events are reported to the owning FullscreenAdViewModel.
     */
    void setListener(FullscreenAdViewModel fullscreenAdViewModel);

    /**
     * Each getter reads current state; callers should not assume the value is cached.
     */
    zzbtp getCloseCountdown();

    FullscreenAdScene getScene();

    SceneCloseMetrics getSceneCloseMetrics();

    RenderingState renderingState();
}
