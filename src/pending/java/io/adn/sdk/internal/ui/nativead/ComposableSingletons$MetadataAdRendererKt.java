/*
 * Holds one shared composable lambda wrapping the empty body singleton, built once with a fixed
 * key and tracking off.
 */
package io.adn.sdk.internal.ui.nativead;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$MetadataAdRendererKt {
    public static final ComposableLambdaImpl lambda_1;

    static {
        ComposableSingletons$MetadataAdRendererKt$lambda_1$1 obj = ComposableSingletons$MetadataAdRendererKt$lambda_1$1.INSTANCE;
        lambda_1 = new ComposableLambdaImpl(-1191390204, false, obj);
    }
}
