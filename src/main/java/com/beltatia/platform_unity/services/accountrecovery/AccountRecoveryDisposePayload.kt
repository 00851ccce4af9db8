/*
 * Gson-mapped dispose payload holding one non-null boolean, serialized as noAutoAssociationAnswer.
 */
package com.beltatia.platform_unity.services.accountrecovery

import com.google.gson.annotations.SerializedName

internal data class AccountRecoveryDisposePayload(
    @SerializedName("noAutoAssociationAnswer") val noAutoAssociationAnswer: Boolean
)
