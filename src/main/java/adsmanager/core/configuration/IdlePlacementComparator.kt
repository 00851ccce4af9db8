/*
 * Orders idle placements ascending by their placementId, using Kotlin's compareValues for the
 * comparison.
 */
package adsmanager.core.configuration

import java.util.Comparator

class IdlePlacementComparator : Comparator<IdlePlacement> {

    override fun compare(first: IdlePlacement, second: IdlePlacement): Int {
        return compareValues(first.placementId, second.placementId)
    }

}
