package adn.analytics

/**
 * What AdnDataConverter.convertToProto gives back: the serialized AnalyticsData and the problems met on the
 * way (fields that could not be read are left out of the bytes).
 */
class ProtoConversionResult(
    val protobufByteArray: ByteArray,
    val errors: List<String>,
)
