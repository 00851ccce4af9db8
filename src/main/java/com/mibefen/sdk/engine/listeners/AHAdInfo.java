/*
 * Abstract base that carries the ad a listener callback is about: its view, format, unit id,
 * network and creative id. Each is read and written through its own getter and setter with no
 * checks. A field that was never set reads as null.
 */
package com.mibefen.sdk.engine.listeners;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

/** What the listeners learn of the ad a callback is about. Written from its callers. */
public abstract class AHAdInfo {
    /**
     * Typed as Object, so the view of any ad network can be stored here without a cast.
     */
    private Object view;
    private AdFormat adFormat;
    private String unitId;
    private AdSdk adNetwork;
    private String creativeId;

    public Object getView() { return view; }
    public void setView(Object view) { this.view = view; }
    public AdFormat getAdFormat() { return adFormat; }
    public void setAdFormat(AdFormat adFormat) { this.adFormat = adFormat; }
    public String getUnitId() { return unitId; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    public AdSdk getAdNetwork() { return adNetwork; }
    public void setAdNetwork(AdSdk adNetwork) { this.adNetwork = adNetwork; }
    public String getCreativeId() { return creativeId; }
    public void setCreativeId(String creativeId) { this.creativeId = creativeId; }
}
