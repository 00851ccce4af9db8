package p.haeg.adnetworks

import org.json.JSONObject
import sdk.internal.adnetworks.JsonExportable

/** The report of a session's start: the session, the SDK's and the app's versions. Written from its caller. */
class StartupEvent : JsonExportable {
    override fun toJSON(): JsonBuilder2 = JsonBuilder2(
        JSONObject()
            .put("type", "startup")
            .put("pimp", SdkSession.sessionUuid.toString())
            .put("sdkVersion", AdRequestParams.SDK_VERSION)
            .put("app", SdkSession.packageName)
            .put("appVersion", SdkSession.versionName)
            .put("versionChanged", SdkSession.isVersionChanged())
    )
}
