/*
 * Fixed fallback layout settings: control positions, close button style, redirection strategy,
 * bubble overlay look and End Card display mode. All are static final constants shared by every
 * reader.
 */
package io.adn.sdk.internal.domain.constants;

import io.adn.sdk.internal.domain.model.ad.DisplayMode;
import io.adn.sdk.internal.domain.model.ad.RedirectionStrategy;
import io.adn.sdk.internal.domain.model.ui.BubbleAnimation;
import io.adn.sdk.internal.domain.model.ui.BubbleTemplate;
import io.adn.sdk.internal.domain.model.ui.CloseButtonType;
import io.adn.sdk.internal.domain.model.ui.LayoutPosition;

public abstract class LayoutConfigDefaults {

    /**
     * Each main control gets its own corner: close top right, mute top left, privacy bottom left,
     * CTA bottom right.
     */
    public static final LayoutPosition CLOSE_POSITION = LayoutPosition.TopRight;

    public static final CloseButtonType CLOSE_TYPE =  CloseButtonType.SimpleCross;
    public static final LayoutPosition PRIVACY_POSITION = LayoutPosition.BottomLeft;
    public static final LayoutPosition CTA_POSITION = LayoutPosition.BottomRight;
    public static final LayoutPosition MUTE_POSITION = LayoutPosition.TopLeft;
    /**
     * The progress bar reuses PRIVACY_POSITION, so it sits bottom left with privacy, and changing
     * privacy's position moves both.
     */
    public static final LayoutPosition PROGRESS_BAR_POSITION = PRIVACY_POSITION;
    public static final RedirectionStrategy REDIRECTION_STRATEGY = RedirectionStrategy.KeepAll;
    public static final BubbleAnimation BUBBLE_OVERLAY_ANIMATION = BubbleAnimation.None;
    public static final  BubbleTemplate BUBBLE_OVERLAY_TEMPLATE = BubbleTemplate.Card;

    /** Default display mode of the End Card. */
    public static final DisplayMode END_CARD_DISPLAY_MODE = DisplayMode.Overlay;
}
