/*
 * Gets activity lifecycle callbacks; each default does nothing.
 */
package com.brirarix.libs.ads.core.domain.lifecycle

interface LifecycleListener {
    fun onActivityPause() {}

    fun onActivityResume() {}

    fun onActivityStart() {}

    fun onActivityStop() {}
}
