/*
 * Exposes the composable lambda read from NativeAdComposableSingletons.emptyContent as a static
 * field.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class NativeAdComposables {
    public static final ComposableLambdaImpl emptyContent = NativeAdComposableSingletons.emptyContent;
}
