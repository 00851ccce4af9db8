package p.haeg.adnetworks

/**
 * List of [AdNetworkSdkDetails]; present when any of them is available.
 * */
internal abstract class AdNetworkSdkDetailsList(adNetworkSdkDetails: List<AdNetworkSdkDetails>) : AdNetworkSdkDetails() {
    private val details: List<AdNetworkSdkDetails> = adNetworkSdkDetails

    override fun getSdkVersion(): String {
        // Throws NoSuchElementException when no entry is available, so check isSdkPresent first.
        return details.first { it.isAvailable }.name
    }

    override fun isSdkPresent(): Boolean {
        return details.any { it.isAvailable }
    }
}
