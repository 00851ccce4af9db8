// The SDK's playable tracking script (playable-bridge-v1.1.0.js) in its plainest working form: fetched from the
// remote init config's playableTrackingScriptUrl when playable tracking is on (role 17 of io.bidmachine.l), with
// this bundled copy as its fallback, and run at the start of a playable's page (an HTML scene that is no end card,
// MraidControllerImpl). It reports the playable's events to the SDK's ADNPlayableAnalytics interface
// (PlayableAnalyticsBridge.track): game_started, game_won, game_lost and cta_click, which the playable sends
// through window.adnPlayable (its first touch also counts as the game's start), and, once the page has loaded,
// framework_<name> for the game framework it finds.
(function () {
    if (window.adnPlayable) return;
    var started = false;

    function track(name) {
        if (window.ADNPlayableAnalytics) window.ADNPlayableAnalytics.track(name);
    }

    function gameStarted() {
        if (started) return;
        started = true;
        track("game_started");
    }

    window.adnPlayable = {
        gameStarted: gameStarted,
        gameWon: function () { track("game_won"); },
        gameLost: function () { track("game_lost"); },
        ctaClick: function () { track("cta_click"); }
    };

    document.addEventListener("touchstart", gameStarted, { capture: true, once: true });

    // Framework names by the global each framework defines.
    var frameworks = { phaser: "Phaser", pixi: "PIXI", cocos: "cc", createjs: "createjs", three: "THREE", babylon: "BABYLON" };
    window.addEventListener("load", function () {
        for (var name in frameworks) {
            if (window[frameworks[name]]) {
                track("framework_" + name);
                break;
            }
        }
    });
})();
