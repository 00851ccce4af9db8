/*
 * Holds the identifying fields of one ad: advertiser, ad unit, size, line item, order, creative
 * and four custom values, all nullable and fixed at construction. Getters expose them as stored,
 * and isAdvertiserFiltered checks the advertiser against the filtered IDs in the current settings.
 * equals and hashCode both cover all eleven fields, so instances with equal values match as map
 * keys or set members.
 */
package p.haeg.adnetworks

class AdFilterData(
    private val advertiserId: String?,
    private val adUnitId: String?,
    private val width: Int?,
    private val height: Int?,
    private val lineItemId: String?,
    private val orderId: String?,
    private val creativeId: String?,
    private val custImp: String?,
    private val cust1: String?,
    private val cust2: String?,
    private val cust3: String?,
) {

    fun getAdUnitId(): String? = adUnitId

    fun getAdvertiserId(): String? = advertiserId

    fun getCreativeId(): String? = creativeId

    fun getCustom1(): String? = cust1

    fun getCustom2(): String? = cust2

    fun getCustom3(): String? = cust3

    fun getCustomImp(): String? = custImp

    fun getHeight(): Int? = height

    fun getLineItemId(): String? = lineItemId

    fun getOrderId(): String? = orderId

    fun getWidth(): Int? = width

    fun isAdvertiserFiltered(): Boolean {
        // The settings are fetched on every call and nothing is cached here. A null advertiserId
        // is passed to contains unchanged.
        return SettingsHolder.getSettings().getFilteredAdvertiserIds().contains(advertiserId)
    }

    override fun toString(): String {
        return "AdFilterData(advertiserId=$advertiserId, adUnitId=$adUnitId, width=$width, height=$height, lineItemId=$lineItemId, orderId=$orderId, creativeId=$creativeId, custImp=$custImp, cust1=$cust1, cust2=$cust2, cust3=$cust3)"
    }

    /**
     * Compares fields one at a time and returns false at the first difference, so two instances
     * are equal only when all eleven fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdFilterData) return false
        if (advertiserId != other.advertiserId) return false
        if (adUnitId != other.adUnitId) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (lineItemId != other.lineItemId) return false
        if (orderId != other.orderId) return false
        if (creativeId != other.creativeId) return false
        if (custImp != other.custImp) return false
        if (cust1 != other.cust1) return false
        if (cust2 != other.cust2) return false
        if (cust3 != other.cust3) return false
        return true
    }

    /**
     * Folds each field in with the usual factor of 31, and a null field counts as 0. With every
     * field null the result is 0. Equal instances always produce the same value.
     */
    override fun hashCode(): Int {
        var result = advertiserId?.hashCode() ?: 0
        result = 31 * result + (adUnitId?.hashCode() ?: 0)
        result = 31 * result + (width?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + (lineItemId?.hashCode() ?: 0)
        result = 31 * result + (orderId?.hashCode() ?: 0)
        result = 31 * result + (creativeId?.hashCode() ?: 0)
        result = 31 * result + (custImp?.hashCode() ?: 0)
        result = 31 * result + (cust1?.hashCode() ?: 0)
        result = 31 * result + (cust2?.hashCode() ?: 0)
        result = 31 * result + (cust3?.hashCode() ?: 0)
        return result
    }
}
