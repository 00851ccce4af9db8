package com.brirarix.renderer.infrastructure.mraid

/**
 * The MRAID 2.0 script put before each creative: it defines `window.mraid` on top of the
 * "JsAdInterface" object the web view exposes, and `mraid.call(event, arg)`, through which the
 * host fires 'ready', 'stateChange' and 'error' to the listeners the creative added.
 */
object JsFacade {
    val facade: String = """<script type="text/javascript">
(function() {
  var listeners = {};
  var mraid = window.mraid = {};
  mraid.getVersion = function() { return JsAdInterface.getVersion(); };
  mraid.getState = function() { return JsAdInterface.getState(); };
  mraid.isViewable = function() { return JsAdInterface.getState() !== 'loading'; };
  mraid.open = function(url) { JsAdInterface.open(url); };
  mraid.close = function() { JsAdInterface.close(); };
  mraid.expand = function() { JsAdInterface.expand(); };
  mraid.useCustomClose = function(value) { JsAdInterface.useCustomClose(value); };
  mraid.getScreenSize = function() {
    return { width: JsAdInterface.getScreenWidth(), height: JsAdInterface.getScreenHeight() };
  };
  mraid.addEventListener = function(event, listener) {
    (listeners[event] = listeners[event] || []).push(listener);
  };
  mraid.removeEventListener = function(event, listener) {
    var list = listeners[event] || [];
    var index = list.indexOf(listener);
    if (index >= 0) list.splice(index, 1);
  };
  mraid.call = function(event, arg) {
    (listeners[event] || []).slice().forEach(function(listener) { listener(arg); });
  };
})();
</script>
"""
}
