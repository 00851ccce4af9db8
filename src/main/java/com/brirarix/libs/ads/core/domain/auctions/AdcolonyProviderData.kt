/*
 * Packages an AdColony bid payload as a map keyed by provider id, with the raw data nested under
 * that id.
 */
package com.brirarix.libs.ads.core.domain.auctions

internal class AdcolonyProviderData(val name: String = "adcolony", val adcData: String) :
  BidRequestProviderData {

  override fun toProviderData(): Map<String, Any> {
    val adcJsonData = mapOf(
      "adc_data" to adcData
    )
    // With the default name the result is {"providerId": "adcolony", "adcolony": {"adc_data":
    // adcData}}.
    return mapOf(
      "providerId" to name,
      name to adcJsonData
    )
  }
}
