/*
 * Predicate that accepts a value only when it is an Android Activity.
 */
package adsmanager.core.mediation

import android.app.Activity

object MediationControllerActivityFilter : Function1<Any?, Boolean> {
    override fun invoke(item: Any?): Boolean {
        return item is Activity
    }
}
