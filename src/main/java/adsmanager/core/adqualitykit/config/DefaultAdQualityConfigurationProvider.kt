/*
 * Supplies fixed default values for every setting of the ad quality configuration: on/off
 * switches, empty auto-redirect allow and block lists, the interface's shared URL parsing pattern
 * map, and a JavaScript snippet. The snippet reads the page's document and, through same-origin
 * iframes, up to three nested levels and 20 frames. It collects link, script and iframe URLs, Play
 * Store, market and intent detail links, and package-name assignments from both the markup and
 * string data in window globals. The largest-area link is put first as the click target. Entries
 * are joined with " | " and cut to 65536 characters, or null is returned when nothing was found.
 */
package adsmanager.core.adqualitykit.config

/**
 * Default values for the ad quality configuration.
 */
public class DefaultAdQualityConfigurationProvider : AdQualityConfigurationProvider {

    /**
     * Every property here is a val set once at construction, so an instance always reports these
     * same values; a different provider is needed to change any of them.
     */
    override val isEnabled: Boolean = true

    // Master Kill Switches
    override val isWebViewMonitoringEnabled: Boolean = true
    /**
     * External navigation monitoring defaults on, together with the WebView switch above it.
     */
    override val isExternalNavigationMonitoringEnabled: Boolean = true
    /**
     * Overlay monitoring is the only one of the three master switches that defaults off.
     */
    override val isOverlayMonitoringEnabled: Boolean = false

    // Feature Flags
    override val isAutoRedirectDetectionEnabled: Boolean = false
    /**
     * Detection and blocking are separate values and both default off, so enabling detection alone
     * leaves blocking off.
     */
    override val isAutoRedirectBlockingEnabled: Boolean = false
    /**
     * Advertiser reporting defaults off.
     */
    override val isAdvertiserReportingEnabled: Boolean = false
    /**
     * Banner monitoring defaults off, while the banner refresh, banner WebView and ad-network
     * signal flags default on; each is its own value here and none is derived from another.
     */
    override val isBannerMonitoringEnabled: Boolean = false
    override val isBannerRefreshEventsEnabled: Boolean = true

    // Banner viewability and ad-network signals
    override val isBannerWebViewMonitoringEnabled: Boolean = true
    /**
     * Banner ad-network signals default on.
     */
    override val isBannerAdNetworkSignalsEnabled: Boolean = true

    // Analytics Feature Flags
    override val isAnalyticsAdvertisedAppFoundEnabled: Boolean = true
    /**
     * All three analytics flags default on.
     */
    override val isAnalyticsStoreNavigationEnabled: Boolean = true
    override val isAnalyticsQualitySummaryEnabled: Boolean = true

    // Auto-Redirect Lists (empty by default)
    override val autoRedirectAllowlistPatterns: List<String> = emptyList()
    /**
     * Both lists hold no pattern strings by default; the URL parsing map below reuses
     * DEFAULT_URL_PARSING_PATTERNS from the interface instead of defining its own.
     */
    override val autoRedirectBlocklistPatterns: List<String> = emptyList()

    // URL parsing patterns with the extraction source each one reports
    override val urlParsingPatternsWithSources: Map<String, String> = AdQualityConfigurationProvider.DEFAULT_URL_PARSING_PATTERNS

