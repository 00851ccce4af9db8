package io.bidmachine;

import io.bidmachine.models.DataRestrictions;

/**
 * The privacy restrictions in force (built by the SDK's privacy state, which waits in src/pending with it).
 */
public final class DataRestrictionsImpl implements DataRestrictions {
}
