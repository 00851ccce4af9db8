// Stand-in for the IAB Open Measurement SDK's service script (omsdk-v1.js), the script io.adn downloads from the
// OM SDK framework host (role 16 of io.bidmachine.l), caches, and bundles as this fallback asset; a native ad's
// measurement session (AdMeasurementController) carries it in its AdSessionContext. Own code in its plainest
// working form: the native side starts a session with its partner and verification scripts, publishes the ad's
// and its media's events and finishes it; each verification script, loaded into the page, hears those events
// through omidVerification.addEventListener.
(function () {
    if (window.omidSessionService) return;
    var session = null, listeners = [];

    function publish(type, data) {
        if (!session || session.finished) return;
        var event = { adSessionId: session.id, type: type, timestamp: Date.now(), data: data || {} };
        listeners.slice().forEach(function (listener) { listener(event); });
    }

    window.omidVerification = {
        addEventListener: function (vendorKey, listener) {
            listeners.push(listener);
            if (session && session.started) listener({ adSessionId: session.id, type: "sessionStart", data: {} });
        }
    };

    window.omidSessionService = {
        // partner: {name, version}; verificationScripts: [{vendorKey, url, parameters}]
        startSession: function (id, partner, verificationScripts) {
            session = { id: id, partner: partner, started: true, finished: false };
            (verificationScripts || []).forEach(function (resource) {
                var script = document.createElement("script");
                script.src = resource.url;
                script.setAttribute("data-vendor-key", resource.vendorKey || "");
                script.setAttribute("data-parameters", resource.parameters || "");
                document.head.appendChild(script);
            });
            publish("sessionStart", { partner: partner });
        },
        // "loaded", "impression"
        publishAdEvent: function (type, data) { publish(type, data); },
        // "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "pause", "resume", "volumeChange", ...
        publishMediaEvent: function (type, data) { publish("media." + type, data); },
        finishSession: function () {
            publish("sessionFinish");
            if (session) session.finished = true;
            listeners = [];
        }
    };
})();