    // Script run in the ad's page; reports links, scripts, iframes, store URLs and package names found there
    override val urlExtractionScript: String = """
(function() {
    var urls = [];
    var click = null, clickArea = 0;
    var frames = 0;
    var storePattern = /(?:play\.google\.com(?:\/|%2F)store(?:\/|%2F)apps(?:\/|%2F)details|market(?::|%3A)(?:\/|%2F){2}details|intent(?::|%3A)(?:\/|%2F){2}details)(?:\?|%3F)[^"'\s<>|]*/gi;
    var packagePattern = /package_?name(?:\\?["']|&quot;)?\s*[:=]\s*(?:\\?["']|&quot;)[A-Za-z][A-Za-z0-9_]*(?:\.[A-Za-z][A-Za-z0-9_]*)+/gi;
    // Templates keep their campaign, store link included, in plain data on window rather than in
    // the markup. Only data properties are read, at every depth, so no getter or toJSON of the
    // creative's runs (a Proxy's own traps still do). The walk is bounded by what it visits, not by
    // what it keeps: a playable can hold a wasm heap or an asset map in a global, so binary buffers
    // are skipped, each object or array is read up to 1000 entries and 8 levels deep, 5000 values in
    // all, and long strings (inlined images) are cut. Only string values are kept, as "key":"value".
    var globalsRead = 0, globalsBudget = 2000000;
    function stringPairs(value) {
        var pairs = [], visits = 5000, seen = new Set();
        function walk(key, item, depth) {
            if (--visits < 0) { return; }
            if (typeof item === 'string') {
                pairs.push(JSON.stringify(key) + ':' + JSON.stringify(item.length > 20000 ? item.slice(0, 20000) : item));
                return;
            }
            if (item === null || typeof item !== 'object' || depth > 8) { return; }
            if (ArrayBuffer.isView(item) || item instanceof ArrayBuffer) { return; }
            if (typeof Node !== 'undefined' && item instanceof Node) { return; }
            if (seen.has(item)) { return; }
            seen.add(item);
            var keys;
            if (Array.isArray(item)) {
                keys = [];
                for (var k = 0; k < item.length && k < 1000; k++) { keys.push(String(k)); }
            } else {
                keys = Object.keys(item);
            }
            for (var i = 0; i < keys.length && i < 1000 && visits > 0; i++) {
                var d;
                try { d = Object.getOwnPropertyDescriptor(item, keys[i]); } catch (e) { continue; }
                if (d && 'value' in d) { walk(keys[i], d.value, depth + 1); }
            }
        }
        walk('', value, 0);
        return pairs.join(',');
    }
    function readGlobals(view) {
        if (!view) { return; }
        var names = [];
        try { names = Object.getOwnPropertyNames(view); } catch (e) { return; }
        for (var i = 0; i < names.length && globalsRead < 300 && globalsBudget > 0; i++) {
            // Any read can throw, a cross-origin frame's window among them; one property never stops the rest.
            try {
                var d = Object.getOwnPropertyDescriptor(view, names[i]);
                if (!d || !('value' in d)) { continue; }
                var v = d.value;
                if (v === null || v === view || (typeof v !== 'object' && typeof v !== 'string')) { continue; }
                var text = typeof v === 'string' ? v : stringPairs(v);
                globalsRead++;
                if (!text || text.length < 20) { continue; }
                if (text.length > 200000) { text = text.slice(0, 200000); }
                globalsBudget -= text.length;
                var store = text.replace(/\\\//g, '/').match(storePattern) || [];
                for (var j = 0; j < store.length && j < 20; j++) { urls.push('STORE: ' + store[j]); }
                var packages = text.match(packagePattern) || [];
                for (var j = 0; j < packages.length && j < 20; j++) { urls.push('PACKAGE: ' + packages[j]); }
            } catch (e) {}
        }
    }
    function read(doc, depth) {
        var links = doc.getElementsByTagName('a');
        for (var i = 0; i < links.length; i++) {
            var href = links[i].href;
            if (!href) { continue; }
            if (i < 100) { urls.push('LINK: ' + href); }
            var box = links[i].getBoundingClientRect();
            var area = box.width * box.height;
            if (area > clickArea) { click = href; clickArea = area; }
        }
        var scripts = doc.getElementsByTagName('script');
        for (var i = 0; i < scripts.length; i++) {
            if (scripts[i].src && i < 50) { urls.push('SCRIPT: ' + scripts[i].src); }
        }
        var html = doc.documentElement ? doc.documentElement.outerHTML : '';
        if (html.length > 2000000) { html = html.slice(0, 2000000); }
        var store = html.match(storePattern) || [];
        for (var i = 0; i < store.length && i < 50; i++) { urls.push('STORE: ' + store[i]); }
        var packages = html.match(packagePattern) || [];
        for (var i = 0; i < packages.length && i < 50; i++) { urls.push('PACKAGE: ' + packages[i]); }
        readGlobals(doc.defaultView);
        var iframes = doc.getElementsByTagName('iframe');
        for (var i = 0; i < iframes.length; i++) {
            if (iframes[i].src && i < 50) { urls.push('IFRAME: ' + iframes[i].src); }
            if (depth >= 3 || ++frames > 20) { continue; }
            var inner = null;
            try { inner = iframes[i].contentDocument; } catch (e) {}
            if (inner) { read(inner, depth + 1); }
        }
    }
    read(document, 0);
    if (click) { urls.unshift('CLICK: ' + click); }
    var report = urls.join(' | ');
    return report.length > 0 ? report.slice(0, 65536) : null;
})();
"""
}
