package io.adn.sdk.internal.domain.constants;

import java.util.Collections;

import java.util.List;

/**
 * Class names used to look up the Evrovel plugin.
 */
public abstract class ConstantsKt {

    /** Default Evrovel plugin class names. */
    public static final List<String> DEFAULT_EVROVEL_CLASS_NAMES = Collections.singletonList( "com.evrovel.sdk.EvrovelPlugin" );
}
