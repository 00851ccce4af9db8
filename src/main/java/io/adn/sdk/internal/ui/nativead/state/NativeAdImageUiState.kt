/*
 * Holds an image UI state as a uuid plus the data to load, with value equality. Two states are
 * equal when uuid and data are both equal by their own equals, and hashCode is 31 times the uuid
 * hash plus the data hash.
 */
package io.adn.sdk.internal.ui.nativead.state

class NativeAdImageUiState(val uuid: String, val data: Any) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NativeAdImageUiState) {
            return false
        }
        val state = other
        if (this.uuid != state.uuid) {
            return false
        }
        if (data != state.data) {
            return false
        }
        return true
    }
    override fun hashCode(): Int {
        val i = uuid.hashCode() * 31
        return data.hashCode() + i
    }
    override fun toString(): String {
        return "NativeAdImageUiState(uuid=" + uuid + ", data=" + data + ')'
    }
}
