package sg.bigo.ads.vpaid;

import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Locale;

import sg.bigo.ads.webview.WebRequestHandler;

/**
 * The class is abstract but declares no abstract methods of its own. Its one override is final, so
 * subclasses inherit the routing below unchanged.
 */
public abstract class VpaidResourceInterceptor extends WebRequestHandler {

    /**
     * Path of the script returned for vpaid_creative.js requests. It is opened again on every such
     * request, so it has to be readable at the moment the page asks for it, not just at
     * construction.
     */
    public final String filePath;

    /**
     * Only stores the path; nothing is opened or checked here. A bad path shows up later as a null
     * creative response.
     */
    public VpaidResourceInterceptor(final String filePath) {
        this.filePath = filePath;
    }

    /**
     * Only the last path segment of a network URL is compared, after lowercasing. Host, earlier
     * path parts, query and fragment play no role. Example: a path ending in
     * "/ads/VPAID_Creative.JS" with query "v=3" gives the segment "vpaid_creative.js" and is
     * answered from filePath.
     */
    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView webView, final String url) {
        if (URLUtil.isNetworkUrl(url)) {
            final String lastSegment = "" + Uri.parse(url.toLowerCase(Locale.US)).getLastPathSegment();
            // A segment that matches none of the three names leaves the switch without returning
            // and reaches the superclass call.
            switch (lastSegment) {
                // The wrapper and iframe cases are built from constants and always produce a
                // response. Only the creative case can return null.
                case "vpaid.js":
                    return handleVpaidJsRequest();
                case "vpaid_iframe.html":
                    return handleVpaidIFrameRequest();
                case "vpaid_creative.js":
                    return handleVpaidCreativeRequest();
            }
        }
        // Reached for every URL not answered above, including network URLs whose last segment
        // matched nothing.
        return super.shouldInterceptRequest(webView, url);
    }

    /**
     * Only a missing or unopenable file is caught and mapped to null. Errors while the WebView
     * later reads the stream are not handled here.
     */
    private WebResourceResponse handleVpaidCreativeRequest() {
        try {
            // A fresh stream is opened per request, so each load reads the file from its start.
            // The stream is handed to the response and is not closed in this method.
            final FileInputStream fileInputStream = new FileInputStream(this.filePath);
            // The MIME type and UTF-8 encoding are declared whatever the file actually contains.
            return new WebResourceResponse("text/javascript", "UTF-8", fileInputStream);
        } catch (final FileNotFoundException e) {
            return null; // null lets the WebView load the resource itself
        }
    }

    private WebResourceResponse handleVpaidJsRequest() {
        // The constructor first checks the creative. It must be truthy, have all eight listed
        // methods as functions, and offer one of subscribe, addEventListener or on, and one of
        // unsubscribe, removeEventListener or off. The helpers are function declarations, so they
        // are hoisted and callable above their text. On failure it returns early without setting
        // creative, so isVPAIDCreativeReady later fails and the pass-through methods never call
        // into it. On success it registers 26 event handlers: through subscribe with the wrapper
        // as context if present, otherwise through addEventListener or on with handlers bound to
        // the wrapper.
        final String vpaidSdk = "javascript:'use strict';\n" +
                "var VPAIDWrapper = function(VPAIDCreative, VPAIDContainer, slot, videoSlot) {\n" +
                "    if (!checkVPAIDInterface(VPAIDCreative)) {\n" +
                "        console.log(\"invalid VPAIDCreative: \" + VPAIDCreative);\n" +
                "        return\n" +
                "    }\n" +
                "    this.creative = VPAIDCreative;\n" +
                "    this.VPAIDContainer = VPAIDContainer;\n" +
                "    this.slot = slot;\n" +
                "    this.videoSlot = videoSlot;\n" +
                "    this.nativeCallQueue = [];\n" +
                "    this.nativeCallInFlight = false;\n" +
                "    this.setCallbacksForCreative();\n" +
                "\n" +
                "    function isFunction(str) {\n" +
                "        return typeof str === 'function';\n" +
                "    }\n" +
                "\n" +
                "    function canSubscribeToEvents(adCreative) {\n" +
                "        return isFunction(adCreative.subscribe) || isFunction(adCreative.addEventListener) || isFunction(adCreative.on);\n" +
                "    }\n" +
                "\n" +
                "    function canUnsubscribeFromEvents(adCreative) {\n" +
                "        return isFunction(adCreative.unsubscribe) || isFunction(adCreative.removeEventListener) || isFunction(adCreative.off);\n" +
                "    }\n" +
                "\n" +
                "    function checkVPAIDInterface(VPAIDCreative) {\n" +
                "        //NOTE: skipAd is not part of the method list because it only appears in VPAID 2.0 and we support VPAID 1.0\n" +
                "        var VPAIDInterfaceMethods = [\n" +
                "            'handshakeVersion', 'initAd', 'startAd', 'stopAd', 'resizeAd', 'pauseAd', 'expandAd', 'collapseAd'\n" +
                "        ];\n" +
                "\n" +
                "        for (var i = 0, len = VPAIDInterfaceMethods.length; i < len; i++) {\n" +
                "            if (!VPAIDCreative || !isFunction(VPAIDCreative[VPAIDInterfaceMethods[i]])) {\n" +
                "                return false;\n" +
                "            }\n" +
                "        }\n" +
                "        return canSubscribeToEvents(VPAIDCreative) && canUnsubscribeFromEvents(VPAIDCreative);\n" +
                "    }\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.nativeCallComplete = function(command) {\n" +
                "    if (this.nativeCallQueue.length === 0) {\n" +
                "        this.nativeCallInFlight = false;\n" +
                "        return;\n" +
                "    }\n" +
                "\n" +
                "    var nextCall = this.nativeCallQueue.shift();\n" +
                "    window.location = nextCall;\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.isVPAIDCreativeReady = function(args) {\n" +
                "    if (this.creative) {\n" +
                "        return true;\n" +
                "    }\n" +
                "    if (args) {\n" +
                "        var command = args.shift();\n" +
                "        var msg = 'rejecting ' + command + ' because vpaid is not ready.'\n" +
                "        console.log(msg);\n" +
                "        this.executeNativeCall(['VPAIDCreativeError',\n" +
                "            'command', command,\n" +
                "            'message', msg]);\n" +
                "    }\n" +
                "    return false;\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.executeNativeCall = function(args) {\n" +
                "    var command = args.shift();\n" +
                "    var call = 'vpaid://' + command;\n" +
                "\n" +
                "    var key, value;\n" +
                "    var isFirstArgument = true;\n" +
                "\n" +
                "    for (var i = 0; i < args.length; i += 2) {\n" +
                "        key = args[i];\n" +
                "        value = args[i + 1];\n" +
                "\n" +
                "        if (value === null) continue;\n" +
                "\n" +
                "        if (isFirstArgument) {\n" +
                "            call += '?';\n" +
                "            isFirstArgument = false;\n" +
                "        } else {\n" +
                "            call += '&';\n" +
                "        }\n" +
                "\n" +
                "        call += encodeURIComponent(key) + '=' + encodeURIComponent(value);\n" +
                "    }\n" +
                "\n" +
                "    if (this.nativeCallInFlight) {\n" +
                "        this.nativeCallQueue.push(call);\n" +
                "    } else {\n" +
                "        this.nativeCallInFlight = true;\n" +
                "        window.location = call;\n" +
                "    }\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.callbackVPAIDEvent = function(args) {\n" +
                "    if (this.isVPAIDCreativeReady(args)) {\n" +
                "        this.executeNativeCall(args);\n" +
                "    }\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.updateVPIADContainer = function(width, height) {\n" +
                "    this.VPAIDContainer.style.width = width;\n" +
                "    this.VPAIDContainer.style.height = height;\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.setCallbacksForCreative = function() {\n" +
                "    var callbacks = {\n" +
                "        AdStarted: this.onStartAd,\n" +
                "        AdStopped: this.onStopAd,\n" +
                "        AdSkipped: this.onSkipAd,\n" +
                "        AdLoaded: this.onAdLoaded,\n" +
                "        AdLinearChange: this.onAdLinearChange,\n" +
                "        AdSizeChange: this.onAdSizeChange,\n" +
                "        AdExpandedChange: this.onAdExpandedChange,\n" +
                "        AdSkippableStateChange: this.onAdSkippableStateChange,\n" +
                "        AdDurationChange: this.onAdDurationChange,\n" +
                "        AdRemainingTimeChange: this.onAdRemainingTimeChange,\n" +
                "        AdVolumeChange: this.onAdVolumeChange,\n" +
                "        AdImpression: this.onAdImpression,\n" +
                "        AdClickThru: this.onAdClickThru,\n" +
                "        AdInteraction: this.onAdInteraction,\n" +
                "        AdVideoStart: this.onAdVideoStart,\n" +
                "        AdVideoFirstQuartile: this.onAdVideoFirstQuartile,\n" +
                "        AdVideoMidpoint: this.onAdVideoMidpoint,\n" +
                "        AdVideoThirdQuartile: this.onAdVideoThirdQuartile,\n" +
                "        AdVideoComplete: this.onAdVideoComplete,\n" +
                "        AdUserAcceptInvitation: this.onAdUserAcceptInvitation,\n" +
                "        AdUserMinimize: this.onAdUserMinimize,\n" +
                "        AdUserClose: this.onAdUserClose,\n" +
                "        AdPaused: this.onAdPaused,\n" +
                "        AdPlaying: this.onAdPlaying,\n" +
                "        AdError: this.onAdError,\n" +
                "        AdLog: this.onAdLog\n" +
                "    };\n" +
                "    for (var eventName in callbacks) {\n" +
                "        if (typeof this.creative.subscribe === 'function') {\n" +
                "            this.creative.subscribe(callbacks[eventName], eventName, this);\n" +
                "        } else {\n" +
                "            var method = typeof this.creative.addEventListener === 'function' ? 'addEventListener' : 'on';\n" +
                "            this.creative[method](eventName, callbacks[eventName].bind(this));\n" +
                "        }\n" +
                "    }\n" +
                "};\n" +
                "\n" +
                "/////////////////////////// receive events //////////////////////////////\n" +
                "// Pass through for initAd - when the video player wants to call the ad\n" +
                "VPAIDWrapper.prototype.initAd = function(width, height, viewMode, desiredBitrate, creativeData) {\n" +
                "    if (this.isVPAIDCreativeReady(['initAd'])) {\n" +
                "        this.updateVPIADContainer(width, height);\n" +
                "        this.videoSlot.videoSlotCanAutoPlay = true;\n" +
                "        this.creative.initAd(width, height, viewMode, desiredBitrate, creativeData, {\n" +
                "            slot:this.slot,\n" +
                "            videoSlot:this.videoSlot\n" +
                "        });\n" +
                "    }\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.handshakeVersion = function (version) {\n" +
                "    if (this.isVPAIDCreativeReady(['handshakeVersion'])) {\n" +
                "        return this.creative.handshakeVersion(version)\n" +
                "    } else {\n" +
                "        return \"\";\n" +
                "    }\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.resizeAd = function(width, height, viewMode) {\n" +
                "    if (this.isVPAIDCreativeReady(['resizeAd'])) {\n" +
                "        this.updateVPIADContainer(width, height);\n" +
                "        this.creative.resizeAd(width, height, viewMode);\n" +
                "    }\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.startAd = function() {\n" +
                "    if (this.isVPAIDCreativeReady(['startAd'])) {\n" +
                "        this.creative.startAd();\n" +
                "    }\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.pauseAd = function() {\n" +
                "    if (this.isVPAIDCreativeReady(['pauseAd'])) {\n" +
                "        this.creative.pauseAd();\n" +
                "    }\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.resumeAd = function() {\n" +
                "    if (this.isVPAIDCreativeReady(['resumeAd'])) {\n" +
                "        this.creative.resumeAd();\n" +
                "    }\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.stopAd = function() {\n" +
                "    if (this.isVPAIDCreativeReady(['stopAd'])) {\n" +
                "        this.creative.stopAd();\n" +
                "    }\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.expandAd = function() {\n" +
                "    if (this.isVPAIDCreativeReady(['expandAd'])) {\n" +
                "        this.creative.expandAd();\n" +
                "    }\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.collapseAd = function() {\n" +
                "    if (this.isVPAIDCreativeReady(['collapseAd'])) {\n" +
                "        this.creative.collapseAd();\n" +
                "    }\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.setAdVolume = function(val) {\n" +
                "    if (this.isVPAIDCreativeReady(['setAdVolume'])) {\n" +
                "        this.creative.setAdVolume(val);\n" +
                "    }\n" +
                "};\n" +
                "\n" +
                "/////////////////////////// callbck events //////////////////////////////\n" +
                "VPAIDWrapper.prototype.onAdError = function(message) {\n" +
                "    this.callbackVPAIDEvent(['onAdError',\n" +
                "        'message', message\n" +
                "    ]);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdLog = function(message) {\n" +
                "    this.callbackVPAIDEvent(['onAdLog',\n" +
                "        'message', message\n" +
                "    ]);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdSizeChange = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdSizeChange',\n" +
                "        'w', this.creative.getAdWidth(),\n" +
                "        'h', this.creative.getAdHeight()\n" +
                "    ]);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdImpression = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdImpression']);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdVideoStart = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdVideoStart']);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdVideoFirstQuartile = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdVideoFirstQuartile']);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdVideoMidpoint = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdVideoMidpoint']);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdVideoThirdQuartile = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdVideoThirdQuartile']);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdVideoComplete = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdVideoComplete']);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdSkippableStateChange = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdSkippableStateChange',\n" +
                "        'state', this.creative.getAdSkippableState()\n" +
                "    ]);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdLoaded = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdLoaded']);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdPlaying = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdPlaying']);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onStartAd = function() {\n" +
                "    this.callbackVPAIDEvent(['onStartAd']);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onStopAd = function() {\n" +
                "    this.callbackVPAIDEvent(['onStopAd']);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onSkipAd = function() {\n" +
                "    this.callbackVPAIDEvent(['onSkipAd']);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdPaused = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdPaused']);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdDurationChange = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdDurationChange',\n" +
                "        'duration', this.creative.getAdDuration()\n" +
                "    ]);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdRemainingTimeChange = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdRemainingTimeChange',\n" +
                "        'remaining', this.creative.getAdRemainingTime()\n" +
                "    ]);\n" +
                "}\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdUserAcceptInvitation = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdUserAcceptInvitation']);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdUserMinimize = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdUserMinimize']);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdUserClose = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdUserClose']);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdExpandedChange = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdExpandedChange',\n" +
                "        'expanded', this.creative.getAdExpanded()\n" +
                "    ]);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdClickThru = function(url, id, playerHandles) {\n" +
                "    this.callbackVPAIDEvent(['onAdClickThru',\n" +
                "        'url', url,\n" +
                "        'id', id,\n" +
                "        'playerHandles', playerHandles\n" +
                "    ]);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdInteraction = function(id) {\n" +
                "    this.callbackVPAIDEvent(['onAdInteraction',\n" +
                "        'id', id\n" +
                "    ]);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdLinearChange = function() {\n" +
                "    this.callbackVPAIDEvent(['onAdLinearChange',\n" +
                "        'adLinear', this.creative.getAdLinear()\n" +
                "    ]);\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.onAdVolumeChange = function() {\n" +
                "    var volume = this.creative.getAdVolume();\n" +
                "    if (volume <= 0) {\n" +
                "        console.log(\"muted\");\n" +
                "        this.videoSlot.muted = true;\n" +
                "        this.videoSlot.volume = 0;\n" +
                "    } else {\n" +
                "        console.log(\"unmuted\");\n" +
                "        this.videoSlot.muted = false;\n" +
                "        this.videoSlot.volume = volume;\n" +
                "    }\n" +
                "    this.callbackVPAIDEvent(['onAdVolumeChange',\n" +
                "        'volume', volume\n" +
                "    ]);\n" +
                "};\n" +
                "\n" +
                "/////////////////////////// getter events //////////////////////////////\n" +
                "VPAIDWrapper.prototype.getAdVolume = function() {\n" +
                "    var volume = this.creative.getAdVolume();\n" +
                "    return volume;\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.getAdLinear = function() {\n" +
                "    var adLinear = this.creative.getAdLinear();\n" +
                "    return adLinear;\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.getAdExpanded = function() {\n" +
                "    var expanded = this.creative.getAdExpanded();\n" +
                "    return expanded;\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.getAdSkippableState = function() {\n" +
                "    var state = this.creative.getAdSkippableState();\n" +
                "    return state;\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.getAdRemainingTime = function() {\n" +
                "    var remaining = this.creative.getAdRemainingTime();\n" +
                "    return remaining;\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.getAdWidth = function() {\n" +
                "    var adWidth = this.creative.getAdWidth();\n" +
                "    return adWidth;\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.getAdHeight = function() {\n" +
                "    var adHeight = this.creative.getAdHeight();\n" +
                "    return adHeight;\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.getAdDuration = function() {\n" +
                "    var duration = this.creative.getAdDuration();\n" +
                "    return duration;\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.getAdCompanions = function() {\n" +
                "    return this.creative.getAdCompanions();\n" +
                "};\n" +
                "\n" +
                "VPAIDWrapper.prototype.getAdIcons = function() {\n" +
                "    return this.creative.getAdIcons();\n" +
                "};";
        // Player calls such as initAd, resizeAd, startAd and setAdVolume reach the creative only
        // when isVPAIDCreativeReady passes. initAd and resizeAd also resize the container, and
        // initAd sets videoSlotCanAutoPlay on the video slot. Creative events become native calls
        // carrying values read from the creative's getters, such as remaining time or skippable
        // state. A volume change is mirrored onto the video element: 0 or below mutes it and sets
        // volume 0, and anything higher unmutes it and copies the value. The script is ASCII only,
        // so its bytes are valid under the declared UTF-8.
        return new WebResourceResponse("text/javascript", "UTF-8", new ByteArrayInputStream(vpaidSdk.getBytes()));
    }

    /**
     * Returns a minimal page: one script tag for vpaid_creative.js, then a div with id "slot"
     * sized to the full viewport. The src is relative, so it resolves against this page's own URL
     * and yields a request whose last segment is vpaid_creative.js. That request is then answered
     * from filePath by the switch above.
     */
    private WebResourceResponse handleVpaidIFrameRequest() {
        // The script tag comes before the slot div. The creative script therefore runs while the
        // element with id slot is not yet in the document, and any lookup of it has to wait until
        // parsing continues past the tag.
        final String mainHtmlStr = "<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <title></title>\n" +
                "</head>\n" +
                "<body style=\"width: 100%; height: 100%;\">\n" +
                "<script src=\"vpaid_creative.js\" type=\"text/javascript\"></script>\n" +
                "<div id=\"slot\"\n" +
                "     style=\"width: 100vw; height: 100vh; margin: 0px; padding: 0px; border: none;\"></div>\n" +
                "</body>\n" +
                "</html>";
        // Like the wrapper, the page text is ASCII only, so its bytes match the declared UTF-8. A
        // new stream over the constant is built for each request.
        return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(mainHtmlStr.getBytes()));
    }
}
