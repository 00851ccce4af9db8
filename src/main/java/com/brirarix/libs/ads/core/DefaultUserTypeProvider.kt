/*
 * Supplies a user type provider that always reports the non-paying user type.
 */
package com.brirarix.libs.ads.core

import com.eldatec.libs.ads.core.domain.UserType
import com.brirarix.libs.ads.core.domain.session.UserTypeProvider

class DefaultUserTypeProvider : UserTypeProvider {
    override fun get() = UserType.NON_PAYING_USER_USER_TYPE
}
