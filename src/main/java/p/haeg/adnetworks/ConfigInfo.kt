/*
 * A version name and code, each possibly null, put into the integration report.
 */
package p.haeg.adnetworks

internal data class ConfigInfo(val versionName: String?, val versionCode: String?)
