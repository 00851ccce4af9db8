/*
 * Defines the settings an ad quality monitor reads: on/off flags for redirect, WebView, banner,
 * overlay, navigation, reporting and analytics features, redirect allow and block pattern lists, a
 * URL-extraction script and a map of package-id regexes to source names. Implementations must
 * supply every value except the three creative-capture settings, which default to disabled with a
 * zero sampling rate. The companion object holds ready-made defaults: two self-invoking JavaScript
 * extractors kept as compile-time strings, and a regex map of the same shape as
 * urlParsingPatternsWithSources, built once in its init block.
 */
package adsmanager.core.adqualitykit.config

/**
 * Interface for retrieving ad quality monitoring configuration.
 */
interface AdQualityConfigurationProvider {
    
    val isEnabled: Boolean
    
    // Auto-redirect features
    val isAutoRedirectDetectionEnabled: Boolean
    val isAutoRedirectBlockingEnabled: Boolean
    /**
     * Neither redirect pattern list has a default, so each implementation supplies both even when
     * detection and blocking are switched off.
     */
    val autoRedirectAllowlistPatterns: List<String>
    val autoRedirectBlocklistPatterns: List<String>
    
    // WebView features
    val isWebViewMonitoringEnabled: Boolean
    
    // Observability
    val isBannerMonitoringEnabled: Boolean
    val isBannerRefreshEventsEnabled: Boolean
    val isBannerWebViewMonitoringEnabled: Boolean
    val isOverlayMonitoringEnabled: Boolean
    val isExternalNavigationMonitoringEnabled: Boolean
    /**
     * Holds JavaScript source, not a flag. DEFAULT_URL_EXTRACTION_SCRIPT is one such script: it
     * yields "KIND: value" entries joined by " | " and cut to 65536 characters, or null if nothing
     * was found. CLICK, the anchor with the largest on-screen box, comes first; LINK covers the
     * first 100 anchors; SCRIPT and IFRAME sources come from the first 50 elements; STORE and
     * PACKAGE matches come from the markup, up to 50 each, and from window globals, which are read
     * until 300 values or about 2,000,000 characters in total across all frames.
     */
    val urlExtractionScript: String
    val isAdvertiserReportingEnabled: Boolean
    val isAnalyticsQualitySummaryEnabled: Boolean
    val isAnalyticsAdvertisedAppFoundEnabled: Boolean
    val isAnalyticsStoreNavigationEnabled: Boolean
    val isBannerAdNetworkSignalsEnabled: Boolean

    /**
     * Whether creative capture is enabled. Defaults to off.
     */
    val isCreativeCaptureEnabled: Boolean
        get() = false

    /**
     * Whether the creative capture also reads the content of views. Defaults to off.
     */
    val isCreativeCaptureViewReadingEnabled: Boolean
        get() = false

    /**
     * Fraction of impressions whose creative is captured, from `0.0` (none; the default)
     * to `1.0` (every one).
     */
    val creativeCaptureSamplingRate: Double
        get() = 0.0

    // URL parsing patterns mapped to the name of their source
    val urlParsingPatternsWithSources: Map<String, String>

