package adsmanager.core.analytics

/** Why a start file was shown, sent as the "purpose" parameter of its event: reported as its text. */
data class StartFilePurpose(val value: String) {
    override fun toString(): String = value
}
