/*
 * Composable lambda bodies selected by classId, each taking a composer and a changed-flags value.
 * Variant 0 wraps the content in MaterialTheme, passing a variant 1 instance as the theme content;
 * variant 1 calls the content with a fill-max-size modifier, and any other variant calls it with
 * the composer alone. Every branch instead jumps to the group end when the low two bits of changed
 * equal 2 and the composer reports it is skipping.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.Expect_jvmKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function2;

public final class ThemedContentLambda implements Function2 {

    // Selects which lambda body this instance runs.
    public final int classId;
    public final ComposableLambdaImpl content;

    public ThemedContentLambda(ComposableLambdaImpl composableLambdaImpl, int variant) {
        this.classId = variant;
        this.content = composableLambdaImpl;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        int variant = this.classId;
        ComposableLambdaImpl composableLambdaImpl = this.content;
        switch (variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    // A new variant 1 instance is wrapped as a composable lambda, so the chain
                    // runs 0, then MaterialTheme, then 1, then the content filling all available
                    // space.
                    EnumEntriesKt.MaterialTheme(null, null, null, Expect_jvmKt.composableLambda(composer, -964093233, new ThemedContentLambda(composableLambdaImpl, 1)), composer, 3072, 7);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    // The content here receives a modifier before the composer, while the default
                    // branch passes only the composer, so the content's parameters must match the
                    // variant chosen.
                    composableLambdaImpl.invoke(SizeKt.fillMaxSize(Modifier.Companion.$$INSTANCE, 1.0f), composer, 6);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
                    composableLambdaImpl.invoke(composer, 0);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
