/*
 * Gives the current UserType each time get is called.
 */
package com.brirarix.libs.ads.core.domain.session

import com.eldatec.libs.ads.core.domain.UserType

interface UserTypeProvider {
    fun get(): UserType
}
