package p.haeg.adnetworks

import android.webkit.ValueCallback

/** Takes the value a script the engine runs in an ad's WebView answers with. Written from its callers. */
fun interface JsResultCallback : ValueCallback<String>
