/*
 * Pairs a device model with its system version, printed under the label DeviceInfo.
 */
package p.haeg.adnetworks

data class DeviceInfo2(
    val model: String,
    val systemVersion: String
) {
    override fun toString(): String {
        return "DeviceInfo(model=$model, systemVersion=$systemVersion)"
    }
}
