package com.beltatia.platform_unity.services.purchases

import com.google.gson.annotations.SerializedName

/** The default custom metadata contributed by the game. */
internal data class DefaultCustomMetadataPayload(

    @SerializedName("customMetadata")
    val customMetadata: Map<String, String>? = null
)
