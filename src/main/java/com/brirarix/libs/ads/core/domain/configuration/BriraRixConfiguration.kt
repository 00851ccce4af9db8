/*
 * Reads the application id lazily from manifest metadata through the metadata service, throwing
 * when that key has no value.
 */
package com.brirarix.libs.ads.core.domain.configuration

class BriraRixConfiguration(private val metadataService: MetadataService) {

    val applicationId: String by lazy {
        getApplicationIdFromManifest()
    }

    private fun getApplicationIdFromManifest(): String {
        val id: Any? = metadataService.getValueFromKey("com.brirarix.libs.ads.applicationId")
        // Any non-null value is turned into a string; lazy keeps no failure, so a later read of
        // applicationId retries the lookup.
        return id?.toString() ?: throw Exception(
            "You must configure your application Id in the AndroidManifest.xml. " +
                "See docs here: https://docs.example/mediation-docs/#/mediation-sdk-android/integrate")
    }
}
