/*
 * Shared composable body that emits no content and always returns Unit.
 */
package io.adn.sdk.internal.ui.nativead;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$MetadataAdRendererKt$lambda_1$1 implements Function2 {
    public static final ComposableSingletons$MetadataAdRendererKt$lambda_1$1 INSTANCE = new ComposableSingletons$MetadataAdRendererKt$lambda_1$1();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The second argument is the change-flag word; when its low two bits equal 2, for example
        // 6 & 3 = 2, the composer skips to the group end if it is currently skipping.
        if ((((Number) obj2).intValue() & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
