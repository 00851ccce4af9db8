package com.brirarix.libs.ads.core.domain.session

import com.brirarix.libs.ads.core.domain.UserType

interface UserTypeProvider {
    fun get(): UserType
}