    /**
     * Both scripts visit the top document and then readable iframes, down to three levels below
     * the top and at most 20 frames in all; a frame whose contentDocument throws or is null is
     * skipped. In CREATIVE_CAPTURE_SCRIPT, add keeps at most 80 lines, drops values not starting
     * with "http" and cuts each to 2048 characters. MEDIA comes from the first 300 resource-timing
     * entries, IMAGE from the two largest of the first 200 images with a natural area of at least
     * 90000, so 300x300 qualifies and 320x250 (80000) does not, and STREAM from script text only
     * until a googlevideo.com URL is seen.
     */
    companion object {
        /**
         * Default JavaScript extractor for ad-landing diagnostics.
         * Collects links, scripts, store URLs and package names from the document, its globals
         * and reachable frames.
         */
        const val DEFAULT_URL_EXTRACTION_SCRIPT = """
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

        /**
         * JavaScript extractor for ad-creative capture.
         * Collects video, media, image and stream URLs from the document and its reachable frames.
         */
        const val CREATIVE_CAPTURE_SCRIPT = """
(function() {
    var lines = [];
    var frames = 0;
    var sawStream = false;
    var mediaPattern = /\.(?:mp4|webm|m3u8|mov|m4v|html?|zip)(?:[?#]|$)|js_load\.js|googlevideo\.com\/videoplayback/i;
    var streamPattern = /googlevideo\.com(?:\/|%2F)videoplayback[^"'\s<>|]*/gi;
    function add(kind, url) {
        if (lines.length >= 80 || !url) { return; }
        url = String(url);
        if (url.indexOf('http') !== 0) { return; }
        lines.push(kind + ': ' + url.slice(0, 2048));
        if (url.indexOf('googlevideo.com') >= 0) { sawStream = true; }
    }
    function read(doc, depth) {
        var videos = doc.getElementsByTagName('video');
        for (var i = 0; i < videos.length && i < 10; i++) {
            add('VIDEO', videos[i].currentSrc || videos[i].src);
            add('POSTER', videos[i].poster);
            var sources = videos[i].getElementsByTagName('source');
            for (var j = 0; j < sources.length && j < 5; j++) { add('VIDEO', sources[j].src); }
        }
        try {
            var entries = doc.defaultView.performance.getEntriesByType('resource');
            for (var i = 0; i < entries.length && i < 300; i++) {
                if (mediaPattern.test(entries[i].name)) { add('MEDIA', entries[i].name); }
            }
        } catch (e) {}
        var images = [].slice.call(doc.images, 0, 200).filter(function (image) {
            return image.naturalWidth * image.naturalHeight >= 90000;
        }).sort(function (a, b) {
            return b.naturalWidth * b.naturalHeight - a.naturalWidth * a.naturalHeight;
        });
        for (var i = 0; i < images.length && i < 2; i++) { add('IMAGE', images[i].currentSrc || images[i].src); }
        if (!sawStream) {
            var scripts = doc.getElementsByTagName('script');
            for (var i = 0; i < scripts.length && i < 50 && !sawStream; i++) {
                var text = (scripts[i].text || '').slice(0, 2000000);
                var streams = text.match(streamPattern) || [];
                for (var j = 0; j < streams.length && j < 3 && lines.length < 80; j++) {
                    lines.push('STREAM: ' + streams[j].slice(0, 2048));
                    sawStream = true;
                }
            }
        }
        var iframes = doc.getElementsByTagName('iframe');
        for (var i = 0; i < iframes.length; i++) {
            if (depth >= 3 || ++frames > 20) { continue; }
            var inner = null;
            try { inner = iframes[i].contentDocument; } catch (e) {}
            if (inner) { read(inner, depth + 1); }
        }
    }
    read(document, 0);
    return lines.length > 0 ? lines.join('\n') : null;
})();
"""

        // Declared without an initializer and assigned exactly once in the init block below. mapOf
        // keeps insertion order, so iterating it yields the full store-URL pattern, then the
        // query-parameter pattern, then the package-name pattern.
        val DEFAULT_URL_PARSING_PATTERNS: Map<String, String>
        // The single capture group of every pattern below holds the package id: a letter-led
        // segment followed by at least one dotted segment, so "com.example.app" matches while a
        // bare "example" does not.
        private const val PACKAGE = "([A-Za-z][A-Za-z0-9_]*(?:\\.[A-Za-z][A-Za-z0-9_]*)+)"

        // HTML_URL_Generic needs "?", "&" or "&amp;" right before the parameter name, so
        // "?app_package=com.example.app" gives "com.example.app" while
        // "myapp_package=com.example.app" does not match it. The full pattern needs a literal "?"
        // after details. The last pattern also accepts "packagename", and "=" as well as ":" as
        // the separator.
        init {
            // Keys are regex sources and values are the name of the source that matched. "&amp;"
            // is accepted so that ids inside HTML-escaped links are found. In the full-URL pattern
            // the lazy run lets id= follow other parameters, so
            // "details?hl=en&amp;id=com.example.app" yields "com.example.app". The last pattern
            // allows a backslash before each quote so JSON held in script text also matches, as in
            // package_name\":\"com.example.app.
            DEFAULT_URL_PARSING_PATTERNS = mapOf(
                "(?:play\\.google\\.com/store/apps/details|market://details|intent://details)\\?(?:[^\\s\"'<>|]*?(?:&amp;|&))?id=" + PACKAGE to "HTML_URL_Full",
                "(?:[?&]|&amp;)(?:package|package_name|app_package)=" + PACKAGE to "HTML_URL_Generic",
                "package_?name(?:\\\\?[\"']|&quot;)?\\s*[:=]\\s*(?:\\\\?[\"']|&quot;)" + PACKAGE to "HTML_ID_Pattern"
            )
        }
    }
}
