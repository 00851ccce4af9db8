/*
 * One shared set holding only the wildcard origin "*".
 */
package io.adn.sdk.internal.ui.common.mraid;

import kotlin.collections.SetsKt;

import java.util.Set;

public abstract class MraidWebViewKt {

    public static final Set<String> ALL_ORIGINS = SetsKt.setOf("*");

}
