/*
 * Holds a carrier name and optional mobile country and network codes as an immutable value, with
 * equality, hashing and text form all derived from those three fields.
 */
package io.adn.sdk.internal.data.service

public class CellularNetworkInfo(
    public val carrierName: String,
    public val mcc: Int?,
    public val mnc: Int?,
) {

    public companion object {
        /**
         * Shared placeholder with an empty name and both codes null; any instance built with the
         * same three values compares equal to it.
         */
        public val UNKNOWN: CellularNetworkInfo = CellularNetworkInfo("", null, null)
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CellularNetworkInfo) return false

        if (carrierName != other.carrierName) return false
        if (mcc != other.mcc) return false
        if (mnc != other.mnc) return false

        return true
    }

    override fun hashCode(): Int {
        var result = carrierName.hashCode()
        result = 31 * result + (mcc?.hashCode() ?: 0)
        result = 31 * result + (mnc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CellularNetworkInfo(carrierName=$carrierName, mcc=$mcc, mnc=$mnc)"
    }
}
