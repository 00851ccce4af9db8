package io.adn.sdk.internal.thirdparty.omsdk.model

/**
 * Open Measurement verification resource.
 *
 * @property vendorKey String
 * @property verificationUrl String
 * @property verificationParameters String
 */
internal data class AdMeasurementVerificationResource(
    val vendorKey: String,
    val verificationUrl: String,
    val verificationParameters: String
)
