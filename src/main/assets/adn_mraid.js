// The SDK's MRAID bridge in its plainest working form: the ad's `mraid` object, whose commands go to the SDK as
// mraid://<command>?<params> navigations (MraidWebViewClient), and `mraidbridge`, which the SDK calls to set the
// state the ad reads (MraidControllerImpl).
(function () {
    var state = "loading", placementType = "inline", viewable = false, supports = {}, listeners = {};
    var screenSize = { width: 0, height: 0 }, maxSize = { width: 0, height: 0 };
    var currentPosition = { x: 0, y: 0, width: 0, height: 0 }, defaultPosition = { x: 0, y: 0, width: 0, height: 0 };

    function fire(event, args) {
        (listeners[event] || []).slice().forEach(function (listener) { listener.apply(null, args || []); });
    }

    function send(command, params) {
        var query = Object.keys(params || {}).map(function (key) {
            return encodeURIComponent(key) + "=" + encodeURIComponent(String(params[key]));
        }).join("&");
        window.location.href = "mraid://" + command + (query ? "?" + query : "");
    }

    window.mraid = {
        getVersion: function () { return "3.0"; },
        getState: function () { return state; },
        getPlacementType: function () { return placementType; },
        isViewable: function () { return viewable; },
        getScreenSize: function () { return screenSize; },
        getMaxSize: function () { return maxSize; },
        getCurrentPosition: function () { return currentPosition; },
        getDefaultPosition: function () { return defaultPosition; },
        supports: function (feature) { return supports[feature] === true; },
        addEventListener: function (event, listener) { (listeners[event] = listeners[event] || []).push(listener); },
        removeEventListener: function (event, listener) {
            listeners[event] = (listeners[event] || []).filter(function (l) { return listener && l !== listener; });
        },
        open: function (url) { send("open", { url: url }); },
        close: function () { send("close"); },
        expand: function (url) { send("expand", url ? { url: url } : {}); },
        resize: function (p) { send("resize", p || {}); },
        playVideo: function (uri) { send("playVideo", { uri: uri }); },
        setOrientationProperties: function (p) { send("setOrientationProperties", p || {}); },
        useCustomClose: function () { }
    };

    window.mraidbridge = {
        setSupports: function (sms, tel, calendar, storePicture, inlineVideo) {
            supports = { sms: sms, tel: tel, calendar: calendar, storePicture: storePicture, inlineVideo: inlineVideo };
        },
        setPlacementType: function (type) { placementType = type; },
        setScreenSize: function (width, height) { screenSize = { width: width, height: height }; },
        setMaxSize: function (width, height) { maxSize = { width: width, height: height }; },
        setCurrentPosition: function (x, y, width, height) {
            var changed = currentPosition.width !== width || currentPosition.height !== height;
            currentPosition = { x: x, y: y, width: width, height: height };
            if (changed) fire("sizeChange", [width, height]);
        },
        setDefaultPosition: function (x, y, width, height) { defaultPosition = { x: x, y: y, width: width, height: height }; },
        setIsViewable: function (isViewable) {
            if (viewable !== isViewable) { viewable = isViewable; fire("viewableChange", [viewable]); }
        },
        setState: function (newState) {
            if (state !== newState) { state = newState; fire("stateChange", [state]); }
        },
        notifyReadyEvent: function () { fire("ready"); },
        notifyErrorEvent: function (message, action) { fire("error", [message, action]); }
    };
})();
