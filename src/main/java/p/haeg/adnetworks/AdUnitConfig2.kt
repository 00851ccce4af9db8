/*
 * Picks the JSON object stored under the ad-format key and builds one details holder from each of
 * its named sub-objects. The init block calls initConfigs first, which sets the web view, ad
 * object and dynamic poller holders. It then sets the landing-page adapter, ad unit, placement
 * type and assets holders, so every lateinit field is set once construction finishes. Each init
 * method can be called again later to rebuild its field from the same config.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

internal abstract class AdUnitConfig2(obj: JSONObject?, adFormat: String?) : PlayerConfigMap(obj, adFormat) {
    /**
     * If obj is null or has no object under adFormat, this is an empty object, so each
     * optJSONObject lookup below yields null instead of failing. It is declared above the init
     * block because Kotlin runs initializers in declaration order, and the init methods read it.
     */
    private val config: JSONObject =
        obj?.optJSONObject(adFormat) ?: JSONObject()

    /**
     * Reading any of these lateinit fields before its init method has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var wv: RefGenericConfigAdNetworksDetails
    lateinit var obj: RefGenericConfigAdNetworksDetails
    lateinit var dynamicWV: RefDynamicPollerConfigAdNetworksDetails
    lateinit var lpAdapter: RefGenericConfigAdNetworksDetails
    lateinit var adUnit: RefGenericConfigAdNetworksDetails
    lateinit var placementType: RefGenericConfigAdNetworksDetails
    lateinit var assets: RefGenericConfigAdNetworksDetails

    /**
     * Every lateinit field is assigned by exactly one of these calls, so dropping a call leaves
     * that field unset.
     */
    init {
        initConfigs()
        initLpAdapter()
        initAdUnit()
        initPlacementType()
        initAssets()
    }

    fun initDynamicWebView() {
        dynamicWV =
            RefDynamicPollerConfigAdNetworksDetails.fromJSONObject(config.optJSONObject("wv_dpc"))
    }

    fun initAdUnit() {
        // Unlike lpAdapter, wv and obj, which use the single-argument constructor, this passes 4
        // and three nulls; assets and placementType pass 2 instead.
        adUnit = RefGenericConfigAdNetworksDetails(config.optJSONObject("ad_unit"), 4, null, null, null)
    }

    fun initLpAdapter() {
        lpAdapter = RefGenericConfigAdNetworksDetails(config.optJSONObject("lp_adap"))
    }

    fun initAdObject() {
        obj = RefGenericConfigAdNetworksDetails(config.optJSONObject("obj"))
    }

    fun initAssets() {
        assets = RefGenericConfigAdNetworksDetails(config.optJSONObject("asts"), 2, null, null, null)
    }

    fun initConfigs() {
        initWebView()
        initAdObject()
        initDynamicWebView()
    }

    fun initPlacementType() {
        placementType = RefGenericConfigAdNetworksDetails(config.optJSONObject("pl_ty"), 2, null, null, null)
    }

    fun initWebView() {
        wv = RefGenericConfigAdNetworksDetails(config.optJSONObject("wv"))
    }
}
