/*
 * Builds an AdFilterData record from the AH_SDK_* variables in an ad tag's script. It returns null
 * when the tag-data setting is off, the tag is null, or the tag lacks AH_SDK_ADV_ID.
 */
package p.haeg.adnetworks

object AdConfigParser {
    fun parseAdConfig(tag: String?): AdFilterData? {
        if (!SettingsHolder.getSettings().isAdTagDataEnabled()) return null
        val ahBlock = tag?.takeIf { it.contains("AH_SDK_ADV_ID") } ?: return null

        // Collects the AH_SDK_* variables declared in the tag's script
        val map = mutableMapOf<String, String>()
        // Matches only single-quoted values, as in var NAME = 'value', with any whitespace around
        // the equals sign. Double-quoted or unquoted values are not captured.
        val regex = Regex("""var\s+([A-Za-z0-9_]+)\s*=\s*'([^']*)'""")

        regex.findAll(ahBlock).forEach { match ->
            val key = match.groupValues[1]
            val value = match.groupValues[2]
            if (key.startsWith("AH_SDK_")) {
                map[key] = value
            }
        }

        // A missing or non-numeric value such as '300px' becomes null instead of throwing.
        val width = map["AH_SDK_WIDTH"]?.toIntOrNull()
        val height = map["AH_SDK_HEIGHT"]?.toIntOrNull()

        return AdFilterData(
            advertiserId = map["AH_SDK_ADV_ID"],
            adUnitId = map["AH_SDK_ADUNIT"],
            width = width,
            height = height,
            lineItemId = map["AH_SDK_LI"],
            orderId = map["AH_SDK_ORDER"],
            creativeId = map["AH_SDK_CRID"],
            custImp = map["AH_SDK_cust_imp"],
            cust1 = map["AH_SDK_cust1"],
            cust2 = map["AH_SDK_cust2"],
            cust3 = map["AH_SDK_cust3"],
        )
    }
}
