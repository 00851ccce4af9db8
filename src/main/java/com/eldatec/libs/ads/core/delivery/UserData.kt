/*
 * Immutable value pairing fiu with a session id, compared by value.
 */
package com.eldatec.libs.ads.core.delivery

data class UserData(val fiu: String, val sessionId: String)
