/*
 * Builds a BasicProviderCredential from non-null forms of userId and token plus the original
 * nullable values.
 */
package com.beltatia.platform.api.accountrecovery

fun basicCredential(userId: String?, token: String?) =
    BasicProviderCredential(userId.orEmpty(), token.orEmpty(), userId, token)
