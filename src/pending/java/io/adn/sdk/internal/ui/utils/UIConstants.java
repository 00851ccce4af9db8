package io.adn.sdk.internal.ui.utils;

import androidx.compose.foundation.layout.PaddingValuesImpl;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;

import coil.ImageLoaders;

import kotlin.random.RandomKt;

public abstract class UIConstants {
    public static final long SCREEN_BACKGROUND_COLOR = Brush.Color(4278979596L);
    public static final long CTA_BACKGROUND_COLOR = Brush.Color(4280361249L);
    public static final long ICON_BUTTON_COLOR_DISABLED = Brush.Color(4288585374L);
    public static final long COUNTDOWN_PROGRESS_COLOR = Brush.Color(4283224189L);
    public static final float COUNTDOWN_STROKE_SIZE = 2;
    public static final long NATIVE_ICON_BUTTON_COLOR = Color.White;
    public static final long TEXT_BUTTON_TEXT_SIZE = ImageLoaders.getSp(20);

    static {
        NATIVE_ICON_BUTTON_SIZE = RandomKt.DpSize_YgX7TsA(26, 26);
        // Order is start, top, end, bottom: 10 horizontal, 30 vertical.
        ICON_BUTTON_PADDING = new PaddingValuesImpl(10, 30, 10, 30);
        STORE_PADDING = new PaddingValuesImpl(10, 20, 10, 20);
        // Vertical padding only.
        TEXT_BUTTON_PADDING = new PaddingValuesImpl(0, 15, 0, 15);
    }

    public static final long NATIVE_ICON_BUTTON_SIZE;
    public static final PaddingValuesImpl ICON_BUTTON_PADDING;
    public static final PaddingValuesImpl STORE_PADDING;
    public static final PaddingValuesImpl TEXT_BUTTON_PADDING;
}
