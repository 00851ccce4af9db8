package com.beltatia.platform.services.accountrecovery

/**
 * The numeric form of a [ProviderType].
 */
@JvmInline
public value class ProviderTypeValue(public val rawValue: Int) {
    /** The raw value for [type]. */
    public constructor(type: ProviderType) : this(ProviderTypes.rawValueOf(type))

    /** The provider this value names, or null when none matches. */
    public val type: ProviderType? get() = ProviderTypes.typeOf(rawValue)
}
