/*
 * Internal contract whose single method returns a UserType on each call.
 */
package com.eldatec.libs.ads.core.domain.session

import com.eldatec.libs.ads.core.domain.UserType

internal interface PayingUserStatusProvider {
	fun get(): UserType
}
