package io.adn.sdk.internal.domain.constants;

import com.moloco.sdk.acm.d;

import java.util.List;

/**
 * Class names used to look up the Evrovel plugin.
 */
public abstract class ConstantsKt {

    /** Default Evrovel plugin class names. */
    public static final List<String> DEFAULT_EVROVEL_CLASS_NAMES = d.listOf( "com.evrovel.sdk.EvrovelPlugin" );
}
